// Stand-in of the news content web API (not the product's server): the feedapp program's feeds (library.common.Common's
// URLs, under the feedapp_server setting), answered from the data set: a vertical's package (/feeds/android/<key>.xml)
// and a big-news tag's (/tag/<tag>/feed/iphone.xml, /news/<tag>/feed/iphone) as Atom-like XML, an article
// (/mobile/relatedEntries.php?entry_id=), the breaking news by vertical (/mobile/breaking_news.php), the slideshow
// list (/feeds/android/slideshow.json) and a slideshow (/uploaded/gadgets/slideshows/<y>/<n>/<n>/slideshow3.json),
// one a big-news item, of its entries' pictures; the widgets' headline of each vertical (/feeds/android/headlines.json),
// the crash-log upload (/mobile/crash_log_upload.php), which keeps the traces it received, and the ad manifest of the
// banner ads (/mads/admanifests, the madmen_server setting): each vertical's bottom banner. A vertical is a section:
// "Politics" the U.S. one, "UK_Politics" the U.K. one, "Home" ("Homepage") and "UK_Home" ("UK") a whole edition.
package contentserver;

import contentserver.ContentServer.Answer;
import contentserver.ContentServer.Request;
import contentserver.DataSet.Edition;
import contentserver.DataSet.Entry;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FeedappApi extends ContentServer.Family {
    static final String[] PATHS = {"/feeds/", "/tag/", "/news/", "/mobile/", "/uploaded/", "/mads/"};
    /** the crash traces uploaded so far, oldest first */
    private final List<String> crashLogs = new ArrayList<>();
    private static final Map<String, String> EDITIONS = Map.of("us", "", "uk", "UK", "ca", "Canada", "fr", "France");
    /** every feed is as old as the data set */
    private static final String LAST_MODIFIED = "Thu, 02 May 2024 08:00:00 GMT";

    FeedappApi(DataSet data) {
        super(data);
    }

    @Override
    protected Answer answer(Request request, List<String> path) {
        String last = path.get(path.size() - 1);
        if (path.size() == 3 && path.get(0).equals("feeds") && last.equals("slideshow.json")) {
            List<Object> list = new ArrayList<>();
            int n = 0;
            for (Edition e : data.editions) {
                for (Map.Entry<String, String> b : e.big_news.entrySet()) {
                    Entry first = data.bigNews(e.id, b.getKey()).get(0);
                    list.add(map("title", b.getValue(), "source", ContentServer.url() + "entry/slideshow/2024/" + ++n + "/" + n,
                            "excerpt", summary(first), "preview_image", DataSet.asset(first.image),
                            "entry_id", Integer.parseInt(first.id), "permalink", link(first)));
                }
            }
            return Answer.json(list);
        }
        if (path.size() == 3 && path.get(0).equals("feeds") && last.equals("headlines.json")) {
            Map<String, Object> headlines = new LinkedHashMap<>();
            for (Map.Entry<String, Entry> n : newest().entrySet()) {
                headlines.put(n.getKey().toLowerCase(Locale.ROOT), map("title", n.getValue().label, "image", DataSet.asset(n.getValue().image)));
            }
            return Answer.json(headlines);
        }
        if (path.equals(List.of("mobile", "crash_log_upload.php"))) {
            synchronized (crashLogs) {
                if (request.method.equals("POST")) {
                    crashLogs.add(request.body);
                }
                return Answer.json(crashLogs);
            }
        }
        if (path.equals(List.of("mads", "admanifests")) && "android".equals(request.param("platform"))) {
            Map<String, Object> identifiers = new LinkedHashMap<>();
            for (String v : newest().keySet()) {
                identifiers.put(v, map("bottom", map("service", "madmen", "placementID", "banner-" + v.toLowerCase(Locale.ROOT),
                        "sizePortrait", "320x50", "backgroundColor", "brown", "pageViewStart", 1, "pageViewFrequency", 1)));
            }
            return Answer.json(map("enabled", true, "services", map("madmen", map("baseURL", ContentServer.url() + "mads")),
                    "identifiers", identifiers));
        }
        if (path.size() == 3 && path.get(0).equals("feeds") && last.endsWith(".xml")) {
            return xml(key(last.substring(0, last.length() - 4)));
        }
        if (path.size() == 4 && (path.get(0).equals("tag") || path.get(0).equals("news"))) {
            List<Entry> entries = new ArrayList<>();
            for (Edition e : data.editions) {
                entries.addAll(data.bigNews(e.id, path.get(1)));
            }
            return entries.isEmpty() ? null : xml(entries);
        }
        if (path.equals(List.of("mobile", "relatedEntries.php"))) {
            Entry e = data.entry(String.valueOf(request.param("entry_id")));
            return e == null ? null : Answer.json(map("entry_id", Integer.parseInt(e.id), "title", e.label,
                    "author", data.author(e.author).name, "updated", updated(e), "entry_body", String.join("", e.body),
                    "mini_image", DataSet.asset(e.image), "full_image", DataSet.asset(e.image),
                    "author_image", DataSet.asset(data.author(e.author).headshot), "summary", summary(e),
                    "vertical", vertical(e), "link", link(e)));
        }
        if (path.equals(List.of("mobile", "breaking_news.php"))) {
            Map<String, Object> news = new LinkedHashMap<>();
            for (Entry e : data.entries) { // the newest entry of each vertical, and of each edition's front page
                for (String v : new String[] {vertical(e), front(e)}) {
                    Map<?, ?> old = (Map<?, ?>) news.get(free(v));
                    if (old == null || ((String) old.get("published")).compareTo(e.published) < 0) {
                        news.put(free(v), map("headline_id", Integer.parseInt(e.id), "headline", e.label,
                                "vertical_name", v, "permalink", link(e), "published", e.published));
                    }
                }
            }
            return Answer.json(news);
        }
        if (path.size() == 7 && path.get(0).equals("uploaded") && last.equals("slideshow3.json")) {
            int n = Integer.parseInt(path.get(5));
            for (Edition e : data.editions) {
                for (String name : e.big_news.keySet()) {
                    if (--n == 0) {
                        List<Object> slides = new ArrayList<>();
                        for (Entry s : data.bigNews(e.id, name)) {
                            slides.add(map("image_path", DataSet.asset(s.image), "slideimage_id", s.id,
                                    "slideshow_title", s.label, "slideshow_caption", summary(s), "video_code", "",
                                    "content_type", "image"));
                        }
                        return Answer.json(map("lower_label", "", "higher_label", e.big_news.get(name), "slides", slides));
                    }
                }
            }
        }
        return null;
    }

    /** The entries of a feed key: "Homepage" or an edition's name ("UK") for its whole edition, "UK Politics" or "Politics" for a section. */
    private List<Entry> key(String key) {
        String edition = "us", section = key;
        for (Map.Entry<String, String> e : EDITIONS.entrySet()) {
            if (!e.getValue().isEmpty() && (key.equals(e.getValue()) || key.startsWith(e.getValue() + " "))) {
                edition = e.getKey();
                section = key.substring(e.getValue().length()).trim();
            }
        }
        String s = section.toLowerCase(Locale.ROOT);
        List<Entry> list = new ArrayList<>();
        for (Entry e : data.entries) {
            if (e.edition.equals(edition) && (s.isEmpty() || s.equals("homepage") || e.section.equals(s))) {
                list.add(e);
            }
        }
        return list;
    }

    private Answer xml(List<Entry> entries) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<feed>\n");
        for (Entry e : entries) {
            DataSet.Author a = data.author(e.author);
            x.append("<entry>");
            tag(x, "verticalType", vertical(e));
            tag(x, "title", e.label);
            tag(x, "subtitle", "");
            tag(x, "name", a.name);
            tag(x, "updated", e.published);
            tag(x, "content", String.join("", e.body));
            tag(x, "thumbnail", DataSet.asset(e.image));
            tag(x, "entry_image", DataSet.asset(e.image));
            tag(x, "splash_image", e.splash ? DataSet.asset(e.image) : "");
            tag(x, "splash_image_landscape", e.splash ? DataSet.asset(e.image) : "");
            tag(x, "author_image", DataSet.asset(a.headshot));
            tag(x, "vertical", vertical(e));
            tag(x, "entry_id", e.id);
            tag(x, "summary", summary(e));
            if (e.bignews != null) {
                x.append("<tag dir=\"").append(escape(e.bignews)).append("\">")
                        .append(escape(data.edition(e.edition).big_news.get(e.bignews))).append("</tag>");
            }
            x.append("<link href=\"").append(escape(link(e))).append("\"/>");
            x.append("</entry>\n");
        }
        Answer answer = new Answer(200, "application/atom+xml; charset=utf-8",
                x.append("</feed>\n").toString().getBytes(StandardCharsets.UTF_8));
        answer.headers.put("Last-Modified", LAST_MODIFIED);
        return answer;
    }

    private static void tag(StringBuilder x, String name, String text) {
        x.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The feedapp vertical of an entry's section: "Politics", "UK_Politics"; an edition's news is its front page. */
    private static String vertical(Entry e) {
        String section = e.section.equals("news") ? "Home" : Character.toUpperCase(e.section.charAt(0)) + e.section.substring(1);
        String prefix = EDITIONS.get(e.edition);
        return prefix.isEmpty() ? section : prefix + "_" + section;
    }

    /** The vertical of an entry's edition's front page, which holds all its entries. */
    private static String front(Entry e) {
        return EDITIONS.get(e.edition).isEmpty() ? "Home" : EDITIONS.get(e.edition) + "_Home";
    }

    /** The newest entry of each vertical, and of each edition's front page, by vertical. */
    private Map<String, Entry> newest() {
        Map<String, Entry> newest = new LinkedHashMap<>();
        for (Entry e : data.entries) {
            for (String v : new String[] {vertical(e), front(e)}) {
                Entry old = newest.get(v);
                if (old == null || old.published.compareTo(e.published) < 0) {
                    newest.put(v, e);
                }
            }
        }
        return newest;
    }

    /** A vertical's name without its edition, as the breaking news is keyed. */
    private static String free(String vertical) {
        int i = vertical.indexOf('_');
        return i < 0 || vertical.endsWith("_Home") ? vertical : vertical.substring(i + 1);
    }

    private static String updated(Entry e) {
        return e.published.replace("T", " ").replace("Z", "");
    }

    private static String summary(Entry e) {
        return e.body.isEmpty() ? "" : e.body.get(0).replaceAll("<[^>]*>", "");
    }

    /** The article's page on the site, ending in _n_<id>.html as the app reads its id. */
    static String link(Entry e) {
        String slug = e.label.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        return "http://www.newsportal.example/" + e.published.substring(0, 10).replace('-', '/') + "/" + slug + "_n_" + e.id + ".html";
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
