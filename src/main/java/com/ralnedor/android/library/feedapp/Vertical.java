/*
 * Describes one section of the feed app, built from a VerticalType constant and a
 * Feed.ContentType, with its feed URL, display names, colors, ad key, numeric madmen key and
 * edition. Both constructors go through init, which fills the instance fields and calls the
 * overridable getFeedUrl, getDisplayName, reviseColors and getAdKey, so subclasses shape the
 * result. The static tables colorLights and colorDarkStrs are indexed by VerticalType ordinal, and
 * madmenKeys is filled in the static block at the end. Static helpers turn text names into
 * VerticalType values. The membership tests work by substring matching on constant names and by
 * ordinal ranges.
 */
package com.ralnedor.android.library.feedapp;

import android.graphics.Color;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.softcache.Feed;

import java.util.HashMap;
import java.util.Map;

public abstract class Vertical {
    private static HPLog hpLog = new HPLog(Vertical.class);

    /**
     * Cached copy of VerticalType.values(), read by hasDuplicate to step through the types that
     * come after a given ordinal.
     */
    public static VerticalType[] verticalTypes = VerticalType.values();

    /**
     * One entry per VerticalType, read as colorLights[type.ordinal()] by the short constructor.
     * Adding, removing or reordering an enum constant without changing this array the same way
     * gives the wrong color, or an ArrayIndexOutOfBoundsException for constants past the end.
     */
    protected static final int[] colorLights = {
        -14726338, // VerticalType.Home
        -14726338, // VerticalType.UK_Home
        -14726338, // VerticalType.Canada_Home
        -14726338, // VerticalType.France_Home

        -14120505, // VerticalType.UK_Politics
        -14120505, // VerticalType.Canada_Politics
        -14120505, // VerticalType.Politics
        -10466402, // VerticalType.UK_World
        -13659697, // VerticalType.Business
        -10466402, // VerticalType.Canada_Business
        -1335007, // VerticalType.Media
        -9342848, // VerticalType.Technology
        -9342848, // VerticalType.UK_Technology

        -5431517, // VerticalType.Entertainment
        -5431517, // VerticalType.UK_Entertainment
        -5431517, // VerticalType.Celebrity
        -5431517, // VerticalType.UK_Celebrity
        -3004377, // VerticalType.Comedy
        -3004377, // VerticalType.UK_Comedy
        -10395038, // VerticalType.Sports
        -3597193, // VerticalType.Style
        -3597193, // VerticalType.UK_Style
        -3597193, // VerticalType.Canada_Style
        -13870236, // VerticalType.Culture
        -13870236, // VerticalType.UK_Culture
        -3597193, // VerticalType.UK_Lifestyle

        -13659697, // VerticalType.World
        -10246144, // VerticalType.Green
        -10650476, // VerticalType.Science
        -8431511, // VerticalType.Food
        -5191262, // VerticalType.KitchenDaily
        -8431298, // VerticalType.Crime
        -10325646, // VerticalType.Weird_News
        -12802619, // VerticalType.Travel
        -5431517, // VerticalType.TV
        -14013910, // VerticalType.Canada_Living

        -14013910, // VerticalType.Healthy_Living
        -14013910, // VerticalType.Health_and_Fitness
        -14013910, // VerticalType.Health_News
        -14013910, // VerticalType.Mindful_Living
        -4557894, // VerticalType.Women
        -6710887, // VerticalType.Black_Voices
        -6710887, // VerticalType.Latino_Voices
        -6710887, // VerticalType.Gay_Voices
        -9153642, // VerticalType.Parents
        -2569851, // VerticalType.Weddings
        -12549225, // VerticalType.Divorce
        -6710887, // VerticalType.Fifty
        -6710887, // VerticalType.Arts
        -893184, // VerticalType.Books
        -5345559, // VerticalType.Religion
        -1150293, // VerticalType.Impact
        -25344, // VerticalType.Good_News

        -1200121, // VerticalType.Education
        -10118960, // VerticalType.College
        -10118960, // VerticalType.UK_College
        -10118960, // VerticalType.High_School
        -10466402, // VerticalType.Small_Business
        -14726338, // VerticalType.Chicago

        -14726338, // VerticalType.DC
        -14726338, // VerticalType.Denver
        -14726338, // VerticalType.Detroit
        -14726338, // VerticalType.Los_Angeles
        -14726338, // VerticalType.Miami
        -14726338, // VerticalType.New_York
        -14726338, // VerticalType.San_Francisco
        -14726338, // VerticalType.France_Presidentielle_2012
        -14726338, // VerticalType.France_Economie
        -14726338, // VerticalType.France_International
        -14726338, // VerticalType.France_Culture
        -14726338, // VerticalType.France_Tendances
        -14726338, // VerticalType.BigNews
    };

    /**
     * Follows the same ordinal order as colorLights. init passes each string to Color.parseColor,
     * so every entry must be in a format that method accepts or construction throws
     * IllegalArgumentException.
     */
    protected static final String[] colorDarkStrs = {
        "#317162", // VerticalType.Home
        "#317162", // VerticalType.UK_Home
        "#317162", // VerticalType.Canada_Home
        "#317162", // VerticalType.France_Home

        "#134F89", // VerticalType.UK_Politics
        "#134F89", // VerticalType.Canada_Politics
        "#134F89", // VerticalType.Politics
        "#2D256C", // VerticalType.UK_World
        "#145794", // VerticalType.Business
        "#2D256C", // VerticalType.Canada_Business
        "#DF5F26", // VerticalType.Media
        "#34343A", // VerticalType.Technology
        "#34343A", // VerticalType.UK_Technology

        "#7C1315", // VerticalType.Entertainment
        "#7C1315", // VerticalType.UK_Entertainment
        "#7C1315", // VerticalType.Celebrity
        "#7C1315", // VerticalType.UK_Celebrity
        "#9E1D20", // VerticalType.Comedy
        "#9E1D20", // VerticalType.UK_Comedy
        "#222222", // VerticalType.Sports
        "#85194C", // VerticalType.Style
        "#85194C", // VerticalType.UK_Style
        "#85194C", // VerticalType.Canada_Style
        "#51b5a9", // VerticalType.Culture
        "#51b5a9", // VerticalType.UK_Culture
        "#85194C", // VerticalType.UK_Lifestyle

        "#145794", // VerticalType.World
        "#3C7E00", // VerticalType.Green
        "#123d60", // VerticalType.Science
        "#481327", // VerticalType.Food
        "#596e33", // VerticalType.KitchenDaily
        "#513420", // VerticalType.Crime
        "#ed7c00", // VerticalType.Weird_News
        "#26748D", // VerticalType.Travel
        "#7C1315", // VerticalType.TV
        "#7ab4c2", // VerticalType.Canada_Living

        "#7ab4c2", // VerticalType.Healthy_Living
        "#7ab4c2", // VerticalType.Health_and_Fitness
        "#7ab4c2", // VerticalType.Health_News
        "#7ab4c2", // VerticalType.Mindful_Living
        "#996699", // VerticalType.Women
        "#ed4c4c", // VerticalType.Black_Voices
        "#ed4c4c", // VerticalType.Latino_Voices
        "#ed4c4c", // VerticalType.Gay_Voices
        "#8dc63f", // VerticalType.Parents
        "#d98bac", // VerticalType.Weddings
        "#0D4150", // VerticalType.Divorce
        "#676767", // VerticalType.Fifty
        "#676767", // VerticalType.Arts
        "#D71600", // VerticalType.Books
        "#7b1f93", // VerticalType.Religion
        "#E91E86", // VerticalType.Impact
        "#e28a26", // VerticalType.Good_News

        "#D28500", // VerticalType.Education
        "#365D8A", // VerticalType.College
        "#365D8A", // VerticalType.UK_College
        "#365D8A", // VerticalType.High_School
        "#2D256C", // VerticalType.Small_Business
        "#317162", // VerticalType.Chicago

        "#317162", // VerticalType.DC
        "#317162", // VerticalType.Denver
        "#317162", // VerticalType.Detroit
        "#317162", // VerticalType.Los_Angeles
        "#317162", // VerticalType.Miami
        "#317162", // VerticalType.New_York
        "#317162", // VerticalType.San_Francisco
        "#317162", // VerticalType.France_Presidentielle_2012
        "#317162", // VerticalType.France_Economie
        "#317162", // VerticalType.France_International
        "#317162", // VerticalType.France_Culture
        "#317162", // VerticalType.France_Tendances
        "#317162", // VerticalType.BigNews
    };

    // MadMen keys by vertical type
    protected static Map<VerticalType, Integer> madmenKeys = new HashMap<VerticalType, Integer>();

    public String displayName;
    public String displayNameShort;
    /**
     * Set equal to displayName in init; only a subclass or caller that changes one of the two
     * makes them differ.
     */
    public String displayNameInternational;

    /**
     * Copied from madmenKeys in init, or -1 when the type has no entry there.
     */
    public int madmenKey;
    public int colorLight = Color.BLACK;
    /**
     * Placeholder until init overwrites it with the constructor's dark color string, as it does
     * colorLight and colorDark.
     */
    public String colorDarkStr = "#058B7B";
    public int colorDark = Color.BLACK;
    /**
     * Two-entry arrays built in init: the base color, then the same color passed through
     * Common.increaseColorBrightness with 0.1.
     */
    public int[] colorDarkGradient;
    public int[] colorLightGradient;
    public boolean isSwitchTitleColor = false; // use dark color on title bar
    public boolean isSwitchNavBarColor = false;

    public VerticalType verticalType;
    /**
     * Defaults to EditionList.US in init and is replaced by the first other edition whose
     * verticalTypePrefix occurs in the type name.
     */
    public Edition edition;
    /**
     * False only for Healthy_Living, KitchenDaily and Fifty; true for every other type.
     */
    public boolean isHuffPost;
    /**
     * Derived by getAdKey in init, e.g. Weird_News gives "weird-news".
     */
    public String adKey = "";
    public boolean isFavorite = false;
    /**
     * Cleared in init for types whose name holds the FR edition prefix but not "Home".
     */
    public boolean isVertical = true;

    /**
     * Created in init with the constructor's content type, with its URL taken from getFeedUrl.
     */
    public Feed feed;

    /**
     * Called from init during construction, so an override runs before the subclass's own field
     * initializers and constructor body and must not depend on them.
     */
    protected abstract String getFeedUrl(VerticalType verticalType);

    /**
     * Takes default colors from the ordinal-indexed tables, so every VerticalType needs an entry
     * in both colorLights and colorDarkStrs.
     */
    public Vertical(VerticalType verticalType, Feed.ContentType contentType) {
        init(verticalType, contentType, colorLights[verticalType.ordinal()], colorDarkStrs[verticalType.ordinal()]);
    }

    /**
     * Skips the static color tables and uses the given colors; the rest of init runs the same way.
     */
    public Vertical(VerticalType verticalType, Feed.ContentType contentType, int defaultColorLight, String defaultColorDarkStr) {
        init(verticalType, contentType, defaultColorLight, defaultColorDarkStr);
    }

    /**
     * Never returns null: an unknown name falls back to VerticalType.Home, e.g. "Nonsense" gives
     * Home after getVerticalType logs the failure.
     */
    public static VerticalType getVerticalTypeWild(String verticalTypeName) {
        VerticalType vertical_type = getVerticalType(verticalTypeName);
        return(vertical_type != null ? vertical_type : VerticalType.Home);
    }

    /**
     * Maps a text name to a VerticalType, or returns null when no constant matches. A null
     * argument throws NullPointerException at the first equals.
     */
    public static VerticalType getVerticalType(String verticalTypeName) {
        VerticalType vertical_type = null;
        // The bare edition names "UK", "Canada" and "France" stand for each edition's home type,
        // because valueOf has no constants by those names.
        if (verticalTypeName.equals("UK")) {
            vertical_type = VerticalType.UK_Home;
        } else if (verticalTypeName.equals("Canada")) {
            vertical_type = VerticalType.Canada_Home;
        } else if (verticalTypeName.equals("France")) {
            vertical_type = VerticalType.France_Home;
        } else {
            // Spaces become underscores so names as shown to users resolve, e.g. "Weird News"
            // becomes Weird_News.
            verticalTypeName = verticalTypeName.replace(" ", "_");
            try {
                // valueOf is case-sensitive and exact, so "politics" fails; the
                // IllegalArgumentException is logged and null is returned.
                vertical_type = VerticalType.valueOf(verticalTypeName);
            } catch (java.lang.IllegalArgumentException e) {
                hpLog.w(e);
            }
        }

        return vertical_type;
    }

    protected void init(VerticalType verticalType, Feed.ContentType contentType, int defaultColorLight, String defaultColorDarkStr) {
        // Must be set first, because the isVertical test, toString and the belong-to checks later
        // in init all read this field.
        this.verticalType = verticalType;

        // Skip edition vertical in France Edition
        isVertical = !(isBelongToEdition(EditionList.FR) && !isBelongToHome());

        // A new Feed is made on each init call; the URL comes from the subclass hook for this
        // type.
        feed = new Feed(contentType);
        feed.setUrl(getFeedUrl(verticalType));

        // Order matters here: displayNameShort falls back to displayName, so getDisplayName must
        // run first.
        displayName = getDisplayName(verticalType);
        displayNameInternational = displayName;
        displayNameShort = getDisplayNameShort(displayName, verticalType);
        colorLight = defaultColorLight;
        // Color.parseColor throws IllegalArgumentException on a malformed string, which aborts
        // construction.
        colorDark = Color.parseColor(defaultColorDarkStr);
        colorDarkStr = defaultColorDarkStr;
        // Runs after the base colors are set and before the gradients are built, so any color a
        // subclass changes here also reaches colorDarkGradient and colorLightGradient.
        reviseColors();
        adKey = getAdKey(verticalType);
        // Types missing from madmenKeys, such as UK_Home or France_Economie, get -1.
        madmenKey = madmenKeys.containsKey(verticalType) ? madmenKeys.get(verticalType).intValue() : -1;

        colorDarkGradient= new int[2];
        colorDarkGradient[0] = colorDark;
        colorDarkGradient[1] = Common.increaseColorBrightness(colorDark, 0.1);

        colorLightGradient= new int[2];
        colorLightGradient[0] = colorLight;
        colorLightGradient[1] = Common.increaseColorBrightness(colorLight, 0.1);

        // Default to US, replaced by the first other edition whose prefix the name contains
        edition = EditionList.US;
        // Which edition wins depends on the order of EditionList.editionList, since the loop stops
        // at the first prefix match. US is skipped so it remains only the fallback.
        for(Edition tmpedition : EditionList.editionList) {
            if(tmpedition != EditionList.US && toString().contains(tmpedition.verticalTypePrefix)) {
                edition = tmpedition;
                break;
            }
        }

        // Exact comparisons, so types whose names only contain these names, such as Health_News,
        // stay true.
        isHuffPost = verticalType != VerticalType.Healthy_Living &&
                verticalType != VerticalType.KitchenDaily &&
                verticalType != VerticalType.Fifty;

        // Switch the color of slide title bar to darker
        if (isBelongToHome() || isBelongToLocal() ||
                (verticalType == VerticalType.Parents)
           ) {
            // This flag is never set back to false here, so it stays true for Home-named types,
            // the local range and Parents, and false for the rest unless a subclass changes it.
            isSwitchTitleColor = true;
        }
    }

    /**
     * Hook for subclasses; empty here, so the constructor's colors stand as given.
     */
    protected void reviseColors() {
    }

    /**
     * Lowercases the constant name and turns underscores into hyphens, e.g. UK_Home gives
     * "uk-home". Home alone is replaced by "premium"; UK_Home and the other Home types keep their
     * derived keys.
     */
    protected String getAdKey(VerticalType verticalType) {
        String adKey = verticalType.toString().toLowerCase().replace("_", "-");
        // Home is unique and gets "premium"
        if (verticalType == VerticalType.Home) {
            adKey = "premium";
        }
        return adKey;
    }

    /**
     * Returns a text key for five types only and null for every other type, so callers must handle
     * null.
     */
    protected String getFeedKey(VerticalType verticalType) {
        String feedKey = null;
        if (verticalType == VerticalType.UK_Home) {
            feedKey = "UK";
        } else if (verticalType == VerticalType.Canada_Home) {
            feedKey = "Canada";
        } else if (verticalType == VerticalType.France_Home) {
            feedKey = "France";
        } else if (verticalType == VerticalType.UK_World) {
            feedKey = "World";
        } else if (verticalType == VerticalType.KitchenDaily) {
            feedKey = "KitchenDaily";
        }
        return feedKey;
    }

    /**
     * For each prefix in EditionList.verticalTypePrefixes that the name contains, cuts that many
     * characters off the front. Prefixes are checked in array order, and more than one can apply
     * one after another.
     */
    protected String getNameWithoutPrefix() {
        String display_name = verticalType.toString();
        for (int i = 0; i < EditionList.verticalTypePrefixes.length; i++) {
            if (display_name.contains(EditionList.verticalTypePrefixes[i])) {
                display_name = display_name.substring(EditionList.verticalTypePrefixes[i].length());
            }
        }
        return display_name;
    }

    /**
     * Builds the default label from the unprefixed name with underscores turned into spaces, e.g.
     * Weird_News gives "Weird News". The chain below then overrides the label for a few types.
     */
    protected String getDisplayName(VerticalType verticalType) {
        String display_name = getNameWithoutPrefix();
        display_name = display_name.replace("_", " ");

        if (verticalType == VerticalType.Fifty) {
            display_name = "Huff/Post50";
        } else if (isBelongTo(VerticalType.Technology)) {
            display_name = "Tech";
        } else if (verticalType == VerticalType.UK_College) {
            display_name = "Education";
        } else if (verticalType == VerticalType.KitchenDaily) {
            display_name = "Kitchen Daily";
        } else if (verticalType == VerticalType.France_Home) {
            // These labels come from Android string resources through AppHuffPost.app, so that
            // application object must be available before a France_Home,
            // France_Presidentielle_2012 or France_Economie vertical is built.
            display_name = AppHuffPost.app.getString(R.string.vertical_home);
        } else if (verticalType == VerticalType.France_Presidentielle_2012) {
            display_name = AppHuffPost.app.getString(R.string.vertical_president);
        } else if (verticalType == VerticalType.France_Economie) {
            display_name = AppHuffPost.app.getString(R.string.vertical_economy);
        }
        return display_name;
    }

    /**
     * Picks a shorter label by exact type match and otherwise returns displayName unchanged.
     * UK_Technology is not listed, but it already reads "Tech" through getDisplayName.
     */
    protected String getDisplayNameShort(String displayName, VerticalType verticalType) {
        String display_name_short = displayName;
        if (verticalType == VerticalType.Technology) {
            display_name_short = "Tech";
        } else if (verticalType == VerticalType.Entertainment || verticalType == VerticalType.UK_Entertainment) {
            display_name_short = "Entertain";
        } else if (verticalType == VerticalType.Healthy_Living) {
            display_name_short = "Living";
        } else if (verticalType == VerticalType.Health_and_Fitness) {
            display_name_short = "Fitness";
        } else if (verticalType == VerticalType.Mindful_Living) {
            display_name_short = "Mindful";
        } else if (verticalType == VerticalType.Health_News) {
            display_name_short = "Health";
        } else if (verticalType == VerticalType.New_York) {
            display_name_short = "NY";
        } else if (verticalType == VerticalType.Los_Angeles) {
            display_name_short = "LA";
        } else if (verticalType == VerticalType.San_Francisco) {
            display_name_short = "SF";
        } else if (verticalType == VerticalType.Weird_News) {
            display_name_short = "Weird";
        } else if (verticalType == VerticalType.Black_Voices) {
            display_name_short = "Black";
        } else if (verticalType == VerticalType.Latino_Voices) {
            display_name_short = "Latino";
        } else if (verticalType == VerticalType.Fifty) {
            display_name_short = "Post50";
        } else if (verticalType == VerticalType.Small_Business) {
            display_name_short = "Small Busi";
        } else if (verticalType == VerticalType.KitchenDaily) {
            display_name_short = "Kitchen";
        }
        return display_name_short;
    }

    @Override
    public String toString() {
        return verticalType.toString();
    }

    /**
     * Removes the first edition type name found in the constant name, along with one more
     * character for the separator.
     */
    public String toStringCountryFree() {
        String ret_str = toString();
        for(Edition edition : EditionList.editionList) {
            String edstr = edition.editionType.toString();
            if (ret_str.contains(edstr)) {
                // Assumes the edition name sits at the start and is followed by a one-character
                // separator; for example, an edition whose type prints as "Canada" turns
                // Canada_Style into "Style".
                ret_str = ret_str.substring(edstr.length()+1);
                break;
            }
        }
        return ret_str;
    }

    /**
     * Because init sets displayNameInternational equal to displayName, this returns true unless
     * one of them is changed later.
     */
    @Deprecated
    public boolean hasDuplicateVertical() {
        return displayName.equals(displayNameInternational);
    }

    /**
     * Matches by substring, so a UK_Culture or France_Culture vertical belongs to Culture, and
     * every type belongs to itself.
     */
    public boolean isBelongTo(VerticalType vt) {
        return verticalType.toString().contains(vt.toString());
    }

    public boolean isBelongToHome() {
        return verticalType.toString().contains(VerticalType.Home.toString());
    }
    /**
     * Same ordinal range as the no-argument overload, but it also requires the given edition, not
     * this vertical's edition field, to be EditionList.US.
     */
    public boolean isBelongToLocal(Edition edition) {
        return verticalType.ordinal() >= VerticalType.Chicago.ordinal()
            && verticalType.ordinal() < VerticalType.BigNews.ordinal()
            && edition == EditionList.US;
    }
    /**
     * True when the constant name contains the edition's verticalTypePrefix anywhere.
     */
    public boolean isBelongToEdition(Edition edition) {
        return verticalType.toString().contains(edition.verticalTypePrefix.toString());
    }
    /**
     * Covers ordinals from Chicago up to but not including BigNews, which takes in the five
     * France_ constants between San_Francisco and BigNews. Inserting a constant inside this range
     * makes it local.
     */
    public boolean isBelongToLocal() {
        return verticalType.ordinal() >= VerticalType.Chicago.ordinal()
            && verticalType.ordinal() < VerticalType.BigNews.ordinal();
    }
    /**
     * Scans only the types declared after this one. It returns true when a later vertical in the
     * given edition has a name containing this name; e.g. Culture finds UK_Culture if that
     * vertical's edition is the argument, but UK_Culture never finds Culture.
     */
    public boolean hasDuplicate(Edition edition) {
        int order = verticalType.ordinal();
        for(int i=order+1; i < verticalTypes.length; i++) {
            // VerticalList must already hold a vertical for every later type, because the result
            // is dereferenced without a check.
            Vertical vertical = VerticalList.get(verticalTypes[i]);
            if (vertical.edition == edition && vertical.toString().contains(toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies every color field and both title/nav-bar flags from another vertical, leaving names,
     * feed and keys unchanged.
     */
    protected void copyColors(Vertical other) {
        colorLight = other.colorLight;
        colorDarkStr = other.colorDarkStr;
        colorDark = other.colorDark;
        // The gradient arrays are assigned by reference, so afterwards both verticals share the
        // same two arrays and writing to one changes both.
        colorDarkGradient = other.colorDarkGradient;
        colorLightGradient = other.colorLightGradient;
        isSwitchTitleColor = other.isSwitchTitleColor;
        isSwitchNavBarColor = other.isSwitchNavBarColor;
    }

    /**
     * A separate enum from VerticalType: it shares some constant names but has different ordinals,
     * so matching its values to VerticalType works by name, not by ordinal.
     */
    public enum VerticalType_V49 {
        Home,
        Politics,
        Business,
        Media,
        Culture,
        Entertainment,
        Celebrity,
        Comedy,
        Sports,
        Style,
        World,
        Green,
        Food,
        Travel,
        Technology,
        Healthy_Living,
        Divorce,
        Arts,
        Books,
        Religion,
        Impact,
        Education,
        College,
        Women,
        Crime,
        Weird_News,
        New_York,
        Los_Angeles,
        San_Francisco,
        Chicago,
        Denver,
    }

    public enum VerticalType_V51 {
        Home,
        UK_Home,
        Canada_Home,
        Politics,
        UK_Politics,
        Canada_Politics,
        Business,
        Canada_Business,
        Media,
        Technology,
        Entertainment,
        UK_Entertainment,
        Celebrity,
        Comedy,
        UK_Comedy,
        Sports,
        Canada_Sports,
        Style,
        UK_Style,
        UK_Lifestyle,
        World,
        UK_World,
        Green,
        Food,
        Travel,
        Healthy_Living,
        Women,
        Black_Voices,
        Latino_Voices,
        Parents,
        Divorce,
        Culture,
        Arts,
        Books,
        Religion,
        Impact,
        Education,
        College,
        Crime,
        Weird_News,
        New_York,
        Los_Angeles,
        San_Francisco,
        Chicago,
        Denver,
    }

    /**
     * Declares TV nowhere and places BigNews right after San_Francisco, so its ordinals differ
     * from both VerticalType_V53 and VerticalType from Culture onward.
     */
    public enum VerticalType_V52 {
        Home,
        UK_Home,
        Canada_Home,

        UK_Politics,
        Canada_Politics,
        Politics,
        Business,
        Canada_Business,
        Media,
        Technology,
        Entertainment,
        UK_Entertainment,
        Celebrity,
        UK_Celebrity,
        Comedy,
        UK_Comedy,
        Sports,
        Style,
        UK_Style,
        Canada_Style,
        Culture,
        UK_Culture,
        UK_Lifestyle,

        World,
        UK_World,

        Green,
        Food,
        KitchenDaily,
        Crime,
        Weird_News,
        Travel,
        Canada_Living,
        Healthy_Living,
        Health_and_Fitness,
        Health_News,
        Mindful_Living,
        Women,
        Black_Voices,
        Latino_Voices,
        Gay_Voices,
        Parents,
        Weddings,
        Divorce,
        Fifty,
        Arts,
        Books,
        Religion,
        Impact,
        Education,
        College,
        UK_College,
        High_School,
        Small_Business,
        Chicago,
        DC,
        Denver,

        Detroit,
        Los_Angeles,
        Miami,
        New_York,
        San_Francisco,

        BigNews,
    }

    public enum VerticalType_V53 {
        Home,
        UK_Home,
        Canada_Home,

        UK_Politics,
        Canada_Politics,
        Politics,
        Business,
        Canada_Business,
        Media,
        Technology,
        Entertainment,
        UK_Entertainment,
        Celebrity,
        UK_Celebrity,
        Comedy,
        UK_Comedy,
        Sports,
        Style,
        UK_Style,
        Canada_Style,
        Culture,
        UK_Culture,
        UK_Lifestyle,

        World,
        UK_World,

        Green,
        Food,
        KitchenDaily,
        Crime,
        Weird_News,
        Travel,
        TV,
        Canada_Living,
        Healthy_Living,
        Health_and_Fitness,
        Health_News,
        Mindful_Living,
        Women,
        Black_Voices,
        Latino_Voices,
        Gay_Voices,
        Parents,
        Weddings,
        Divorce,
        Fifty,
        Arts,
        Books,
        Religion,
        Impact,
        Education,
        College,
        UK_College,
        High_School,
        Small_Business,
        Chicago,
        DC,
        Denver,
        Detroit,
        Los_Angeles,
        Miami,
        New_York,
        San_Francisco,
        BigNews,
    }

    /**
     * Ordinals also set the Chicago-to-BigNews local range and the forward scan in hasDuplicate,
     * so appending or moving a constant affects more than the color tables.
     */
    public enum VerticalType {
        // Order matters: ordinals index colorLights and colorDarkStrs
        Home,
        UK_Home,
        Canada_Home,
        France_Home,
        UK_Politics,
        Canada_Politics,
        Politics,
        UK_World,

        Business,
        Canada_Business,
        Media,
        Technology,
        UK_Technology,
        Entertainment,
        UK_Entertainment,
        Celebrity,
        UK_Celebrity,
        Comedy,
        UK_Comedy,
        Sports,
        Style,
        UK_Style,
        Canada_Style,
        Culture,
        UK_Culture,
        UK_Lifestyle,

        World,
        Green,
        Science,

        Food,
        KitchenDaily,
        Crime,
        Weird_News,
        Travel,
        TV,
        Canada_Living,

        Healthy_Living,
        Health_and_Fitness,
        Health_News,
        Mindful_Living,
        Women,
        Black_Voices,
        Latino_Voices,
        Gay_Voices,
        Parents,
        Weddings,
        Divorce,
        Fifty,
        Arts,
        Books,
        Religion,
        Impact,
        Good_News,

        Education,
        College,
        UK_College,
        High_School,
        Small_Business,
        Chicago,
        DC,
        Denver,

        Detroit,
        Los_Angeles,
        Miami,
        New_York,
        San_Francisco,

        France_Presidentielle_2012,
        France_Economie,
        France_International,
        France_Culture,
        France_Tendances,

        /**
         * Upper bound of the local range and the last index the color tables must cover.
         */
        BigNews,
    }

    static {
        // Static initializers run in textual order, so madmenKeys is already created when this
        // block runs. Types not put here get -1 in init.
        madmenKeys.put(VerticalType.Healthy_Living, 10000129);
        madmenKeys.put(VerticalType.Arts, 10000132);
        madmenKeys.put(VerticalType.Black_Voices, 10000133);
        madmenKeys.put(VerticalType.Books, 10000134);
        madmenKeys.put(VerticalType.Business, 10000135);
        madmenKeys.put(VerticalType.Celebrity, 10000136);
        madmenKeys.put(VerticalType.Chicago, 10000137);
        madmenKeys.put(VerticalType.College, 10000138);
        madmenKeys.put(VerticalType.Comedy, 10000139);
        madmenKeys.put(VerticalType.Crime, 10000141);
        madmenKeys.put(VerticalType.Culture, 10000142);
        madmenKeys.put(VerticalType.DC, 10000143);
        madmenKeys.put(VerticalType.Denver, 10000144);
        madmenKeys.put(VerticalType.Divorce, 10000145);
        madmenKeys.put(VerticalType.Education, 10000146);
        madmenKeys.put(VerticalType.Entertainment, 10000147);
        madmenKeys.put(VerticalType.Food, 10000148);
        madmenKeys.put(VerticalType.Gay_Voices, 10000149);
        madmenKeys.put(VerticalType.Green, 10000151);
        madmenKeys.put(VerticalType.High_School, 10000152);
        madmenKeys.put(VerticalType.Home, 10000130);
        madmenKeys.put(VerticalType.Fifty, 10000131);
        madmenKeys.put(VerticalType.Impact, 10000153);
        madmenKeys.put(VerticalType.Latino_Voices, 10000155);
        madmenKeys.put(VerticalType.Los_Angeles, 10000154);
        madmenKeys.put(VerticalType.Media, 10000156);
        madmenKeys.put(VerticalType.New_York, 10000157);
        madmenKeys.put(VerticalType.Parents, 10000158);
        madmenKeys.put(VerticalType.Politics, 10000160);
        madmenKeys.put(VerticalType.Religion, 10000161);
        madmenKeys.put(VerticalType.San_Francisco, 10000162);
        madmenKeys.put(VerticalType.Small_Business, 10000163);
        madmenKeys.put(VerticalType.Sports, 10000164);
        madmenKeys.put(VerticalType.Style, 10000165);
        madmenKeys.put(VerticalType.Technology, 10000166);
        madmenKeys.put(VerticalType.Travel, 10000167);
        madmenKeys.put(VerticalType.Weddings, 10000168);
        madmenKeys.put(VerticalType.Weird_News, 10000169);
        madmenKeys.put(VerticalType.Women, 10000170);
        madmenKeys.put(VerticalType.World, 10000171);
        madmenKeys.put(VerticalType.KitchenDaily, 10000184);
        // These three share Healthy_Living's value, so all four types report the same madmenKey.
        madmenKeys.put(VerticalType.Health_and_Fitness, 10000129);
        madmenKeys.put(VerticalType.Health_News, 10000129);
        madmenKeys.put(VerticalType.Mindful_Living, 10000129);

        madmenKeys.put(VerticalType.Detroit, 10000179);
        madmenKeys.put(VerticalType.Miami, 10000180);
        madmenKeys.put(VerticalType.TV, 10000183);

        // Canada international key
        madmenKeys.put(VerticalType.Canada_Living, 10000242);
        madmenKeys.put(VerticalType.Canada_Business, 10000243);
        madmenKeys.put(VerticalType.Canada_Style, 10000244);
        madmenKeys.put(VerticalType.Canada_Politics, 10000245);
        madmenKeys.put(VerticalType.Canada_Home, 10000246);

        madmenKeys.put(VerticalType.Science, 10000255);

        // Reuses Impact's value, so Good_News and Impact have equal madmenKeys.
        madmenKeys.put(VerticalType.Good_News, 10000153);

    }
}
