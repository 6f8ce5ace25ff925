// Stand-in of the news content web API (not the product's server): the fuzz program's paths, those of its Retrofit
// interfaces (EditionApi, SectionApi, SearchApi, EntryApi, AuthorApi, BookmarkApi, RecircApi), answered from the data
// set in the shapes its Gson models read: {"results": ..., "modulous": ..., "tracking": ...}.
package contentserver;

import contentserver.ContentServer.Answer;
import contentserver.ContentServer.Request;
import contentserver.DataSet.Author;
import contentserver.DataSet.Edition;
import contentserver.DataSet.Entry;
import contentserver.DataSet.Section;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes a request by its path segments, with the edition id first. An empty path lists the
 * editions. One segment gives bookmarks by entry_ids or an edition's sections. Five segments give
 * an entry's slideshow page. Three segments pick entry, author, recirc, legal or news, or else a
 * section whose type matches the second segment. Anything unmatched returns null. JSON answers
 * pass through envelope, which adds the data set's modulous for the edition and section, plus a
 * tracking object named by the path joined with colons. For example, de/section/politics gives
 * de:section:politics with IVW cp section/politics, and French paths add at most three chapters.
 * The entry method builds the list shape, and content extends it with the content list, author and
 * big-news tag.
 */
final class FuzzApi extends ContentServer.Family {

    FuzzApi(DataSet data) {
        super(data);
    }

    @Override
    protected Answer answer(Request request, List<String> path) {
        if (path.isEmpty()) { // GET " ": the base URL itself
            List<Object> editions = new ArrayList<>();
            for (Edition e : data.editions) {
                editions.add(edition(e));
            }
            return envelope(map("editions", editions), path);
        }
        if (path.size() == 1 && path.get(0).equals("bookmarks")) {
            String ids = request.param("entry_ids");
            return ids == null ? null : envelope(entries(data.ids(ids)), path);
        }
        Edition edition = data.edition(path.get(0));
        if (edition == null) {
            return null;
        }
        if (path.size() == 1) {
            List<Object> sections = new ArrayList<>();
            for (Section s : edition.sections) {
                sections.add(section(edition, s));
            }
            return envelope(map("sections", sections, "edition_info", edition(edition)), path);
        }
        if (path.size() == 2 && path.get(1).equals("search")) {
            String q = request.param("q"); // no match: 404, as the app's search screen expects
            List<Entry> found = q == null ? List.of() : data.search(edition.id, q);
            return found.isEmpty() ? null : envelope(entries(found), path);
        }
        if (path.size() == 5 && path.get(1).equals("entry") && path.get(3).equals("slideshow")) { // hpslideshow: the gallery of an entry
            Entry e = data.entry(path.get(4).replace(".html", ""));
            if (e == null || e.slides.isEmpty()) {
                return null;
            }
            StringBuilder html = new StringBuilder("<html><body><h1>" + e.label + "</h1>");
            for (String image : e.slides) {
                html.append("<img src=\"").append(DataSet.asset(image)).append("\" width=\"100%\">");
            }
            return Answer.html(html.append("</body></html>").toString());
        }
        if (path.size() != 3) {
            return null;
        }
        String name = path.get(2);
        switch (path.get(1)) {
            case "entry": {
                boolean html = name.endsWith(".html");
                Entry e = data.entry(html ? name.substring(0, name.length() - 5) : name);
                if (e == null || !e.edition.equals(edition.id)) {
                    return null;
                }
                return html ? Answer.html(html(e)) : envelope(map("entry", content(e)), path, e.section);
            }
            case "author": {
                Author a = data.author(name);
                if (a == null) {
                    return null;
                }
                Map<String, Object> results = entries(data.byAuthor(edition.id, a.id));
                results.put("author", map("author_name", a.name, "display_name", a.name, "bio", a.bio,
                        "author_bio", a.bio, "author_headshot", DataSet.asset(a.headshot)));
                return envelope(results, path);
            }
            case "recirc": { // an entry's recirc_path: the other entries of its section
                Entry e = data.entry(name);
                if (e == null || !e.edition.equals(edition.id)) {
                    return null;
                }
                List<Entry> others = data.section(e.edition, e.section);
                others.remove(e);
                return envelope(entries(others), path);
            }
            case "legal": { // an edition's tos_url and pp_url
                String title = data.pages.get(name);
                return title == null ? null : Answer.html(DataSet.text("page.html")
                        .replace("${title}", title).replace("${edition}", edition.label));
            }
            case "news": // a big-news item
                return edition.big_news.containsKey(name) ? envelope(entries(data.bigNews(edition.id, name)), path) : null;
            default: {
                Section s = edition.section(name);
                return s == null || !s.type.equals(path.get(1)) ? null
                        : envelope(entries(data.section(edition.id, s.id)), path, s.id);
            }
        }
    }

    /** Gson leaves out the null values. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    Answer envelope(Object results, List<String> path) {
        return envelope(results, path, null);
    }

    /**
     * An answer about a section's entries (or one of them) carries that section's ad settings. The page's tracking
     * object: its data layer and Adobe (omniture) page name, with the IVW code on the German edition's pages and the
     * AT Internet chapters (the path after the edition) on the French edition's.
     */
    Answer envelope(Object results, List<String> path, String section) {
        String page = String.join("/", path);
        String name = page.isEmpty() ? "editions" : page.replace('/', ':');
        Map<String, Object> tracking = map("data_layer", map("t", name, "dL_url", ContentServer.url() + page),
                "omniture", map("pageName", name));
        String edition = path.isEmpty() ? "" : path.get(0);
        if (edition.equals("de")) {
            tracking.put("ivw", map("cp", path.size() > 1 ? String.join("/", path.subList(1, path.size())) : "home"));
        } else if (edition.equals("fr")) {
            Map<String, Object> chapters = map();
            for (int i = 1; i < path.size() && i <= 3; i++) {
                chapters.put("chapter" + i, path.get(i));
            }
            tracking.put("atinternet_fr", chapters);
        }
        return Answer.json(map("results", results, "modulous", data.modulous(edition, section), "tracking", tracking));
    }

    static Map<String, Object> edition(Edition e) {
        String base = ContentServer.url() + e.id;
        return map("id", e.id, "label", e.label, "locale", e.locale, "edition_group", e.edition_group,
                "tos_url", base + "/legal/terms", "pp_url", base + "/legal/privacy", "edition_url", base);
    }

    static Map<String, Object> section(Edition e, Section s) {
        return map("link", ContentServer.url() + e.id + "/" + s.type + "/" + s.id, "id", s.id, "label", s.label,
                "entity_id", e.id + "-" + s.id, "type", s.type, "edition_id", e.id,
                "default_favorite_order", s.default_favorite_order, "use_fiji", s.use_fiji);
    }

    Map<String, Object> entries(List<Entry> list) {
        List<Object> entries = new ArrayList<>();
        for (Entry e : list) {
            entries.add(entry(e));
        }
        return map("entries", entries);
    }

    static String page(Entry e) {
        return ContentServer.url() + e.edition + "/entry/" + e.id;
    }

    /** An entry as the section lists give it. */
    Map<String, Object> entry(Entry e) {
        String image = DataSet.asset(e.image);
        Map<String, Object> m = map("id", e.id, "label", e.label, "edition_id", e.edition,
                "section_name", data.edition(e.edition).section(e.section).label, "type", e.type,
                "image", map("app_main", image, "app_landscape", image, "app_default", image, "thumb", image),
                "entry_url", page(e), "entry_html_url", page(e) + ".html", "url", page(e) + ".html",
                "bitly_url", page(e) + ".html", "huffpost_url", page(e) + ".html", "published_date", e.published, "sponsored", e.sponsored,
                "native_renderable", e.native_renderable, "blog", e.blog);
        if (e.splash) { // the big-news splash: this entry on top, the rest of its big-news item below
            int[] size = DataSet.size(e.image);
            List<Object> bottom = new ArrayList<>();
            for (Entry other : data.bigNews(e.edition, e.bignews)) {
                if (other != e) {
                    bottom.add(map("text", other.label, "url", page(other), "color", "#1a1a1a", "linkout", false));
                }
            }
            m.put("splash", true);
            m.put("splash_details", map("image", image, "image_width", size[0], "image_height", size[1],
                    "top", List.of(map("text", e.label, "url", page(e), "color", "#1a1a1a", "linkout", false)),
                    "bottom", bottom));
        }
        return m;
    }

    /** An entry with its content, as {edition}/entry/{id} gives it (EntryApiResponse and EntryContentApiResponse). */
    Map<String, Object> content(Entry e) {
        Map<String, Object> m = entry(e);
        Section s = data.edition(e.edition).section(e.section);
        List<Object> content = new ArrayList<>();
        for (String paragraph : e.body) {
            content.add(map("type", "text", "data", map("html", paragraph)));
            if (content.size() == 1) {
                int[] size = DataSet.size(e.image);
                content.add(map("type", "image", "data", map("caption", e.label,
                        "image", map("fileName", e.image, "width", size[0], "height", size[1], "credit", "Stand-in"))));
            }
        }
        if (!e.slides.isEmpty()) {
            List<Object> slides = new ArrayList<>();
            for (String image : e.slides) {
                int[] size = DataSet.size(image);
                slides.add(map("image", map("width", size[0], "height", size[1], "caption", e.label, "url", map("fileName", image))));
            }
            content.add(map("type", "collection", "data", map("collection", map("id", e.id, "title", e.label, "slides", slides))));
        }
        for (DataSet.Embed embed : e.embeds) {
            content.add(map("type", "embed", "data", embed(embed)));
        }
        Author a = data.author(e.author);
        m.put("full_title", e.label);
        m.put("description", e.label);
        m.put("publish_date", e.published);
        m.put("modified_date", e.published);
        m.put("section_alias", s.id);
        m.put("vertical", map("id", s.id, "primary", s.label));
        m.put("recirc_path", ContentServer.url() + e.edition + "/recirc/" + e.id);
        m.put("content_list", content);
        m.put("author_names", List.of(map("id", a.id, "name", a.name, "teaser", a.bio,
                "headshot", map("type", "image", "locator", DataSet.asset(a.headshot)))));
        if (e.bignews != null) {
            m.put("tags_with_data", List.of(map("name", data.edition(e.edition).big_news.get(e.bignews), "slug", e.bignews,
                    "link", ContentServer.url() + e.edition + "/news/" + e.bignews)));
        }
        return m;
    }

    /** A video embed as the content list gives it: the player's HTML code and the poster in its meta. */
    static Map<String, Object> embed(DataSet.Embed embed) {
        int[] size = DataSet.size(embed.image);
        Map<String, Object> meta = map("provider_name", embed.provider, "thumbnail_url", DataSet.asset(embed.image),
                "thumbnail_width", size[0], "thumbnail_height", size[1]);
        if (embed.provider.equals("YouTube")) {
            meta.put("url", "https://www.youtube.com/watch?v=" + embed.video);
            return map("type", "video", "code", "<iframe src=\"https://www.youtube.com/embed/" + embed.video + "\"></iframe>", "meta", meta);
        }
        meta.put("aolOnVid", embed.video);
        return map("type", "newAolon", "code", "<div class=\"vdb_player\" data-vid=\"" + embed.video + "\"></div>", "meta", meta);
    }

    /** {edition}/entry/{id}.html: the entry page, from data/entry.html. */
    String html(Entry e) {
        Author a = data.author(e.author);
        String bigNews = "";
        if (e.bignews != null) {
            String title = data.edition(e.edition).big_news.get(e.bignews);
            bigNews = "<p><a href=\"hpbignews://bignews?name=" + e.bignews + "&amp;edition=" + e.edition + "&amp;title="
                    + title.replace(" ", "%20") + "\">" + title + "</a></p>";
        }
        return DataSet.text("entry.html").replace("${label}", e.label).replace("${author_id}", a.id)
                .replace("${author}", a.name).replace("${published}", e.published)
                .replace("${image}", DataSet.asset(e.image)).replace("${body}", String.join("\n", e.body))
                .replace("${bignews}", bigNews);
    }
}
