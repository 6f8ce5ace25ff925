/*
 * Adapts a SplashItem for display. setModel copies the item's text, color, url and linkout flag
 * into fields, and setTextSize picks a font size from dimension resources by row position, reduced
 * for one edition locale. The two calls are independent of each other, and the title adapter reads
 * the copied fields and textSize when binding a row.
 */
package com.ralnedor.android.sections.home.splash;

import android.content.Context;

import com.ralnedor.android.R;
import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.edition.SelectedEditionDataController;

public final class SplashTextViewModel extends BaseViewModel<SplashItem> {
    String title;
    public String urlPart;
    String textColor;
    float textSize;
    public boolean link_out;

    @Override
    public final void setModel(SplashItem model) {
        super.setModel(model);
        // A null model leaves the previously copied fields unchanged.
        if (model != null) {
            title = model.text;
            textColor = model.color;
            urlPart = model.url;
            link_out = model.linkout;
        }
    }

    public final void setTextSize(Context context, int position) {
        // Position 0 uses the top size and 1 the middle size. Every other position, negatives
        // included, uses the bottom size.
        switch (position) {
            case 0:
                textSize = (float) context.getResources().getDimensionPixelOffset(R.dimen.TextSize_SplashTop);
                break;
            case 1:
                textSize = (float) context.getResources().getDimensionPixelOffset(R.dimen.TextSize_SplashMiddle);
                break;
            default:
                textSize = (float) context.getResources().getDimensionPixelOffset(R.dimen.TextSize_SplashBottom);
                break;
        }
        String locale = DataControllerManager.getDataController(SelectedEditionDataController.class).getSelectedEdition().getLocale();
        // The reduction is applied after the resource lookup, so a 40px middle size becomes 35px.
        // Any other locale, including a null one, keeps the resource value.
        if ("ar_SA".equals(locale)) {
            // smaller text for the Arabic edition
            textSize = textSize - 5f;
        }
    }
}
