/*
 * Holds one edition's id, label, terms and privacy URLs, locale, group and URL as a DBFlow model
 * that is also Serializable. Equality and hash depend only on id, which matches the primary key
 * used by EditionInfo_Adapter. The static isX helpers look up SelectedEditionDataController
 * through DataControllerManager and compare the selected edition's id, ignoring case, with the
 * fixed edition ids. isEmpty checks that the fields needed for display are present.
 */
package com.ralnedor.android.edition;

import android.text.TextUtils;

import com.ralnedor.android.data.DataControllerManager;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.cache.SimpleMapCache;

import java.io.Serializable;

public class EditionInfo extends BaseModel implements Serializable {

    /**
     * A single static cache shared by the whole class; the argument 1 is passed to SimpleMapCache
     * as its size.
     */
    final public static ModelCache<EditionInfo, ?> cache = new SimpleMapCache<>(1);

    /**
     * These ids are compared case-insensitively by the isX helpers below. For example, a selected
     * id of "DE" still makes isGerman return true.
     */
    final public static String EDITION_UK_ID = "uk";
    final public static String EDITION_ID_KR = "kr";
    final public static String EDITION_US_ID = "us";
    final public static String EDITION_INDIA_ID = "in";
    final public static String EDITION_CANADA_ID = "ca";
    final public static String EDITION_AUSTRALIA_ID = "au";
    final public static String EDITION_GERMAN_ID = "de";
    final public static String EDITION_FRANCE_ID = "fr";

    /**
     * The fields are package-private so EditionInfo_Adapter can read and assign them directly when
     * binding statements and loading cursors.
     */
    String id;
    String label;
    String tos_url;
    String pp_url;
    String locale;
    String edition_group;
    String edition_url;

    /**
     * Copies id, label, tos_url, pp_url and locale from the argument, then returns this for
     * chaining. edition_group and edition_url keep their current values. A null argument leaves
     * this object unchanged. A null field in a non-null argument still overwrites the matching
     * field here.
     */
    public EditionInfo mergeFromResults(EditionInfo editionInfo) {
        if (editionInfo != null) {
            this.setId(editionInfo.getId());
            this.label = editionInfo.getLabel();
            this.tos_url = editionInfo.getTos_url();
            this.pp_url = editionInfo.getPp_url();
            this.locale = editionInfo.locale;
        }
        return this;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns this so the setter can be chained.
     */
    public EditionInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public String getTos_url() {
        return tos_url;
    }

    public String getPp_url() {
        return pp_url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EditionInfo that = (EditionInfo) o;

        // Two editions whose ids are both null count as equal. hashCode below maps a null id to 0,
        // so equal objects hash alike.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * True when the argument is null or when any of id, label, locale, pp_url or tos_url is null
     * or empty. edition_group and edition_url are not checked. For example, an edition with every
     * field set except an empty label counts as empty.
     */
    public static boolean isEmpty(EditionInfo editionInfo) {
        return editionInfo == null
                || TextUtils.isEmpty(editionInfo.getId())
                || TextUtils.isEmpty(editionInfo.getLabel())
                || TextUtils.isEmpty(editionInfo.getLocale())
                || TextUtils.isEmpty(editionInfo.getPp_url())
                || TextUtils.isEmpty(editionInfo.getTos_url());
    }

    /**
     * Each isX helper returns false when the controller lookup gives null or no edition is
     * selected. Callers therefore get false, not an exception, before an edition is chosen.
     */
    public static boolean isGerman() {
        SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
        return selectedEditionDataController != null && selectedEditionDataController.getSelectedEdition() != null && EDITION_GERMAN_ID.equalsIgnoreCase(selectedEditionDataController.getSelectedEdition().getId());
    }

    public static boolean isFrench() {
        SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
        return selectedEditionDataController != null && selectedEditionDataController.getSelectedEdition() != null && EDITION_FRANCE_ID.equalsIgnoreCase(selectedEditionDataController.getSelectedEdition().getId());
    }

    public static boolean isUS() {
        SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
        return selectedEditionDataController != null && selectedEditionDataController.getSelectedEdition() != null && EDITION_US_ID.equalsIgnoreCase(selectedEditionDataController.getSelectedEdition().getId());
    }

    public static boolean isIndia() {
        SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
        return selectedEditionDataController != null && selectedEditionDataController.getSelectedEdition() != null && EDITION_INDIA_ID.equalsIgnoreCase(selectedEditionDataController.getSelectedEdition().getId());
    }

    public static boolean isCanada() {
        SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
        return selectedEditionDataController != null && selectedEditionDataController.getSelectedEdition() != null && EDITION_CANADA_ID.equalsIgnoreCase(selectedEditionDataController.getSelectedEdition().getId());
    }

    public static boolean isAustralia() {
        SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
        return selectedEditionDataController != null && selectedEditionDataController.getSelectedEdition() != null && EDITION_AUSTRALIA_ID.equalsIgnoreCase(selectedEditionDataController.getSelectedEdition().getId());
    }

    public static boolean isUK() {
        SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
        return selectedEditionDataController != null && selectedEditionDataController.getSelectedEdition() != null && EDITION_UK_ID.equalsIgnoreCase(selectedEditionDataController.getSelectedEdition().getId());
    }

    public static boolean isKorea() {
        SelectedEditionDataController selectedEditionDataController = DataControllerManager.getDataController(SelectedEditionDataController.class);
        return selectedEditionDataController != null && selectedEditionDataController.getSelectedEdition() != null && EDITION_ID_KR.equalsIgnoreCase(selectedEditionDataController.getSelectedEdition().getId());
    }
}
