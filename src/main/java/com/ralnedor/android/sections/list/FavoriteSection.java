/*
 * Persists a user's favorite section per edition as a DBFlow row and converts it to and from
 * Section. fromSection creates a new favorite with an order and an edition id. updateFromSection
 * refreshes descriptive fields on an existing favorite, and toSection builds a Section that points
 * back at its favorite. Rows are keyed and cached by section link plus edition id, and the adapter
 * turns that pair into a cache key with multiKeyCacheModel.
 */
package com.ralnedor.android.sections.list;

import com.ralnedor.android.edition.EditionInfo;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.cache.IMultiKeyCacheConverter;

import java.io.Serializable;

public class FavoriteSection extends BaseModel implements Serializable {

    /**
     * Stored in the favorite_order column rather than a column named order.
     */
    int order;

    String section_link;

    String edition_id;

    boolean pushEnabled;

    String section_type;

    String section_id;

    String label;

    boolean use_fiji;

    public static FavoriteSection fromSection(Section section, EditionInfo editionInfo, int order) {
        FavoriteSection favoriteSection = new FavoriteSection();
        favoriteSection.setOrder(order);
        favoriteSection.setSection_link(section.link);
        favoriteSection.setEdition_id(editionInfo.getId());
        //default set push enabled upon favorites
        favoriteSection.setPushEnabled(true);
        favoriteSection.setSection_id(section.id);
        favoriteSection.setSection_type(section.type);
        favoriteSection.setLabel(section.label);
        favoriteSection.setUse_fiji(section.use_fiji);
        return favoriteSection;
    }

    /**
     * Leaves order and edition id untouched but overwrites section_link. Because section_link is
     * half of the row key, a later save targets the row for the new link.
     */
    public void updateFromSection(Section section) {
        setSection_link(section.link);
        //default set push enabled upon favorites
        setPushEnabled(true);
        setSection_id(section.id);
        setSection_type(section.type);
        setLabel(section.label);
        setUse_fiji(section.use_fiji);
    }

    /**
     * edition_id and the back reference come from the favorite, so the returned Section can reach
     * its stored row. Fields of Section not set here keep their defaults.
     */
    public static Section toSection(FavoriteSection favoriteSection) {
        Section section = new Section();
        section.id = favoriteSection.getSection_id();
        section.link = favoriteSection.getSection_link();
        section.type = favoriteSection.getSection_type();
        section.edition_id = favoriteSection.getEdition_id();
        section.favoriteSection = favoriteSection;
        section.label = favoriteSection.getLabel();
        section.use_fiji = favoriteSection.getSectionUse_Fiji();
        return section;
    }


    public void setOrder(int order) {
        this.order = order;
    }

    public void setSection_link(String section_link) {
        this.section_link = section_link;
    }

    public int getOrder() {
        return order;
    }

    public String getSection_link() {
        return section_link;
    }

    public String getEdition_id() {
        return edition_id;
    }

    public void setEdition_id(String edition_id) {
        this.edition_id = edition_id;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public boolean getSectionUse_Fiji() {
        return use_fiji;
    }

    public void setUse_fiji(boolean use_fiji) {
        this.use_fiji = use_fiji;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public String getSection_type() {
        return section_type;
    }

    public void setSection_type(String section_type) {
        this.section_type = section_type;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Joins the two key values in order, link then edition: link "/world" and edition "us" give
     * "(/world,us)". A null value appears as the text null.
     */
    public static IMultiKeyCacheConverter<String> multiKeyCacheModel = new IMultiKeyCacheConverter<String>() {
        @Override
        public String getCachingKey(Object[] values) {
            return "(" + values[0] + "," + values[1] + ")";
        }
    };
}
