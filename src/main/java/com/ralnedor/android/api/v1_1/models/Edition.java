/*
 * Models one regional edition, filled either from API JSON via Gson field mapping or locally
 * through createFake, and passed between components as a Parcelable. Identity is the id alone:
 * getKey, equals and hashCode all use it, so two editions with the same id are interchangeable in
 * keyed lists. Locale helpers split a locale such as "en_US" into language and country, and the
 * search URL is a format string filled with an encoded query.
 */
package com.ralnedor.android.api.v1_1.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralnedor.android.api.list.Keyable;

import java.net.URLEncoder;

/**
 * As a Keyable the key is the id and the URL is the sections URL, which setUrl overwrites.
 */
public class Edition implements Keyable, Parcelable {

    public static final String DEFAULT_EDITION = "us";
    public static final String FRENCH_EDITION_ID = "fr";
    public static final String GERMANY_EDITION_ID = "de";
    
    /**
     * Gson maps this field by its own name; shouldUseFacebookComments compares it to the facebook
     * constant.
     */
    private String comment_type;

	/**
	 * Only label, id and the fake flag are set; the URLs, locale and other fields stay null, so
	 * getters such as getSectionsUrl return null for such an edition.
	 */
	public static Edition createFake(String countryName, String countryCode) {
		Edition ed = new Edition();
		ed.label = countryName;
		ed.id = countryCode;
		ed.isFake = true;
		return ed;
	}

    private static final String COMMENT_TYPE_FACEBOOK = "facebook";
    private static final String COMMENT_TYPE_NATIVE = "native";

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in Edition(Parcel) field for field;
		// inserting a field in one place only shifts every later value.
		dest.writeString(label);
		dest.writeString(editionGroup);
		dest.writeString(sections_url);
		dest.writeString(locale);
		dest.writeString(id);
		dest.writeString(sectionIdDefault);
		dest.writeString(tosUrl);
		dest.writeString(ppUrl);
		dest.writeString(strMostPopular);
		dest.writeString(strSponsored);
		dest.writeString(searchUrl);
        dest.writeString(hostName);

        dest.writeString(websiteUrl);

        // The flag is written as 1 or 0 and read back with a comparison to 1.
        dest.writeInt(isFake? 1 : 0);

        dest.writeString(comment_type);
	}

	public static final Parcelable.Creator<Edition> CREATOR = new Parcelable.Creator<Edition>() {

		public Edition createFromParcel(Parcel source) {
			return new Edition(source);
		}

		public Edition[] newArray(int size) {
			return new Edition[size];
		}
	};

	/**
	 * With this no-arg constructor field initializers run, so isFake starts false for editions
	 * built this way.
	 */
	public Edition() {}

	public Edition(Parcel in) {
		label = in.readString();
		editionGroup = in.readString();
		sections_url = in.readString();
		locale = in.readString();
		id = in.readString();
		sectionIdDefault = in.readString();
		tosUrl = in.readString();
		ppUrl = in.readString();
		strMostPopular = in.readString();
		strSponsored = in.readString();
		searchUrl = in.readString();
        hostName = in.readString();
        websiteUrl = in.readString();
        isFake = in.readInt() == 1;
        comment_type = in.readString();
	}

	@SerializedName("edition_group")
	private String editionGroup;

	private String label;
	private String locale;
	private String id;
	private String sections_url;
	private String strMostPopular;
	private String strSponsored;

    private boolean isFake = false;

	@SerializedName("first_unique_section_id")
	private String sectionIdDefault;

	@SerializedName("tos_url")
	private String tosUrl;

	@SerializedName("pp_url")
	private String ppUrl;

	@SerializedName("search_url")
	private String searchUrl;

    private String hostName;

    @SerializedName("huffpost_url")
    private String websiteUrl;

	public String getEditionGroup() {
		return editionGroup;
	}
    public void setEditionGroup(String editionGroup) {
        this.editionGroup = editionGroup;
    }

	public String getHostName() {
		return hostName;
	}
    private void setHostName(String hostName) {
        this.hostName = hostName;
    }

	public String getLabel() {
		return label;
	}


	public void setLabel(String label) {
		this.label = label;
	}

	public String getLocale() {
		return locale;
	}

    public void setLocale(String locale) {
        this.locale = locale;
    }

	public String getPpUrl() {
		return ppUrl;
	}

    public void setPpUrl(String ppUrl) {
        this.ppUrl = ppUrl;
    }

	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
	}

	public String getSearchUrl(String query) {
		// searchUrl serves as a format string: with a value ending in "q=%s" and the query "a b",
		// URLEncoder yields "a+b", which replaces the %s.
		return String.format(searchUrl, URLEncoder.encode(query));
	}

	public String getSectionIdDefault() {
		return sectionIdDefault;
	}


	public String getSectionsUrl() {
		return sections_url;
	}

    public void setSectionsUrl(String sectionsUrl) {
        this.sections_url = sectionsUrl;
    }

	public String getTosUrl() {
		return tosUrl;
	}


	public void setTosUrl(String tosUrl) {
		this.tosUrl = tosUrl;
	}

	@Override
	public String getKey() {
		return id;
	}

	@Override
	public String getUrl() {
		return sections_url;
	}

	@Override
	public void setUrl(String url) {
		sections_url = url;
	}

	public String getCountry() {
		// Assumes a locale of the form "ll_CC": "en_US" gives "US"; a null or empty locale gives
		// null.
		return TextUtils.isEmpty(locale) ? null : locale.substring(3);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLanguage() {
		// Takes the first two characters, so "en_US" gives "en".
		return TextUtils.isEmpty(locale) ? null : locale.substring(0, 2);
	}

    public boolean isNoSpacingLanguage() {
        return id.equals("jp");
    }

	public boolean hasGroup() {
		return editionGroup != null;
	}

	public boolean isDefault() {
		// Compared ignoring case, so an id of "US" also counts as the default edition.
		return getKey().equalsIgnoreCase(DEFAULT_EDITION);
	}

	/** Determines if this edition is the French edition */
	public boolean isFrench() {
		return FRENCH_EDITION_ID.equals(this.id);
	}
	
	public boolean isGerman() {
		return GERMANY_EDITION_ID.equals(this.id);
	}
	
	public boolean isEnglish() {
		// Requires the underscore, so a bare "en" locale is not treated as English.
		return locale != null && locale.startsWith("en_");
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the id feeds the hash, matching equals, which also compares only ids.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

        Edition other = (Edition) obj;
        // Two editions that both have a null id compare equal.
        if (id == null) {
			return other.id == null;
		}
        return id.equals(other.id);
    }

    @Override
    public String toString() {
        return "Edition [id=" + id + ", label=" + label + "]";
    }

    public boolean shouldUseFacebookComments() {
        // Any other value, including the native constant or null, means false.
        return COMMENT_TYPE_FACEBOOK.equals(comment_type);
    }

    /**
     * Whether this edition was created locally by {@link #createFake(String, String)} rather than loaded from the API.
     */
	public boolean isFake() {
		return this.isFake ;
	}
}
