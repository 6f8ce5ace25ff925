// Stand-in of the push notification preferences service (not the product's server): the robo program's
// FijiRegistrationHandler POSTs its registration to /push/mobile/preferences as JSON (app_version, registration_id,
// edition, subscriptions of {entity_type, entity_id, edition}). It is taken, and kept by its registration id, when it
// names a registration id, an edition of the data set and, for each subscription, a section of the data set by its
// entity id (RoboApi.entityId); the answer says so: {"success": true|false}. GET .../preferences/{registration_id}
// answers the registration kept for that id.
package contentserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import contentserver.ContentServer.Answer;
import contentserver.ContentServer.Request;
import contentserver.DataSet.Edition;
import contentserver.DataSet.Section;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static contentserver.FuzzApi.map;

/**
 * A four-segment GET returns the raw JSON kept from an earlier successful POST. A three-segment
 * POST is parsed, checked against the data set's editions and section entity ids, and kept only
 * when every check passes.
 */
final class PushPreferences extends ContentServer.Family {

    private final Map<String, String> registrations = new ConcurrentHashMap<>();

    PushPreferences(DataSet data) {
        super(data);
    }

    @Override
    protected Answer answer(Request request, List<String> path) {
        if (path.size() == 4 && request.method.equals("GET")) {
            String kept = registrations.get(path.get(3));
            return kept == null ? null : new Answer(200, "application/json; charset=utf-8", kept.getBytes(StandardCharsets.UTF_8));
        }
        if (path.size() != 3 || !request.method.equals("POST")) {
            return null;
        }
        JsonObject registration = JsonParser.parseString(request.body).getAsJsonObject();
        boolean success = registration.has("registration_id") && data.edition(registration.get("edition").getAsString()) != null;
        for (JsonElement subscription : registration.getAsJsonArray("subscriptions")) {
            success &= isSection(subscription.getAsJsonObject().get("entity_id").getAsInt());
        }
        if (success) {
            registrations.put(registration.get("registration_id").getAsString(), request.body);
        }
        return Answer.json(map("success", success));
    }

    private boolean isSection(int entityId) {
        for (Edition e : data.editions) {
            for (Section s : e.sections) {
                if (RoboApi.entityId(data, e, s) == entityId) {
                    return true;
                }
            }
        }
        return false;
    }
}
