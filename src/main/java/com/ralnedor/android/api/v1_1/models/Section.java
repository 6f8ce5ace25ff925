/*
 * Holds one news section: its identity, label, URLs, category, color and favorite ordering, filled
 * by Gson from the JSON field names, by the constructors or by the Parcel constructor. Every
 * non-Parcel constructor goes through set(), which writes the same id into both id and unique_id.
 * unique_id alone drives equals, hashCode and the Keyable key, while label drives sorting and
 * toString. writeToParcel and Section(Parcel) must keep the same field order.
 */
package com.ralnedor.android.api.v1_1.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralnedor.android.api.common.LogoType;
import com.ralnedor.android.api.list.Keyable;
import com.ralnedor.android.api.settings.SettingsFavorite;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.URLs;

public class Section implements Keyable, Parcelable, Comparable<Section> {
    public static final String DEFAULT_COLOR_STR = "#058b7b";
    public static final String DEFAULT_SECOND_COLOR_STR = "#015E50";
	public static final int DEFAULT_COLOR = Color.parseColor(DEFAULT_COLOR_STR);
	public static final int DEFAULT_SECOND_COLOR = Color.parseColor(DEFAULT_SECOND_COLOR_STR);

	private String label;
    private String edition;

    private String id;
    private String unique_id;
    @SerializedName("entries_url")
    private String entriesUrl;

    private String category;
	@SerializedName("color")
	private String colorStr;
    /**
     * Cache for the parsed colorStr, where 0 means not yet computed; being transient, Gson skips
     * it by default, and the Parcel code never writes it.
     */
    private transient int color;

    private String image_url;
    @SerializedName("huffpost_url")
    private String websiteUrl;

	/**
	 * Stays -1 (NON_FAVOR_ORDER_INDEX) unless the JSON supplies an order; any value of 0 or more
	 * makes isDefaultFavorite true.
	 */
	@SerializedName("default_favorite_order")
	private int defaultFavorOrderIndex = NON_FAVOR_ORDER_INDEX;

	/**
	 * Follows the same rule for isFavorite: values of 0 or more mark the section as a favorite.
	 */
	private int favoriteOrderIndex = NON_FAVOR_ORDER_INDEX;

	private IVW ivw;
	private SectionOmniture omniture;

	private LogoType logoType = LogoType.HUFFPOST;

	/**
	 * Shared by all instances and changed through setDefaultKey; Sections.getDefault first looks
	 * up the section stored under this key.
	 */
	private static String defaultKey = "topclick/us/news";

	private SectionType sectionType = SectionType.SECTION;
	private boolean isFrontPage;
	@SerializedName("entity_id")
	private int entityId;
	@SerializedName("type")
	private String entityType;

	private static final HPLog log = new HPLog(Section.class);

	public static final int NON_FAVOR_ORDER_INDEX = -1;

	public static String getDefaultKey() {
		return defaultKey;
	}

	public static void setDefaultKey(String defaultKey) {
		Section.defaultKey = defaultKey;
	}

	/**
	 * The empty label gives compareTo and toString a non-null value, and colorStr starts at the
	 * default so getColor has a string to parse.
	 */
	public Section() {
		this.label = "";
		this.colorStr = DEFAULT_COLOR_STR;
	}

	public Section(String edition, String id, String label, String url, SectionType type, int fijiId, String fijiType) {
        set(edition, id, label, url, type, fijiId, fijiType);
	}

	/**
	 * Picks the URL by type and key: AUTHOR uses the author URL; otherwise a key containing
	 * "topclick", such as "topclick/us/news", uses the entries URL, and any other key uses the
	 * big-news URL.
	 */
	public Section(URLs urls, SettingsFavorite favor) {
		set(
                favor.edition, 
                favor.key, 
                favor.label, 
                favor.sectionType == SectionType.AUTHOR ? urls.getAuthorUrl(favor.key)
                        :
                        favor.key.contains("topclick") ? urls.getEntriesUrl(favor.key)
                                : urls.getBigNewsUrl(favor.key),
                favor.sectionType,
                favor.entityId,
                favor.entityType
                );
	}
	
	/**
	 * Copies only the fields passed to set(). Because getId returns unique_id, the copy's id and
	 * unique_id both take the source's unique_id. Category, image, favorite indexes and tracking
	 * data are not copied.
	 */
	public Section(Section section){
        set(
                section.getEditionKey(), 
                section.getId(), 
                section.getLabel(), 
                section.getEntriesUrl(), 
                section.getSectionType(), 
                section.getEntityId(), 
                section.getEntityType()
    	);
	}

    private void set(String edition, String id, String label, String url, SectionType type, int fijiId, String fijiType) {
        setEdition(edition);
        setId(id);
        setUniqueId(id);
        setLabel(label);
        setEntriesUrl(url);
        setSectionType(type);
        setEntityId(fijiId);
        setEntityType(fijiType);
    }
    
	/**
	 * Builds a section without JSON. id must be non-null because the website URL ends with its
	 * lower-case form, so id "World" gives a URL ending in "world".
	 */
	public static Section create(SectionType type, String label, String id, String jsonUrl) {
		Section s = new Section();
		s.setSectionType(type);
		s.label = label;
		s.setId(id);
        s.setUniqueId(id);
        s.setEntriesUrl(null);
		s.colorStr = DEFAULT_COLOR_STR;
		s.setImageUrl(null);
		s.setWebsiteUrl("http://www.ralnedor.com/" + id.toLowerCase());
		// setUrl writes entriesUrl too, so the entries URL ends up as jsonUrl rather than the null
		// set above.
		s.setUrl(jsonUrl);
		return s;
	}

	@Override
	public int compareTo(Section another) {
		// Orders case-sensitively by label only, so "Zoo" sorts before "apple", and two sections
		// with different unique_id but the same label compare as 0.
		return this.label.compareTo(another.label);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Section other = (Section) obj;
		// Equality rests on unique_id alone, and two null ids count as equal; hashCode uses the
		// same field, so the two stay consistent.
		if (unique_id == null) {
			if (other.unique_id != null) {
				return false;
			}
		} else if (!unique_id.equals(other.unique_id)) {
			return false;
		}
		return true;
	}
	
	public String getCategory(){
		return category;
	}
	
	public int getColor() {
		// A cached 0 looks the same as not computed, so a color that parses to 0 is parsed again
		// on every call. A value given to setColor is returned instead of colorStr.
		if (this.color != 0)
			return this.color;
		int color = Color.parseColor(colorStr == null ? DEFAULT_COLOR_STR : colorStr);
		this.color = color;
		return color;
	}
	
	public int getDefaultFavoriteOrderIndex() {
		return this.defaultFavorOrderIndex;
	}

	public String getEditionKey(){
        return edition;
	}

	public int getEntityId() {
		return this.entityId;
	}

    public String getEntityType() {
        return entityType;
    }

	public String getEntriesUrl() {
		return this.entriesUrl;
	}

	public int getFavoriteOrderIndex() {
		return this.favoriteOrderIndex;
	}

    /**
     * getId and getKey return unique_id while getIdOnly returns id; they differ only after
     * setUniqueId or when the JSON supplies different values.
     */
    public String getId() {
        return unique_id;
    }
    
    public String getIdOnly() {
        return this.id;
    }

	public String getImageUrl() {
		return image_url;
	}

	public IVW getIvw() {
		return this.ivw;
	}

	@Override
	public String getKey() {
		return this.unique_id;
	}

	public String getLabel() {
		return this.label;
	}

	public SectionOmniture getOmniture() {
		return this.omniture;
	}

    public SectionType getSectionType() {
        return this.sectionType;
    }

	@Override
	public String getUrl() {
		return entriesUrl;
	}

    public String getWebsiteUrl() {
        return this.websiteUrl;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((unique_id == null) ? 0 : unique_id.hashCode());
		return result;
	}

	public boolean isBucket() {
		return TextUtils.equals(category, "Buckets");
	}

    public boolean isFavorite() {
        return favoriteOrderIndex >= 0;
    }

    public boolean isDefaultFavorite() {
        return defaultFavorOrderIndex >= 0;
    }

	public boolean isFrontPage() {
		return isFrontPage;
	}

	/**
	 * Returns true when both are buckets, or when this one is not a bucket and both labels start
	 * with the same character, e.g. "Arts" and "Autos"; in that case both labels must be
	 * non-empty.
	 */
	public boolean isSameAlphabeticCategory(Section other) {
		boolean section1IsBucket = isBucket();
		boolean section2IsBucket = other.isBucket();

		if (section1IsBucket && section2IsBucket)
			return true;

		if (!section1IsBucket && (label.charAt(0) == other.label.charAt(0)))
			return true;

		return false;
	}

	public boolean isSameCategory(Section other) {
		// The reference check covers the case where both categories are null; otherwise string
		// equality decides.
		return (category == other.category)
				|| (category != null && category.equals(other.category));
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setDefaultFavoriteOrderIndex(int orderIndex) {
		this.defaultFavorOrderIndex = orderIndex;
	}

    public void setEdition(String edition){
        this.edition = edition;
    }

	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

	public void setEntriesUrl(String entries_url) {
		this.entriesUrl = entries_url;
	}

	public void setFavoriteOrderIndex(int orderIndex) {
		this.favoriteOrderIndex = orderIndex;
	}

	public void setFrontPage(boolean isFrontPage) {
		this.isFrontPage = isFrontPage;
	}

    public void setId(String id) {
        this.unique_id = id;
        this.id = id;
    }

	public void setImageUrl(String image_url) {
		this.image_url = image_url;
	}

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public void setSectionType(SectionType sectionType) {
        this.sectionType = sectionType;
    }

    @Override
    public void setUrl(String url) {
        this.entriesUrl = url;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

	@Override
	public String toString() {
		return label;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.label);
        dest.writeString(this.edition);

		dest.writeString(this.id);
        dest.writeString(this.unique_id);
        dest.writeString(this.entriesUrl);

		dest.writeString(this.category);
		dest.writeString(this.image_url);
        dest.writeString(websiteUrl);

		// A null logoType is written as the field's default value, so the reader still gets a
		// valid index.
		if (this.logoType == null) {
			dest.writeInt(LogoType.HUFFPOST.ordinal());
		} else {
			dest.writeInt(this.logoType.ordinal());
		}

		dest.writeParcelable(this.ivw, 0);
		dest.writeParcelable(this.omniture, 0);

		dest.writeInt(this.defaultFavorOrderIndex);
		dest.writeInt(this.isFrontPage ? 1 : 0);
		dest.writeInt(this.favoriteOrderIndex);
		dest.writeInt(this.sectionType.ordinal());

		dest.writeInt(this.entityId);
		dest.writeString(this.entityType);

		dest.writeString(this.colorStr);
	}

    public boolean isHPLive() {
        return "topclick/us/live".equals(this.getId());
    }

    /**
     * Changes only unique_id, so equality, hashing and getKey follow it while getIdOnly keeps the
     * old id.
     */
    public void setUniqueId(String uniqueId) {
        unique_id = uniqueId;
    }

    public static final Creator<Section> CREATOR = new Creator<Section>() {
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

	/**
	 * Reads fields in the order writeToParcel writes them; the nested parcelables need their own
	 * class loaders to be rebuilt.
	 */
	public Section(Parcel in) {
		this.label = in.readString();
		this.edition = in.readString();

		this.id = in.readString();
		this.unique_id = in.readString();
		entriesUrl = in.readString();

		this.category = in.readString();
		image_url = in.readString();
		websiteUrl = in.readString();

		this.logoType = LogoType.values()[in.readInt()];
		this.ivw = in.readParcelable(IVW.class.getClassLoader());
		this.omniture = in.readParcelable(SectionOmniture.class.getClassLoader());

		this.defaultFavorOrderIndex = in.readInt();
		this.isFrontPage = in.readInt() == 1;
		this.favoriteOrderIndex = in.readInt();
		this.sectionType = SectionType.values()[in.readInt()];

		this.entityId = in.readInt();
		this.entityType = in.readString();
		this.colorStr = in.readString();
	}

}
