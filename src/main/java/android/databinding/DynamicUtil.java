/*
 * Both lookups pass the bound root view and the resource id to ViewDataBinding and return its
 * result, with no caching or checks of their own.
 */
package android.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Resolves the resources that binding expressions name (@color/..., @drawable/...) against the
 * bound view, as the data-binding compiler would generate it.
 */
public class DynamicUtil {
    public static int getColorFromResource(View root, int resourceId) {
        return ViewDataBinding.getColorFromResource(root, resourceId);
    }

    public static Drawable getDrawableFromResource(View root, int resourceId) {
        return ViewDataBinding.getDrawableFromResource(root, resourceId);
    }
}
