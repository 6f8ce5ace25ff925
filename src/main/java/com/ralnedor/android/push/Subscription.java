/*
 * Immutable value pairing an entity type and id with an edition name; Gson writes the first two
 * under the keys entity_type and entity_id, and the edition under its field name.
 */
package com.ralnedor.android.push;

import com.google.gson.annotations.SerializedName;

public class Subscription {
    @SerializedName("entity_type")
    private final String entityType;
    @SerializedName("entity_id")
    private final int entityId;
    private final String edition;

    public Subscription(String entityType, int entityId, String edition) {
        this.entityType = entityType;
        this.entityId = entityId;
        this.edition = edition;
    }

    public String getEntityType() {
        return entityType;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getEdition() {
        return edition;
    }

    @Override
    public String toString() {
        return "entityType: " + entityType
                + ", entityId: " + entityId
                + ", edition: " + edition;
    }
}
