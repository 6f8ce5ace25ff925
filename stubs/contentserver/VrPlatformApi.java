// Stand-in of the news content web API (not the product's server): the 360° player's paths (com.pelsatro's
// VolleyDataProvider), under /vr/: experiences by UUID and their title list (media/), ad requests and tracking
// beacons (ads/), and the experiences' videos and images (file/), answered from data/vr/.
package contentserver;

import com.google.gson.Gson;

import contentserver.ContentServer.Answer;
import contentserver.ContentServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VrPlatformApi extends ContentServer.Family {

    static final class Experience {
        String uuid, title, subTitle, type, cameraType, media, thumbnail;
    }

    static final class Experiences {
        List<Experience> experiences;
    }

    private final List<Experience> experiences;

    VrPlatformApi(DataSet data) {
        super(data);
        experiences = new Gson().fromJson(DataSet.text("vr/experiences.json"), Experiences.class).experiences;
    }

    static String url(String path) {
        return ContentServer.url() + "vr/" + path;
    }

    @Override
    protected Answer answer(Request request, List<String> path) {
        // /vr/media/media/vrexperience/<uuid or list>, /vr/ads/vrads/v1/<ads or bcn>, /vr/file/<name>
        if (path.size() == 3 && path.get(1).equals("file")) {
            byte[] file = DataSet.file("vr/" + path.get(2));
            return file == null ? null : new Answer(200, path.get(2).endsWith(".png") ? "image/png" : "video/mp4", file);
        }
        if (path.size() == 5 && path.get(1).equals("media") && path.get(3).equals("vrexperience") && path.get(4).equals("list")) {
            List<Object> list = new ArrayList<>();
            int from = Integer.parseInt(request.param("from"));
            int to = (int) Math.min(experiences.size(), Long.parseLong(request.param("to")));
            for (int i = from; i < to; i++) {
                list.add(titleElement(experiences.get(i)));
            }
            return Answer.json(list);
        }
        if (path.size() == 5 && path.get(1).equals("media") && path.get(3).equals("vrexperience")) {
            for (Experience e : experiences) {
                if (e.uuid.equals(path.get(4))) {
                    return Answer.json(experience(e));
                }
            }
            return null;
        }
        if (path.size() == 5 && path.get(1).equals("ads") && request.method.equals("POST")) {
            Map<String, String> form = form(request.body);
            if (path.get(4).equals("ads")) {
                // The ad for a placement: a video of the data set, its id made from the placement and the dcn.
                Answer answer = new Answer(200, "text/plain", url("file/" + experiences.get(0).media).getBytes(StandardCharsets.UTF_8));
                answer.headers.put("ADID", form.get("pos") + "-" + form.get("dcn"));
                return answer;
            }
            if (path.get(4).equals("bcn") && form.containsKey("adid") && form.containsKey("action")) {
                return new Answer(200, "text/plain", new byte[0]);
            }
        }
        return null;
    }

    private static Map<String, Object> titleElement(Experience e) {
        Map<String, Object> element = new LinkedHashMap<>();
        element.put("uuid", e.uuid);
        element.put("title", e.title);
        element.put("subTitle", e.subTitle);
        element.put("thumbnailImageUrl", url("file/" + e.thumbnail));
        element.put("isAdsChecked", "false");
        element.put("isPublic", true);
        return element;
    }

    /** The experience as the player reads it: its elements in metaData, a JSON string. */
    private static Map<String, Object> experience(Experience e) {
        Map<String, Object> player = new LinkedHashMap<>();
        player.put("type", e.type);
        player.put("uuid", e.uuid + "-player");
        player.put("cameraType", e.cameraType);
        player.put("url", url("file/" + e.media));
        player.put("onTimeInVideoList", new ArrayList<>());
        Map<String, Object> metaData = new LinkedHashMap<>();
        metaData.put("elementList", List.of(player));
        Map<String, Object> experience = titleElement(e);
        experience.put("metaData", new Gson().toJson(metaData));
        return experience;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8), java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
