// Stand-in of the consent management platform's servers (not the product's): the paths of com.belrafen.choicemobile
// under /choice/, answered from data/choice/: the vendor list, the approved CMP list, Google's vendors, the screens'
// texts by language, vendors' device storage disclosures, each publisher's portal config and style sheet (by p-code
// and package id), the publisher logo, and the geo IP lookup of the client's address in a table of networks.
package contentserver;

import com.google.gson.Gson;

import contentserver.ContentServer.Answer;
import contentserver.ContentServer.Request;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChoiceApi extends ContentServer.Family {

    static final class Network {
        String network, country, region;
    }

    private final List<Network> networks;

    ChoiceApi(DataSet data) {
        super(data);
        networks = Arrays.asList(new Gson().fromJson(DataSet.text("choice/geoip.json"), Network[].class));
    }

    @Override
    protected Answer answer(Request request, List<String> path) throws UnknownHostException {
        // /choice/geoip; /choice/<file of data/choice/>, e.g. /choice/translations/en.json, /choice/p-code/package-id/config.json
        if (path.size() == 2 && path.get(1).equals("geoip")) {
            return geoIp(InetAddress.getByName(request.address));
        }
        if (path.contains("..")) {
            return null;
        }
        String name = String.join("/", path);
        byte[] file = DataSet.file(name);
        if (file == null) {
            return null;
        }
        return name.endsWith(".png") ? Answer.png(file) : new Answer(200, "application/json; charset=utf-8", file);
    }

    /** The country and region of the first network ("127.0.0.0/8") that holds the address; none is an empty answer. */
    private Answer geoIp(InetAddress address) throws UnknownHostException {
        Map<String, String> location = new LinkedHashMap<>();
        for (Network n : networks) {
            String[] cidr = n.network.split("/");
            if (contains(InetAddress.getByName(cidr[0]).getAddress(), Integer.parseInt(cidr[1]), address.getAddress())) {
                location.put("country", n.country);
                location.put("region", n.region);
                break;
            }
        }
        return Answer.json(location);
    }

    private static boolean contains(byte[] network, int prefix, byte[] address) {
        if (network.length != address.length) {
            return false;
        }
        for (int bit = 0; bit < prefix; bit++) {
            int mask = 0x80 >> (bit % 8);
            if ((network[bit / 8] & mask) != (address[bit / 8] & mask)) {
                return false;
            }
        }
        return true;
    }
}
