// Stand-in of the metrics beacon servers (not the product's servers): the GETs of com.garrobex.metrics.Metrics under
// /metrics/ (ping, click, vanity/) get an empty 200, and a request without the UNAUTHID cookie is given one, which
// the sender keeps and sends back; the Adobe library's hits (/b/ss/, its ADBMobileConfig.json server) get an empty
// 200. What they received stays in the request log.
package contentserver;

import contentserver.ContentServer.Answer;
import contentserver.ContentServer.Request;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Paths whose first segment is b always get an empty 200. Otherwise only a two-segment GET to
 * ping, click or vanity is answered, and anything else gets null.
 */
final class MetricsBeacons extends ContentServer.Family {

    MetricsBeacons(DataSet data) {
        super(data);
    }

    @Override
    protected Answer answer(Request request, List<String> path) {
        if (path.get(0).equals("b")) {
            return new Answer(200, "text/plain", new byte[0]);
        }
        if (path.size() != 2 || !request.method.equals("GET") || !Arrays.asList("ping", "click", "vanity").contains(path.get(1))) {
            return null;
        }
        Answer answer = new Answer(200, "text/plain", new byte[0]);
        String cookies = request.header("Cookie");
        if (cookies == null || Arrays.stream(cookies.split(";\\s*")).noneMatch(c -> c.startsWith("UNAUTHID="))) {
            answer.headers.put("Set-Cookie", "UNAUTHID=" + UUID.randomUUID() + "; path=/; expires="
                    + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).plusYears(1)));
        }
        return answer;
    }
}
