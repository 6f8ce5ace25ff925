/*
 * Section with a fixed id, entity id and type that passes the copySections filter.
 */
package com.ralnedor.android.push;

import com.ralnedor.android.api.v1_1.models.Section;

public class TrainingSection extends Section {
    public TrainingSection() {
        setId("us/training");
        setEntityId(101);
        setEntityType("vertical");
    }
}
