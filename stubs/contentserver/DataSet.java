// Stand-in of the news content web API (not the product's server): the data set it serves, read from data/ on the
// class path. Every program's path family computes its answers from these editions, sections, entries and authors.
package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public final class DataSet {

    public static final class Edition {
        public String id, label, locale, edition_group;
        public List<Section> sections = new ArrayList<>();
        /** big-news name → title */
        public Map<String, String> big_news = new LinkedHashMap<>();

        public Section section(String id) {
            for (Section s : sections) {
                if (s.id.equals(id)) {
                    return s;
                }
            }
            return null;
        }
    }

    public static final class Section {
        public String id, label, type = "section";
        public int default_favorite_order;
        public boolean use_fiji;
    }

    public static final class Entry {
        public String id, edition, section, label, author, image, published, bignews;
        public String type = "entry";
        public boolean splash, sponsored, blog;
        public boolean native_renderable = true;
        /** a video entry's clip (robo: "direct"), and whether the entry is a link-out to its web page */
        public String video;
        public boolean link_out;
        /** paragraphs, as HTML */
        public List<String> body = new ArrayList<>();
        /** videos shown in the entry's native page, after the paragraphs */
        public List<Embed> embeds = new ArrayList<>();
        /** a gallery's images, shown as one collection row (the native slideshow) after the paragraphs */
        public List<String> slides = new ArrayList<>();

        boolean matches(String query) {
            String q = query.toLowerCase(Locale.ROOT);
            String text = label + " " + String.join(" ", body).replaceAll("<[^>]*>", "");
            return text.toLowerCase(Locale.ROOT).contains(q);
        }
    }

    /** A video of a provider ("YouTube" or "Vidible"), by its id there, with a poster image. */
    public static final class Embed {
        public String provider, video, image;
    }

    public static final class Author {
        public String id, name, bio, headshot;
    }

    static final class Editions {
        List<Edition> editions;
        Map<String, String> pages;
    }

    static final class Entries {
        List<Entry> entries;
    }

    static final class Authors {
        List<Author> authors;
    }

    public final List<Edition> editions;
    /** the web pages of an edition (tos_url, pp_url): name → title */
    public final Map<String, String> pages;
    /** in the order the sections show them */
    public final List<Entry> entries;
    public final List<Author> authors;
    /** the ad settings: "ad_config", and "flights" by edition/section (see modulous) */
    private final JsonObject modulous;

    DataSet() {
        Gson gson = new Gson();
        Editions e = gson.fromJson(text("editions.json"), Editions.class);
        editions = e.editions;
        pages = e.pages;
        entries = gson.fromJson(text("entries.json"), Entries.class).entries;
        authors = gson.fromJson(text("authors.json"), Authors.class).authors;
        modulous = gson.fromJson(text("modulous.json"), JsonObject.class);
    }

    /**
     * The "modulous" object an envelope carries: for a section's entries (or one of them), that section's ad flights,
     * the ad servers and the GarveVo key-values naming the edition and section; for the rest, no flights.
     */
    public JsonObject modulous(String edition, String section) {
        JsonObject m = new JsonObject();
        JsonObject flights = section == null ? null : modulous.getAsJsonObject("flights").getAsJsonObject(edition + "/" + section);
        m.add("flights", flights == null ? new JsonObject() : flights);
        if (section != null) {
            m.add("ad_config", modulous.get("ad_config"));
            JsonObject garvevo = new JsonObject();
            garvevo.addProperty("kvString", "edition=" + edition + ";section=" + section);
            JsonObject sdk = new JsonObject();
            sdk.add("garvevo", garvevo);
            m.add("sdk", sdk);
        }
        return m;
    }

    /** A file of the data set (data/name), or null. */
    public static byte[] file(String name) {
        try (InputStream in = DataSet.class.getResourceAsStream("data/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String text(String name) {
        return new String(file(name), StandardCharsets.UTF_8);
    }

    /** An image's URL on this server. */
    public static String asset(String image) {
        return ContentServer.url() + "asset/" + image;
    }

    /** An image's {width, height}, from its PNG header. */
    public static int[] size(String image) {
        ByteBuffer png = ByteBuffer.wrap(file("images/" + image));
        return new int[]{png.getInt(16), png.getInt(20)};
    }

    public Edition edition(String id) {
        for (Edition e : editions) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    public Entry entry(String id) {
        for (Entry e : entries) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** By id, or by name (the fuzz program's native pages ask for an author by name). */
    public Author author(String id) {
        for (Author a : authors) {
            if (a.id.equals(id) || a.name.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The entries of one section of an edition. */
    public List<Entry> section(String edition, String section) {
        return where(edition, e -> e.section.equals(section));
    }

    /** The entries of an edition's big-news item. */
    public List<Entry> bigNews(String edition, String name) {
        return where(edition, e -> name.equals(e.bignews));
    }

    public List<Entry> byAuthor(String edition, String author) {
        return where(edition, e -> author.equals(e.author));
    }

    public List<Entry> search(String edition, String query) {
        return where(edition, e -> e.matches(query));
    }

    private List<Entry> where(String edition, Predicate<Entry> test) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries) {
            if (e.edition.equals(edition) && test.test(e)) {
                list.add(e);
            }
        }
        return list;
    }

    /** The entries with these ids, comma-separated, in that order; unknown ids are left out. */
    public List<Entry> ids(String commaSeparated) {
        List<Entry> list = new ArrayList<>();
        for (String id : Arrays.asList(commaSeparated.split(","))) {
            Entry e = entry(id.trim());
            if (e != null) {
                list.add(e);
            }
        }
        return list;
    }
}
