// Stand-in for the GarveVo ad SDK's layout-attribute configuration
// (com.garvevo.mobilesdk.publisher.configuration), an ad SDK that no registry serves: a view whose
// layout sets garvevo_mpid (styleable GarvevoBannerView) gets a configuration for that placement.
package com.garvevo.mobilesdk.publisher.configuration;

import android.content.res.TypedArray;

import com.garvevo.mobilesdk.R;

public final class DeclarativeConfiguration {

    private DeclarativeConfiguration() {
    }

    /** Null when the attributes name no placement. Recycles the array. */
    public static BaseAdConfiguration getNewBannerConfiguration(TypedArray attributes) {
        GenericAdConfiguration configuration = null;
        String mpID = attributes.getString(R.styleable.GarvevoBannerView_garvevo_mpid);
        if (mpID != null) {
            configuration = new GenericAdConfiguration(null);
            configuration.setMpID(mpID);
        }
        attributes.recycle();
        return configuration;
    }
}
