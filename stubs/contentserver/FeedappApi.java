// Stand-in of the news content web API (not the product's server): the feedapp program's feeds (library.common.Common's
// URLs, under the feedapp_server setting), answered from the data set: a vertical's package (/feeds/android/<key>.xml)
// and a big-news tag's (/tag/<tag>/feed/iphone.xml, /news/<tag>/feed/iphone) as Atom-like XML, an article
// (/mobile/relatedEntries.php?entry_id=), the front page's sponsored article (/ads/ad_request.php: the data set's
// sponsored entry), the U.S. edition's breaking news by vertical (/mobile/breaking_news.php), the slideshow
// list (/feeds/android/slideshow.json) and a slideshow (/uploaded/gadgets/slideshows/<y>/<n>/<n>/slideshow3.json),
// one a big-news item, of its entries' pictures, with its title and ratings (/slideshow/ajax/slideshow_data.php); an article's comments, a page at a time, oldest or newest first
// (/commentsv3/show_comments_xml.php), and the comment a logged-in reader posts (/commentsv3/postComment.php, kept
// while the server runs); the quick login (/users/login/quicklogin.php, a plain stand-in of the site's sign-in: any
// name with a password gets its huffpost_user cookie); the search by words or author (/mobile/search_results.php)
// and the "more apps" list (/android-moreapps.xml, data/moreapps.json); the widgets' headline of each vertical
// (/feeds/android/headlines.json), the crash-log upload (/mobile/crash_log_upload.php), which keeps the traces it
// received, and the ad manifest of the banner ads (/mads/admanifests, the madmen_server setting): each vertical's
// bottom banner. A vertical is a section: "Politics" the U.S. one, "UK_Politics" the U.K. one, "Home" ("Homepage")
// and "UK_Home" ("UK") a whole edition.
package contentserver;

import contentserver.ContentServer.Answer;
import contentserver.ContentServer.Request;
import contentserver.DataSet.Edition;
import contentserver.DataSet.Entry;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class FeedappApi extends ContentServer.Family {
    static final String[] PATHS = {"/feeds/", "/tag/", "/news/", "/mobile/", "/uploaded/", "/commentsv3/", "/users/",
            "/android-moreapps.xml", "/slideshow/", "/mads/", "/ads/"};
    private static final int COMMENTS_PER_PAGE = 5;
    /** the crash traces uploaded so far, oldest first */
    private final List<String> crashLogs = new ArrayList<>();
    private static final Map<String, String> EDITIONS = Map.of("us", "", "uk", "UK", "ca", "Canada", "fr", "France");
    /** every feed is as old as the data set */
    private static final String LAST_MODIFIED = "Thu, 02 May 2024 08:00:00 GMT";

    /** A reader's comment on an article. */
    static final class Comment {
        String id, parent = "0", commenter, posted, text;
    }

    /** each article's comments, oldest first, by entry id; a posted one is added */
    private final Map<String, List<Comment>> comments = new HashMap<>();

    FeedappApi(DataSet data) {
        super(data);
        Map<String, List<Comment>> given = new Gson().fromJson(DataSet.text("comments.json"),
                new TypeToken<Map<String, List<Comment>>>() {}.getType());
        given.forEach((entry, list) -> {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).id = entry + String.format("%02d", i + 1);
            }
            comments.put(entry, new ArrayList<>(list));
        });
    }

    @Override
    protected Answer answer(Request request, List<String> path) {
        String last = path.get(path.size() - 1);
        if (path.equals(List.of("commentsv3", "show_comments_xml.php"))) {
            return commentPage(request.param("entry_id"), Integer.parseInt(request.param("page")), "1".equals(request.param("reverse")));
        }
        if (path.equals(List.of("commentsv3", "postComment.php")) && request.method.equals("POST")) {
            return post(request);
        }
        if (path.equals(List.of("users", "login", "quicklogin.php"))) {
            String name = request.param("quicklogin_username"), password = request.param("quicklogin_password");
            Answer answer = Answer.html("<html><body></body></html>");
            if (name != null && !name.isEmpty() && password != null && !password.isEmpty()) {
                answer.headers.put("Set-Cookie", "huffpost_user=" + URLEncoder.encode(name, StandardCharsets.UTF_8) + "; Path=/");
            }
            return answer;
        }
        if (path.equals(List.of("mobile", "search_results.php"))) {
            return search(request.param("q"), "author".equals(request.param("source")),
                    Integer.parseInt(request.param("offset")), Integer.parseInt(request.param("count")));
        }
        if (path.equals(List.of("android-moreapps.xml"))) {
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss><channel>\n");
            Map<String, List<Map<String, String>>> apps = new Gson().fromJson(DataSet.text("moreapps.json"),
                    new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
            for (Map<String, String> app : apps.get("apps")) {
                x.append("<item>");
                tag(x, "title", app.get("name"));
                tag(x, "link", "market://details?id=" + app.get("package"));
                tag(x, "description", "<img src=\"" + DataSet.asset(app.get("icon")) + "\"/>" + app.get("description"));
                x.append("</item>\n");
            }
            return xml(x.append("</channel></rss>\n"));
        }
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
        if (path.equals(List.of("ads", "ad_request.php"))) { // the front page's sponsored article
            for (Entry e : entries()) {
                if (e.sponsored) {
                    return Answer.json(map("sgc_promo", map("entry_id", e.id)));
                }
            }
            return Answer.json(map());
        }
        if (path.equals(List.of("mobile", "breaking_news.php"))) {
            Map<String, Object> news = new LinkedHashMap<>();
            // the newest entry of each vertical and of the front page, of the site's own edition: the request names none
            for (Entry e : key("Homepage")) {
                for (String v : new String[] {vertical(e), front(e)}) {
                    Map<?, ?> old = (Map<?, ?>) news.get(v);
                    if (old == null || ((String) old.get("published")).compareTo(e.published) < 0) {
                        news.put(v, map("headline_id", Integer.parseInt(e.id), "headline", e.label,
                                "vertical_name", v, "permalink", link(e), "published", e.published));
                    }
                }
            }
            return Answer.json(news);
        }
        boolean top5 = path.equals(List.of("slideshow", "ajax", "slideshow_data.php")); // its ratings: no votes are cast here
        if (top5 || path.size() == 7 && path.get(0).equals("uploaded") && last.equals("slideshow3.json")) {
            int n = Integer.parseInt(top5 ? request.param("slideshow_id") : path.get(5));
            for (Edition e : data.editions) {
                for (String name : e.big_news.keySet()) {
                    if (--n == 0) {
                        List<Object> slides = new ArrayList<>();
                        for (Entry s : data.bigNews(e.id, name)) {
                            slides.add(top5 ? map("slideimage_id", s.id, "rating", 0, "votes", 0)
                                    : map("image_path", DataSet.asset(s.image), "slideimage_id", s.id,
                                    "slideshow_title", s.label, "slideshow_caption", summary(s), "video_code", "",
                                    "content_type", "image"));
                        }
                        return Answer.json(top5 ? map("title", e.big_news.get(name), "top_5_text", "", "total", slides.size(), "slideimages", slides)
                                : map("lower_label", "", "higher_label", e.big_news.get(name), "slides", slides));
                    }
                }
            }
        }
        return null;
    }

    /** One page of an article's comments with the feed's totals: pages, comments a page, comments. */
    private Answer commentPage(String entry, int page, boolean newestFirst) {
        if (data.entry(entry) == null) {
            return null;
        }
        List<Comment> all;
        synchronized (comments) {
            all = new ArrayList<>(comments.getOrDefault(entry, List.of()));
        }
        if (newestFirst) {
            Collections.reverse(all);
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss><channel>");
        tag(x, "pages", String.valueOf((all.size() + COMMENTS_PER_PAGE - 1) / COMMENTS_PER_PAGE));
        tag(x, "perpage", String.valueOf(COMMENTS_PER_PAGE));
        tag(x, "comments", String.valueOf(all.size()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (Comment c : all.subList(Math.min(all.size(), (page - 1) * COMMENTS_PER_PAGE), Math.min(all.size(), page * COMMENTS_PER_PAGE))) {
            x.append("\n<item>");
            tag(x, "commentid", c.id);
            tag(x, "parentid", c.parent);
            tag(x, "commenter", c.commenter);
            tag(x, "pubDate", format.format(Date.from(Instant.parse(c.posted))));
            tag(x, "content", c.text);
            x.append("</item>");
        }
        return xml(x.append("\n</channel></rss>\n"));
    }

    /** Keeps the comment of the reader whose huffpost_user cookie comes with it. */
    private Answer post(Request request) {
        Map<String, String> form = new HashMap<>();
        for (String pair : request.body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String user = null;
        for (String cookie : String.valueOf(request.header("Cookie")).split(";\\s*")) {
            if (cookie.startsWith("huffpost_user=")) {
                user = URLDecoder.decode(cookie.substring("huffpost_user=".length()), StandardCharsets.UTF_8);
            }
        }
        String entry = form.get("entry_id"), text = form.get("text");
        if (user == null || text == null || text.isEmpty()) {
            return new Answer(403, "text/plain", "log in and write a comment".getBytes(StandardCharsets.UTF_8));
        }
        if (data.entry(entry) == null) {
            return null;
        }
        Comment c = new Comment();
        c.commenter = user;
        c.text = text;
        c.parent = form.getOrDefault("parent_id", "0");
        c.posted = Instant.now().toString();
        synchronized (comments) {
            List<Comment> list = comments.computeIfAbsent(entry, k -> new ArrayList<>());
            c.id = entry + String.format("%02d", list.size() + 1);
            list.add(c);
        }
        return Answer.json(map("status", "ok", "commentid", c.id));
    }

    /** Articles whose words (or whose author's name) hold the query, from the offset-th (from 1) on. */
    private Answer search(String query, boolean byAuthor, int offset, int count) {
        String q = query.toLowerCase(Locale.ROOT);
        List<Entry> found = new ArrayList<>();
        for (Entry e : entries()) {
            if (byAuthor ? data.author(e.author).name.toLowerCase(Locale.ROOT).contains(q) : e.matches(query)) {
                found.add(e);
            }
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<results>");
        for (Entry e : found.subList(Math.min(found.size(), offset - 1), Math.min(found.size(), offset - 1 + count))) {
            DataSet.Author a = data.author(e.author);
            x.append("\n<resultset>");
            tag(x, "entry_id", e.id);
            tag(x, "title", e.label);
            tag(x, "author", a.name);
            tag(x, "content", String.join("", e.body));
            tag(x, "mini_image", DataSet.asset(e.image));
            tag(x, "full_image", DataSet.asset(e.image));
            tag(x, "author_image", DataSet.asset(a.headshot));
            tag(x, "dateUpdated", e.published);
            tag(x, "link", link(e).replaceFirst("^http://[^/]*", ""));
            tag(x, "vertical", vertical(e));
            tag(x, "verticalType", vertical(e));
            x.append("</resultset>");
        }
        return xml(x.append("\n</results>\n"));
    }

    private static Answer xml(StringBuilder x) {
        return new Answer(200, "text/xml; charset=utf-8", x.toString().getBytes(StandardCharsets.UTF_8));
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

    /** The entries of the editions that the feedapp has (the data set holds newer editions too). */
    private List<Entry> entries() {
        List<Entry> list = new ArrayList<>();
        for (Entry e : data.entries) {
            if (EDITIONS.containsKey(e.edition)) {
                list.add(e);
            }
        }
        return list;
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
        for (Entry e : entries()) {
            for (String v : new String[] {vertical(e), front(e)}) {
                Entry old = newest.get(v);
                if (old == null || old.published.compareTo(e.published) < 0) {
                    newest.put(v, e);
                }
            }
        }
        return newest;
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
