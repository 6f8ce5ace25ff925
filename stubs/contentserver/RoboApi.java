// Stand-in of the news content web API (not the product's server): the robo program's paths under /mapi/v1.1/, the
// chain its Mapi follows from the entrance (URLs.getEntranceUrl) to editions, sections and entries, with an entry's
// detail, page, slideshow and ad settings and an author's entries, answered from the data set in the shapes its Gson
// models read: {"results": ..., "modulous": ...}. Volley caches by the HTTP headers: every answer may be kept for five
// minutes and carries an ETag, and a request naming that ETag in If-None-Match gets 304 Not Modified.
package contentserver;

import contentserver.ContentServer.Answer;
import contentserver.ContentServer.Request;
import contentserver.DataSet.Author;
import contentserver.DataSet.Edition;
import contentserver.DataSet.Entry;
import contentserver.DataSet.Section;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static contentserver.FuzzApi.map;

/**
 * The first two path segments, the mapi and version prefix, are dropped before route picks a
 * handler by the first remaining segment and takes the last segment as the name. Unmatched routes
 * give null, so they get no ETag headers. The ETag comes from a hash of the finished body, so an
 * unchanged answer keeps its tag. A matching If-None-Match gets an empty 304 that keeps the
 * caching headers. Sections are keyed as topclick/{edition}/{section}, the same key their entries
 * URLs route back through. entityId numbers a section as 100 times its edition's place plus its
 * own place, so the second section of the first edition is 102.
 */
final class RoboApi extends ContentServer.Family {

    static final String BASE = "mapi/v1.1/";

    /** the Mapi's ad settings (its "modulous"): banner and interstitial flights, ad servers, key-values */
    private final JsonElement modulous = new Gson().fromJson(DataSet.text("mapi-modulous.json"), JsonElement.class);

    RoboApi(DataSet data) {
        super(data);
    }

    static String api() {
        return ContentServer.url() + BASE;
    }

    @Override
    protected Answer answer(Request request, List<String> segments) {
        Answer answer = route(request, segments.subList(2, segments.size()));
        if (answer == null) {
            return null;
        }
        String etag = "\"" + Integer.toHexString(Arrays.hashCode(answer.body)) + "\"";
        if (etag.equals(request.header("If-None-Match"))) {
            answer = new Answer(304, answer.type, new byte[0]);
        }
        answer.headers.put("Cache-Control", "max-age=300");
        answer.headers.put("ETag", etag);
        return answer;
    }

    private Answer route(Request request, List<String> path) {
        if (path.isEmpty()) {
            return null;
        }
        String name = path.get(path.size() - 1);
        switch (path.get(0)) {
            case "entrance":
                return envelope(map("editions_url", api() + "editions"));
            case "editions": {
                List<Object> editions = new ArrayList<>();
                for (Edition e : data.editions) {
                    editions.add(edition(e));
                }
                return envelope(editions);
            }
            case "entries": {
                if (path.size() == 1) { // entries?ids=a,b: bookmarks, recent entries, one entry by id
                    String ids = request.param("ids");
                    return ids == null ? null : envelope(entries(data.ids(ids)));
                }
                Edition e = path.size() == 4 && path.get(1).equals("topclick") ? data.edition(path.get(2)) : null;
                Section s = e == null ? null : e.section(name);
                return s == null ? null : envelope(entries(data.section(e.id, s.id)));
            }
            case "bignews": { // bignews/{name}[?edition=]: in the given edition, or in the one that has it
                for (Edition e : data.editions) {
                    String edition = request.param("edition");
                    if ((edition == null || edition.equals(e.id)) && e.big_news.containsKey(name)) {
                        return envelope(entries(data.bigNews(e.id, name)));
                    }
                }
                return null;
            }
            case "author": {
                Author a = data.author(name);
                if (a == null) {
                    return null;
                }
                List<Entry> written = new ArrayList<>();
                for (Entry e : data.entries) {
                    if (e.author.equals(a.id)) {
                        written.add(e);
                    }
                }
                return envelope(map("bio_text", "<p>" + a.bio + "</p>", "image_headshot", DataSet.asset(a.headshot),
                        "entries", entries(written)));
            }
            case "entry": {
                boolean html = name.endsWith(".html");
                Entry e = data.entry(html ? name.substring(0, name.length() - 5) : name);
                if (e == null) {
                    return null;
                }
                return html ? Answer.html(html(e)) : envelope(map("id", e.id, "label", e.label,
                        "text", String.join("\n", e.body), "images", images(e)));
            }
            case "slideshow": { // an entry's slideshow: the pictures of its section
                Entry e = data.entry(name);
                return e == null ? null : envelope(List.of(slideshow(e)));
            }
            case "modulous": // an entry's ad settings come in the envelope
                return data.entry(name) == null ? null : envelope(map());
            default: { // {edition}/sections, {edition}/search?q=
                Edition e = data.edition(path.get(0));
                if (e == null || path.size() != 2) {
                    return null;
                }
                if (name.equals("search")) {
                    String q = request.param("q");
                    return q == null ? null : envelope(entries(data.search(e.id, q)));
                }
                if (!name.equals("sections")) {
                    return null;
                }
                List<Object> sections = new ArrayList<>();
                for (Section s : e.sections) {
                    sections.add(section(e, s));
                }
                return envelope(sections);
            }
        }
    }

    Answer envelope(Object results) {
        return Answer.json(map("results", results, "modulous", modulous,
                "errors", map("status", false, "code", 0), "meta", map()));
    }

    static String key(String edition, String section) {
        return "topclick/" + edition + "/" + section;
    }

    static Map<String, Object> edition(Edition e) {
        return map("id", e.id, "label", e.label, "locale", e.locale, "edition_group", e.edition_group,
                "sections_url", api() + e.id + "/sections", "first_unique_section_id", key(e.id, e.sections.get(0).id),
                "tos_url", ContentServer.url() + e.id + "/legal/terms", "pp_url", ContentServer.url() + e.id + "/legal/privacy",
                "search_url", api() + e.id + "/search?q=%s", "hostName", "localhost", "comment_type", "native",
                "strMostPopular", "Most Popular", "strSponsored", "Sponsored", "huffpost_url", ContentServer.url() + e.id);
    }

    /** The number the push backend knows the section by: its place in the data set. */
    static int entityId(DataSet data, Edition e, Section s) {
        return 100 * (data.editions.indexOf(e) + 1) + e.sections.indexOf(s) + 1;
    }

    Map<String, Object> section(Edition e, Section s) {
        return map("label", s.label, "edition", e.id, "id", s.id, "unique_id", key(e.id, s.id),
                "entries_url", api() + "entries/" + key(e.id, s.id), "color", "#058b7b",
                "default_favorite_order", s.default_favorite_order - 1, "sectionType", "SECTION",
                "entity_id", entityId(data, e, s), "type", "vertical", "huffpost_url", ContentServer.url() + e.id + "/section/" + s.id);
    }

    Map<String, Object> images(Entry e) {
        String image = DataSet.asset(e.image);
        return map("image", image, "image_html", image, "image_small", image, "image_square", image,
                "author_image", DataSet.asset(data.author(e.author).headshot));
    }

    List<Object> entries(List<Entry> list) {
        List<Object> entries = new ArrayList<>();
        for (Entry e : list) {
            entries.add(map("id", e.id, "label", e.label, "title", e.label, "full_title", e.label, "type", "news",
                    "authorNames", List.of(data.author(e.author).name), "edition_id", e.edition,
                    "unique_section_id", key(e.edition, e.section),
                    "vertical_name", data.edition(e.edition).section(e.section).label, "is_sponsored", e.sponsored,
                    "entry_url", api() + "entry/" + e.id, "entry_html_url", api() + "entry/" + e.id + ".html",
                    "bitly_url", ContentServer.url() + e.edition + "/entry/" + e.id,
                    "huffpost_url", ContentServer.url() + e.edition + "/entry/" + e.id,
                    "modulous_url", api() + "modulous/" + e.id, "images", images(e),
                    "entry_allow_comments", true, "fb_comment_url", ContentServer.url() + "comments/" + e.id,
                    "twitter_message", e.label, "direct", e.video == null ? null : video(e),
                    "entry_link_out_url", e.link_out ? ContentServer.url() + e.edition + "/entry/" + e.id : null));
        }
        return entries;
    }

    Map<String, Object> slideshow(Entry e) {
        List<Object> slides = new ArrayList<>();
        for (Entry other : data.section(e.edition, e.section)) {
            int[] size = DataSet.size(other.image);
            String image = DataSet.asset(other.image);
            slides.add(map("slide_id", other.id, "slideimage_id", other.id, "type", "image", "title", other.label,
                    "caption", other.label, "credits", data.author(other.author).name, "image_num", "" + (slides.size() + 1),
                    "width", "" + size[0], "height", "" + size[1], "slideimage_url", image, "thumb_url", image));
        }
        Author a = data.author(e.author);
        String headshot = DataSet.asset(a.headshot), image = DataSet.asset(e.image);
        slides.add(map("slide_id", e.id + "-tweet", "type", "tweet", "title", a.name, "caption", "", "user_name", a.name,
                "user_screenname", a.id, "user_headshot", headshot, "tweet_text", e.label));
        slides.add(map("slide_id", e.id + "-quote", "type", "quote", "title", a.name, "caption", "", "user_screenname", a.id,
                "tweet_text", e.body.get(0)));
        slides.add(map("slide_id", e.id + "-video", "type", "video", "title", e.label, "caption", "Video", "thumb_url", image,
                "video", video(e)));
        slides.add(map("slide_id", e.id + "-gif", "type", "gif", "title", e.label, "caption", "Animation",
                "slideimage_url", DataSet.asset("storm.gif"), "thumb_url", image));
        return map("slideshow_id", e.id, "title", e.label, "type", "slideshow", "total", slides.size(), "slideimages", slides);
    }

    static String video(Entry e) {
        return ContentServer.url() + "video/" + (e.video == null ? e.id + ".mp4" : e.video);
    }

    /** entry/{id}.html: the entry page of data/entry.html, whose links name app screens (the robo HPUri). */
    String html(Entry e) {
        Author a = data.author(e.author);
        String links = "<p><a href=\"hpapp://slideshow?url=" + api() + "slideshow/" + e.id + "\">Photos</a></p>";
        if (e.bignews != null) {
            String title = data.edition(e.edition).big_news.get(e.bignews);
            links += "<p><a href=\"hpapp://bnp?url=" + api() + "bignews/" + e.bignews + "&amp;id=" + e.bignews
                    + "&amp;title=" + title.replace(" ", "%20") + "\">" + title + "</a></p>";
        }
        List<Entry> section = data.section(e.edition, e.section);
        Entry next = section.get((section.indexOf(e) + 1) % section.size());
        links += "<p><a href=\"hpapp://entry?url=" + ContentServer.url() + next.edition + "/entry/" + next.id + "\">" + next.label + "</a></p>"
                + "<p><a href=\"hpapp://video?url=" + video(e) + "\">Video</a></p>"
                + "<p><a href=\"hpapp://youtube?url=" + ContentServer.url() + "watch?v=" + e.id + "\">On YouTube</a></p>"
                + "<p><a href=\"hpapp://liveblog?url=" + ContentServer.url() + e.edition + "/liveblog/" + e.id + "\">Live</a></p>"
                + "<p><a href=\"" + ContentServer.url() + e.edition + "/legal/terms\">Terms</a></p>";
        return DataSet.text("entry.html")
                .replace("hpauthorbio://author?author_id=${author_id}", "hpapp://author?url=" + api() + "author/" + a.id
                        + "&amp;id=" + a.id + "&amp;title=" + a.name.replace(" ", "%20"))
                .replace("${label}", e.label).replace("${author}", a.name).replace("${published}", e.published)
                .replace("${image}", DataSet.asset(e.image)).replace("${body}", String.join("\n", e.body))
                .replace("${bignews}", links);
    }
}
