/*
 * Declares the column handles for the Entry table, which DBFlow query builders use to refer to
 * Entry's columns in a type-checked way. Each handle pairs the Entry class with one column name
 * string. Each field is a static final, so all of them are created once, when the class is first
 * loaded. A few are set where they are declared and the rest in the static block; no method reads
 * or writes them after that.
 */
package com.ralnedor.android.entry;

import com.raizlabs.android.dbflow.data.Blob;
import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class Entry_Table {
  public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
  };

  /**
   * Each name string must match the Entry column exactly, because queries built with this handle
   * use the string as the column identifier.
   */
  public static final Property<String> id = new Property<>(Entry.class, "id");

  public static final Property<String> section_link = new Property<>(Entry.class, "section_link");

  public static final Property<String> label = new Property<>(Entry.class, "label");

  public static final Property<String> edition_id;

  public static final Property<String> entry_url;

  public static final Property<String> entry_html_url;

  public static final Property<String> entry_link_out_url;

  public static final Property<String> type;

  public static final Property<String> tweet_text;

  public static final Property<String> youtube_url;

  public static final Property<String> huffpost_url;

  public static final Property<String> bitly_url;

  public static final Property<String> comment_url;

  public static final Property<String> url;

  /**
   * Boolean handles compare and store values through the Boolean type, so they match the Entry
   * flag columns rather than raw integers.
   */
  public static final Property<Boolean> entry_allow_comments;

  public static final Property<Boolean> sponsored;

  public static final Property<String> sigil;

  /**
   * Typed as Blob because this column holds binary content, not text like the String columns
   * around it.
   */
  public static final Property<Blob> htmlBlob;

  public static final Property<String> splash_details_string;

  public static final Property<String> entry_image_string;

  /**
   * IntProperty instead of Property<Integer>, so numeric comparisons and ordering on position are
   * available without boxing.
   */
  public static final IntProperty position;

  public static final Property<String> section_name;

  public static final Property<Boolean> splash;

  public static final Property<Boolean> show_image;

  public static final Property<String> published_date;

  public static final Property<Boolean> blog;

  public static final Property<Boolean> native_renderable;

  public static final Property<Boolean> forceRenderAsWeb;

  static {
    // Java requires each blank static final above to be assigned exactly once before class setup
    // ends, and this block does that. The raw Property constructor is not checked against the
    // declared generic type, so the column name and the field's declared type have to be kept in
    // step by hand.
    edition_id = new Property(Entry.class, "edition_id");

    entry_url = new Property(Entry.class, "entry_url");

    entry_html_url = new Property(Entry.class, "entry_html_url");

    entry_link_out_url = new Property(Entry.class, "entry_link_out_url");

    type = new Property(Entry.class, "type");

    tweet_text = new Property(Entry.class, "tweet_text");

    youtube_url = new Property(Entry.class, "youtube_url");

    huffpost_url = new Property(Entry.class, "huffpost_url");

    bitly_url = new Property(Entry.class, "bitly_url");

    comment_url = new Property(Entry.class, "comment_url");

    url = new Property(Entry.class, "url");

    entry_allow_comments = new Property(Entry.class, "entry_allow_comments");

    sponsored = new Property(Entry.class, "sponsored");

    sigil = new Property(Entry.class, "sigil");

    htmlBlob = new Property(Entry.class, "htmlBlob");

    splash_details_string = new Property(Entry.class, "splash_details_string");

    entry_image_string = new Property(Entry.class, "entry_image_string");

    position = new IntProperty(Entry.class, "position");

    section_name = new Property(Entry.class, "section_name");

    splash = new Property(Entry.class, "splash");

    show_image = new Property(Entry.class, "show_image");

    published_date = new Property(Entry.class, "published_date");

    blog = new Property(Entry.class, "blog");

    native_renderable = new Property(Entry.class, "native_renderable");

    // Last handle assigned; a new column needs both a field declaration above and an assignment
    // here, or the class will not compile.
    forceRenderAsWeb = new Property(Entry.class, "forceRenderAsWeb");
  }
}
