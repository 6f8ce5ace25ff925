/*
 * Database model for the selected edition: an int row id plus the chosen EditionInfo, which
 * SelectedEdition_Adapter saves as an edition_id column.
 */
package com.ralnedor.android.edition;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;

public class SelectedEdition extends BaseModel implements Serializable {

    int id;

    EditionInfo edition;

    public EditionInfo getEdition() {
        return edition;
    }

    public void setEdition(EditionInfo edition) {
        this.edition = edition;
    }

    /**
     * JsonIgnore keeps the model adapter out of Jackson serialization.
     */
    @Override
    @JsonIgnore
    public ModelAdapter getModelAdapter() {
        return super.getModelAdapter();
    }
}
