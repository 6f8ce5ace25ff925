/*
 * Converts Entry objects to and from rows of the `Entry` table for the DBFlow persistence layer.
 * Writes take one of two paths. The first fills ContentValues through one shared static helper.
 * The second binds a compiled insert statement by position. Reads copy one cursor row back into an
 * existing Entry field by field, and existence checks count rows that share the model's id.
 * Strings and byte arrays pass through unchanged, primitive flags become 1 or 0, and the two
 * nullable Boolean fields go through the type converter FlowManager has registered for Boolean.
 */
package com.ralnedor.android.entry;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.data.Blob;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Maps Entry objects to the `Entry` table: 28 columns, keyed by `id` alone. The column names in
 * the insert query, the creation query, the cursor lookups and the Entry_Table properties must
 * stay identical. The bind positions in bindToInsertStatement must follow the insert
 * query's column order.
 */
public final class Entry_Adapter extends ModelAdapter {

    /**
     * Tells the base adapter which model class this instance serves. newInstance must create that
     * same class, because loadFromCursor and the bind methods cast their model argument to Entry.
     */
    public final Class<Entry> getModelClass() { return Entry.class; }
    /**
     * Returned with backticks, the same quoting the insert and creation queries use for the table
     * name.
     */
    public final String getTableName() { return "`Entry`"; }
    public final Model newInstance() { return new Entry(); }

    /**
     * Fills values with all 28 columns, keyed by the column names taken from Entry_Table. A null
     * reference field becomes an explicit putNull rather than a missing key. An update through
     * these values therefore clears the stored column instead of keeping its old value.
     */
    private static void bindToInsertValues(ContentValues values, Entry model) {
        // Declared up front so each stays null when its Boolean field is null, which then selects
        // the putNull branch further down.
        Integer showImageValue = null;
        Integer blogValue = null;

        // The key column is written like any other column, so the same values work for insert and
        // for update; a null id is stored as SQL NULL.
        if (model.id != null) {
            String result28 = model.id;
            values.put(Entry_Table.id.getNameAlias().getQuery(), result28);
        } else {
            values.putNull(Entry_Table.id.getNameAlias().getQuery());
        }
        if (model.section_link != null) {
            String result29 = model.section_link;
            values.put(Entry_Table.section_link.getNameAlias().getQuery(), result29);
        } else {
            values.putNull(Entry_Table.section_link.getNameAlias().getQuery());
        }
        if (model.label != null) {
            String result30 = model.label;
            values.put(Entry_Table.label.getNameAlias().getQuery(), result30);
        } else {
            values.putNull(Entry_Table.label.getNameAlias().getQuery());
        }
        if (model.edition_id != null) {
            String result31 = model.edition_id;
            values.put(Entry_Table.edition_id.getNameAlias().getQuery(), result31);
        } else {
            values.putNull(Entry_Table.edition_id.getNameAlias().getQuery());
        }
        if (model.entry_url != null) {
            String result32 = model.entry_url;
            values.put(Entry_Table.entry_url.getNameAlias().getQuery(), result32);
        } else {
            values.putNull(Entry_Table.entry_url.getNameAlias().getQuery());
        }
        if (model.entry_html_url != null) {
            String result33 = model.entry_html_url;
            values.put(Entry_Table.entry_html_url.getNameAlias().getQuery(), result33);
        } else {
            values.putNull(Entry_Table.entry_html_url.getNameAlias().getQuery());
        }
        if (model.entry_link_out_url != null) {
            String result34 = model.entry_link_out_url;
            values.put(Entry_Table.entry_link_out_url.getNameAlias().getQuery(), result34);
        } else {
            values.putNull(Entry_Table.entry_link_out_url.getNameAlias().getQuery());
        }
        if (model.type != null) {
            String result35 = model.type;
            values.put(Entry_Table.type.getNameAlias().getQuery(), result35);
        } else {
            values.putNull(Entry_Table.type.getNameAlias().getQuery());
        }
        if (model.tweet_text != null) {
            String result36 = model.tweet_text;
            values.put(Entry_Table.tweet_text.getNameAlias().getQuery(), result36);
        } else {
            values.putNull(Entry_Table.tweet_text.getNameAlias().getQuery());
        }
        if (model.youtube_url != null) {
            String result37 = model.youtube_url;
            values.put(Entry_Table.youtube_url.getNameAlias().getQuery(), result37);
        } else {
            values.putNull(Entry_Table.youtube_url.getNameAlias().getQuery());
        }
        if (model.huffpost_url != null) {
            String result38 = model.huffpost_url;
            values.put(Entry_Table.huffpost_url.getNameAlias().getQuery(), result38);
        } else {
            values.putNull(Entry_Table.huffpost_url.getNameAlias().getQuery());
        }
        if (model.bitly_url != null) {
            String result39 = model.bitly_url;
            values.put(Entry_Table.bitly_url.getNameAlias().getQuery(), result39);
        } else {
            values.putNull(Entry_Table.bitly_url.getNameAlias().getQuery());
        }
        if (model.comment_url != null) {
            String result40 = model.comment_url;
            values.put(Entry_Table.comment_url.getNameAlias().getQuery(), result40);
        } else {
            values.putNull(Entry_Table.comment_url.getNameAlias().getQuery());
        }
        if (model.url != null) {
            String result41 = model.url;
            values.put(Entry_Table.url.getNameAlias().getQuery(), result41);
        } else {
            values.putNull(Entry_Table.url.getNameAlias().getQuery());
        }
        // Primitive flags have no null state: true is written as 1 and false as 0, for example
        // sponsored = true puts 1.
        Integer result42 = model.entry_allow_comments ? 1 : 0;
        values.put(Entry_Table.entry_allow_comments.getNameAlias().getQuery(), result42);
        Integer result43 = model.sponsored ? 1 : 0;
        values.put(Entry_Table.sponsored.getNameAlias().getQuery(), result43);
        if (model.sigil != null) {
            String result44 = model.sigil;
            values.put(Entry_Table.sigil.getNameAlias().getQuery(), result44);
        } else {
            values.putNull(Entry_Table.sigil.getNameAlias().getQuery());
        }
        // The Blob wrapper and its byte array are checked separately. A null wrapper and a wrapper
        // holding a null array both end in putNull.
        byte[] htmlBlobValue = null;
        if (model.htmlBlob != null) {
            byte[] blobBytes = model.htmlBlob.blob;
            htmlBlobValue = blobBytes;
        }
        if (htmlBlobValue != null) {
            byte[] result45 = htmlBlobValue;
            values.put(Entry_Table.htmlBlob.getNameAlias().getQuery(), result45);
        } else {
            values.putNull(Entry_Table.htmlBlob.getNameAlias().getQuery());
        }
        if (model.splash_details_string != null) {
            String result46 = model.splash_details_string;
            values.put(Entry_Table.splash_details_string.getNameAlias().getQuery(), result46);
        } else {
            values.putNull(Entry_Table.splash_details_string.getNameAlias().getQuery());
        }
        if (model.entry_image_string != null) {
            String result47 = model.entry_image_string;
            values.put(Entry_Table.entry_image_string.getNameAlias().getQuery(), result47);
        } else {
            values.putNull(Entry_Table.entry_image_string.getNameAlias().getQuery());
        }
        // position is put directly as an Integer with no null branch, unlike the string columns
        // around it.
        Integer result48 = model.position;
        values.put(Entry_Table.position.getNameAlias().getQuery(), result48);
        if (model.section_name != null) {
            String result49 = model.section_name;
            values.put(Entry_Table.section_name.getNameAlias().getQuery(), result49);
        } else {
            values.putNull(Entry_Table.section_name.getNameAlias().getQuery());
        }
        Integer result50 = model.splash ? 1 : 0;
        values.put(Entry_Table.splash.getNameAlias().getQuery(), result50);
        // Nullable Boolean columns are stored through the registered type converter
        if (model.show_image != null) {
            // The converter's database value is cast to Integer, so the converter registered for
            // Boolean must return an Integer or this cast throws ClassCastException.
            Integer convertedShowImage = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.show_image);
            showImageValue = convertedShowImage;
        }
        if (showImageValue != null) {
            Integer result51 = showImageValue;
            values.put(Entry_Table.show_image.getNameAlias().getQuery(), result51);
        } else {
            values.putNull(Entry_Table.show_image.getNameAlias().getQuery());
        }
        if (model.published_date != null) {
            String result52 = model.published_date;
            values.put(Entry_Table.published_date.getNameAlias().getQuery(), result52);
        } else {
            values.putNull(Entry_Table.published_date.getNameAlias().getQuery());
        }
        // blog follows the same converter path as show_image. A null field stays SQL NULL, so a
        // stored NULL and a stored false remain distinct.
        if (model.blog != null) {
            Integer convertedBlog = (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.blog);
            blogValue = convertedBlog;
        }
        if (blogValue != null) {
            Integer result53 = blogValue;
            values.put(Entry_Table.blog.getNameAlias().getQuery(), result53);
        } else {
            values.putNull(Entry_Table.blog.getNameAlias().getQuery());
        }
        // These last two flags use the same 1/0 rule as the flags above and are the final two
        // columns of the insert query.
        Integer result54 = model.native_renderable ? 1 : 0;
        values.put(Entry_Table.native_renderable.getNameAlias().getQuery(), result54);
        Integer result55 = model.forceRenderAsWeb ? 1 : 0;
        values.put(Entry_Table.forceRenderAsWeb.getNameAlias().getQuery(), result55);
    }

    /**
     * Update and insert both receive identical values, including id. The cast to Entry makes the
     * call resolve to the private static overload rather than back to this method.
     */
    public final void bindToContentValues(ContentValues values, Model model) {
        Entry_Adapter.bindToInsertValues(values, (Entry) model);
    }

    /**
     * Shares the same helper as bindToContentValues, so a column added to the helper reaches both
     * the update and the insert path.
     */
    public final void bindToInsertValues(ContentValues values, Model model) {
        Entry_Adapter.bindToInsertValues(values, (Entry) model);
    }

    /**
     * Binds by 1-based position against getInsertStatementQuery: position n here is the n-th
     * column named there, for example 18 is htmlBlob and 21 is position. Column names are not
     * consulted on this path, so reordering the query shifts values into the wrong columns without
     * any error.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, Model model) {
        Entry m = (Entry) model;
        byte[] htmlBlobValue = null;
        if (m.id != null) {
            statement.bindString(1, m.id);
        } else {
            statement.bindNull(1);
        }
        if (m.section_link != null) {
            statement.bindString(2, m.section_link);
        } else {
            statement.bindNull(2);
        }
        if (m.label != null) {
            statement.bindString(3, m.label);
        } else {
            statement.bindNull(3);
        }
        if (m.edition_id != null) {
            statement.bindString(4, m.edition_id);
        } else {
            statement.bindNull(4);
        }
        if (m.entry_url != null) {
            statement.bindString(5, m.entry_url);
        } else {
            statement.bindNull(5);
        }
        if (m.entry_html_url != null) {
            statement.bindString(6, m.entry_html_url);
        } else {
            statement.bindNull(6);
        }
        if (m.entry_link_out_url != null) {
            statement.bindString(7, m.entry_link_out_url);
        } else {
            statement.bindNull(7);
        }
        if (m.type != null) {
            statement.bindString(8, m.type);
        } else {
            statement.bindNull(8);
        }
        if (m.tweet_text != null) {
            statement.bindString(9, m.tweet_text);
        } else {
            statement.bindNull(9);
        }
        if (m.youtube_url != null) {
            statement.bindString(10, m.youtube_url);
        } else {
            statement.bindNull(10);
        }
        if (m.huffpost_url != null) {
            statement.bindString(11, m.huffpost_url);
        } else {
            statement.bindNull(11);
        }
        if (m.bitly_url != null) {
            statement.bindString(12, m.bitly_url);
        } else {
            statement.bindNull(12);
        }
        if (m.comment_url != null) {
            statement.bindString(13, m.comment_url);
        } else {
            statement.bindNull(13);
        }
        if (m.url != null) {
            statement.bindString(14, m.url);
        } else {
            statement.bindNull(14);
        }
        // i is reset to 1 before each flag, so every flag binds 1 when true and 0 when false,
        // matching the ContentValues path.
        int i = 1;
        statement.bindLong(15, m.entry_allow_comments ? i : 0);
        i = 1;
        statement.bindLong(16, m.sponsored ? i : 0);
        if (m.sigil != null) {
            statement.bindString(17, m.sigil);
        } else {
            statement.bindNull(17);
        }
        // Same two-step check as the ContentValues path: a null wrapper or a null array both bind
        // NULL at position 18.
        if (m.htmlBlob != null) {
            htmlBlobValue = m.htmlBlob.blob;
        }
        if (htmlBlobValue != null) {
            statement.bindBlob(18, htmlBlobValue);
        } else {
            statement.bindNull(18);
        }
        if (m.splash_details_string != null) {
            statement.bindString(19, m.splash_details_string);
        } else {
            statement.bindNull(19);
        }
        if (m.entry_image_string != null) {
            statement.bindString(20, m.entry_image_string);
        } else {
            statement.bindNull(20);
        }
        // position is bound as a long with no null branch.
        statement.bindLong(21, m.position);
        if (m.section_name != null) {
            statement.bindString(22, m.section_name);
        } else {
            statement.bindNull(22);
        }
        i = 1;
        statement.bindLong(23, m.splash ? i : 0);
        // A null show_image binds NULL at 24. Otherwise the converter's Integer is unboxed and
        // widened to a long.
        Integer showImageValue = null;
        if (m.show_image != null) {
            Integer convertedShowImage =
                    (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(m.show_image);
            showImageValue = convertedShowImage;
        }
        if (showImageValue != null) {
            statement.bindLong(24, showImageValue.intValue());
        } else {
            statement.bindNull(24);
        }
        if (m.published_date != null) {
            statement.bindString(25, m.published_date);
        } else {
            statement.bindNull(25);
        }
        // blog repeats the show_image pattern at position 26, so NULL and false stay distinct here
        // as well.
        Integer blogValue = null;
        if (m.blog != null) {
            Integer convertedBlog =
                    (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(m.blog);
            blogValue = convertedBlog;
        }
        if (blogValue != null) {
            statement.bindLong(26, blogValue.intValue());
        } else {
            statement.bindNull(26);
        }
        i = 1;
        statement.bindLong(27, m.native_renderable ? i : 0);
        i = 1;
        statement.bindLong(28, m.forceRenderAsWeb ? i : 0);
    }

    /**
     * The column order here fixes the bind positions used by bindToInsertStatement: 28
     * placeholders for 28 columns. This is a plain INSERT, so inserting an `id` that is already
     * stored violates the primary key instead of replacing the row.
     */
    public final String getInsertStatementQuery() { return "INSERT INTO `Entry`(`id`,`section_link`,`label`,`edition_id`,`entry_url`,`entry_html_url`,`entry_link_out_url`,`type`,`tweet_text`,`youtube_url`,`huffpost_url`,`bitly_url`,`comment_url`,`url`,`entry_allow_comments`,`sponsored`,`sigil`,`htmlBlob`,`splash_details_string`,`entry_image_string`,`position`,`section_name`,`splash`,`show_image`,`published_date`,`blog`,`native_renderable`,`forceRenderAsWeb`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"; }

    /**
     * Overwrites every field of the given Entry from the cursor's current row, so the caller must
     * already have moved the cursor onto a row. Columns are found by name, so their order in the
     * cursor does not matter. A column missing from the projection (index -1) or holding NULL
     * resets the field to a default: null for references, false for primitive flags and 0 for
     * position. Loading a partial projection therefore clears the other fields instead of keeping
     * their old values.
     */
    public final void loadFromCursor(Cursor cursor, Model modelObject) {
        Entry model = (Entry) modelObject;
        // getColumnIndex uses the bare column name, without the backticks that appear in the
        // queries.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            String result0 = cursor.getString(index_id);
            model.id = result0;
        } else {
            model.id = null;
        }
        int index_section_link = cursor.getColumnIndex("section_link");
        if (index_section_link != -1 && !cursor.isNull(index_section_link)) {
            String result1 = cursor.getString(index_section_link);
            model.section_link = result1;
        } else {
            model.section_link = null;
        }
        int index_label = cursor.getColumnIndex("label");
        if (index_label != -1 && !cursor.isNull(index_label)) {
            String result2 = cursor.getString(index_label);
            model.label = result2;
        } else {
            model.label = null;
        }
        int index_edition_id = cursor.getColumnIndex("edition_id");
        if (index_edition_id != -1 && !cursor.isNull(index_edition_id)) {
            String result3 = cursor.getString(index_edition_id);
            model.edition_id = result3;
        } else {
            model.edition_id = null;
        }
        int index_entry_url = cursor.getColumnIndex("entry_url");
        if (index_entry_url != -1 && !cursor.isNull(index_entry_url)) {
            String result4 = cursor.getString(index_entry_url);
            model.entry_url = result4;
        } else {
            model.entry_url = null;
        }
        int index_entry_html_url = cursor.getColumnIndex("entry_html_url");
        if (index_entry_html_url != -1 && !cursor.isNull(index_entry_html_url)) {
            String result5 = cursor.getString(index_entry_html_url);
            model.entry_html_url = result5;
        } else {
            model.entry_html_url = null;
        }
        int index_entry_link_out_url = cursor.getColumnIndex("entry_link_out_url");
        if (index_entry_link_out_url != -1 && !cursor.isNull(index_entry_link_out_url)) {
            String result6 = cursor.getString(index_entry_link_out_url);
            model.entry_link_out_url = result6;
        } else {
            model.entry_link_out_url = null;
        }
        int index_type = cursor.getColumnIndex("type");
        if (index_type != -1 && !cursor.isNull(index_type)) {
            String result7 = cursor.getString(index_type);
            model.type = result7;
        } else {
            model.type = null;
        }
        int index_tweet_text = cursor.getColumnIndex("tweet_text");
        if (index_tweet_text != -1 && !cursor.isNull(index_tweet_text)) {
            String result8 = cursor.getString(index_tweet_text);
            model.tweet_text = result8;
        } else {
            model.tweet_text = null;
        }
        int index_youtube_url = cursor.getColumnIndex("youtube_url");
        if (index_youtube_url != -1 && !cursor.isNull(index_youtube_url)) {
            String result9 = cursor.getString(index_youtube_url);
            model.youtube_url = result9;
        } else {
            model.youtube_url = null;
        }
        int index_huffpost_url = cursor.getColumnIndex("huffpost_url");
        if (index_huffpost_url != -1 && !cursor.isNull(index_huffpost_url)) {
            String result10 = cursor.getString(index_huffpost_url);
            model.huffpost_url = result10;
        } else {
            model.huffpost_url = null;
        }
        int index_bitly_url = cursor.getColumnIndex("bitly_url");
        if (index_bitly_url != -1 && !cursor.isNull(index_bitly_url)) {
            String result11 = cursor.getString(index_bitly_url);
            model.bitly_url = result11;
        } else {
            model.bitly_url = null;
        }
        int index_comment_url = cursor.getColumnIndex("comment_url");
        if (index_comment_url != -1 && !cursor.isNull(index_comment_url)) {
            String result12 = cursor.getString(index_comment_url);
            model.comment_url = result12;
        } else {
            model.comment_url = null;
        }
        int index_url = cursor.getColumnIndex("url");
        if (index_url != -1 && !cursor.isNull(index_url)) {
            String result13 = cursor.getString(index_url);
            model.url = result13;
        } else {
            model.url = null;
        }
        int index_entry_allow_comments = cursor.getColumnIndex("entry_allow_comments");
        if (index_entry_allow_comments != -1 && !cursor.isNull(index_entry_allow_comments)) {
            // Only the exact value 1 reads as true: a stored 0 or 2 both give false, which matches
            // the 1/0 written by both bind paths.
            boolean result14 = cursor.getInt(index_entry_allow_comments) == 1;
            model.entry_allow_comments = result14;
        } else {
            boolean result15 = false;
            model.entry_allow_comments = result15;
        }
        int index_sponsored = cursor.getColumnIndex("sponsored");
        if (index_sponsored != -1 && !cursor.isNull(index_sponsored)) {
            boolean result16 = cursor.getInt(index_sponsored) == 1;
            model.sponsored = result16;
        } else {
            boolean result17 = false;
            model.sponsored = result17;
        }
        int index_sigil = cursor.getColumnIndex("sigil");
        if (index_sigil != -1 && !cursor.isNull(index_sigil)) {
            String result18 = cursor.getString(index_sigil);
            model.sigil = result18;
        } else {
            model.sigil = null;
        }
        int index_htmlBlob = cursor.getColumnIndex("htmlBlob");
        if (index_htmlBlob != -1 && !cursor.isNull(index_htmlBlob)) {
            // A new Blob is created around the bytes read on each load, rather than reusing the
            // model's previous wrapper.
            byte[] blobBytes = cursor.getBlob(index_htmlBlob);
            Blob result19 = new Blob(blobBytes);
            model.htmlBlob = result19;
        } else {
            model.htmlBlob = null;
        }
        int index_splash_details_string = cursor.getColumnIndex("splash_details_string");
        if (index_splash_details_string != -1 && !cursor.isNull(index_splash_details_string)) {
            String result20 = cursor.getString(index_splash_details_string);
            model.splash_details_string = result20;
        } else {
            model.splash_details_string = null;
        }
        int index_entry_image_string = cursor.getColumnIndex("entry_image_string");
        if (index_entry_image_string != -1 && !cursor.isNull(index_entry_image_string)) {
            String result21 = cursor.getString(index_entry_image_string);
            model.entry_image_string = result21;
        } else {
            model.entry_image_string = null;
        }
        int index_position = cursor.getColumnIndex("position");
        if (index_position != -1 && !cursor.isNull(index_position)) {
            // The int from the cursor is boxed into an Integer. A NULL or missing position falls
            // back to 0 rather than null.
            Integer result22 = cursor.getInt(index_position);
            model.position = result22;
        } else {
            Integer result23 = 0;
            model.position = result23;
        }
        int index_section_name = cursor.getColumnIndex("section_name");
        if (index_section_name != -1 && !cursor.isNull(index_section_name)) {
            String result24 = cursor.getString(index_section_name);
            model.section_name = result24;
        } else {
            model.section_name = null;
        }
        int index_splash = cursor.getColumnIndex("splash");
        if (index_splash != -1 && !cursor.isNull(index_splash)) {
            boolean result25 = cursor.getInt(index_splash) == 1;
            model.splash = result25;
        } else {
            boolean result26 = false;
            model.splash = result26;
        }
        int index_show_image = cursor.getColumnIndex("show_image");
        if (index_show_image != -1 && !cursor.isNull(index_show_image)) {
            // The column's int is boxed and passed to the Boolean converter, the reverse of the
            // getDBValue call in the bind paths, and the result is cast to Boolean. A NULL column
            // skips the converter and leaves show_image null.
            Boolean showImageValue = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(
                    cursor.getInt(index_show_image));
            model.show_image = showImageValue;
        } else {
            model.show_image = null;
        }
        int index_published_date = cursor.getColumnIndex("published_date");
        if (index_published_date != -1 && !cursor.isNull(index_published_date)) {
            String result27 = cursor.getString(index_published_date);
            model.published_date = result27;
        } else {
            model.published_date = null;
        }
        int index_blog = cursor.getColumnIndex("blog");
        if (index_blog != -1 && !cursor.isNull(index_blog)) {
            // Same converter round trip as show_image, so a NULL column leaves blog null rather
            // than false.
            Boolean blogValue = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(
                    cursor.getInt(index_blog));
            model.blog = blogValue;
        } else {
            model.blog = null;
        }
        int index_native_renderable = cursor.getColumnIndex("native_renderable");
        if (index_native_renderable != -1 && !cursor.isNull(index_native_renderable)) {
            boolean result28 = cursor.getInt(index_native_renderable) == 1;
            model.native_renderable = result28;
        } else {
            boolean result29 = false;
            model.native_renderable = result29;
        }
        int index_forceRenderAsWeb = cursor.getColumnIndex("forceRenderAsWeb");
        if (index_forceRenderAsWeb != -1 && !cursor.isNull(index_forceRenderAsWeb)) {
            boolean result30 = cursor.getInt(index_forceRenderAsWeb) == 1;
            model.forceRenderAsWeb = result30;
        } else {
            boolean result31 = false;
            model.forceRenderAsWeb = result31;
        }
    }

    /**
     * The definition is passed straight to ModelAdapter; this adapter declares no fields of its
     * own.
     */
    public Entry_Adapter(DatabaseDefinition databaseDefinition) { super(databaseDefinition); }

    /**
     * Entry point used by the base class; the cast to Entry selects the private static overload
     * that builds the clause.
     */
    public final ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryConditionClause((Entry) model);
    }

    /**
     * Identifies a row by id alone, matching PRIMARY KEY(`id`) in the creation query. The clause
     * uses the model's current id, so changing id in memory makes later lookups and updates target
     * a different row.
     */
    private static ConditionGroup getPrimaryConditionClause(Entry model) {
        ConditionGroup clause = ConditionGroup.clause();
        Entry m = model;
        clause.and(Entry_Table.id.eq(m.id));
        return clause;
    }

    /**
     * Runs SELECT COUNT over the rows whose id equals the model's id, using the given wrapper. Any
     * count above 0 reports that the row exists.
     */
    public final boolean exists(Model model, DatabaseWrapper wrapper) {
        Entry m = (Entry) model;
        return new Select(Method.count()).from(Entry.class).where(getPrimaryConditionClause(m)).count(wrapper) > 0;
    }

    /**
     * Column names and order here must match the insert query. Flags, position, show_image and
     * blog are INTEGER because both bind paths store them as numbers, and htmlBlob is BLOB to hold
     * the raw bytes. IF NOT EXISTS turns this into a no-op when the table already exists, so
     * editing columns here does not change a table that is already stored.
     */
    public final String getCreationQuery() { return "CREATE TABLE IF NOT EXISTS `Entry`(`id` TEXT,`section_link` TEXT,`label` TEXT,`edition_id` TEXT,`entry_url` TEXT,`entry_html_url` TEXT,`entry_link_out_url` TEXT,`type` TEXT,`tweet_text` TEXT,`youtube_url` TEXT,`huffpost_url` TEXT,`bitly_url` TEXT,`comment_url` TEXT,`url` TEXT,`entry_allow_comments` INTEGER,`sponsored` INTEGER,`sigil` TEXT,`htmlBlob` BLOB,`splash_details_string` TEXT,`entry_image_string` TEXT,`position` INTEGER,`section_name` TEXT,`splash` INTEGER,`show_image` INTEGER,`published_date` TEXT,`blog` INTEGER,`native_renderable` INTEGER,`forceRenderAsWeb` INTEGER, PRIMARY KEY(`id`));"; }
}
