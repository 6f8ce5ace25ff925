/*
 * Maps symbolic resource names held in RIdString values to Android resource ids through
 * getIdentifier in the app's package, then to views, colors and strings. The require and getBy
 * methods throw ExpectedPlayerUIResourceNotFoundException when the resource or view is absent.
 * findViewByIdString is the lenient lookup for optional views.
 */
package com.pelsatro.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ViewHelper {
    /**
     * Thrown when a resource that the player UI requires cannot be found.
     */
    public static final class ExpectedPlayerUIResourceNotFoundException extends RuntimeException {
        public ExpectedPlayerUIResourceNotFoundException(String id, String type) {
            super("Expected resource " + type + " id=" + id + " not found");
        }
    }

    public static View getViewByIdString(Context appContext, View parentView, RIdString.ViewId sid) {
        // Throws first for a missing resource id, then again if the id exists but no view under
        // parentView has it. The message reads like "Expected resource view id=<name> not found".
        View ret = parentView.findViewById(requireResourceId(appContext, sid));
        if (ret == null) {
            throw new ExpectedPlayerUIResourceNotFoundException(sid.name, "view");
        }

        return ret;
    }

    // Convenience version of getViewByIdString() for Activities
    public static View getViewByIdString(Activity activity, RIdString.ViewId sid) {
        View ret = activity.findViewById(requireResourceId(activity, sid));
        if (ret == null) {
            throw new ExpectedPlayerUIResourceNotFoundException(sid.name, "view");
        }

        return ret;
    }

    private static int lookupResourceId(Context appContext, RIdString sid) {
        return appContext.getResources().getIdentifier(
                sid.name, sid.type, appContext.getPackageName());
    }

    public static int requireResourceId(Context appContext, RIdString sid) {
        int ret = lookupResourceId(appContext, sid);
        // getIdentifier returns 0 when no resource of that name and type exists, and 0 is never a
        // valid resource id.
        if (ret == 0) {
            throw new ExpectedPlayerUIResourceNotFoundException(sid.name, sid.type);
        }

        return ret;
    }

    /**
     * Does not throw. Returns whatever findViewById yields, which is null when no child matches.
     */
    public static View findViewByIdString(Context appContext, View parentView, RIdString.OptionalViewId sid) {
        int id = lookupResourceId(appContext, sid);
        return parentView.findViewById(id);
    }

    public static int getColorByIdString(Context appContext, RIdString.ColorId sid) {
        return appContext.getResources().getColor(requireResourceId(appContext, sid));
    }

    public static String getStringByIdString(Context appContext, RIdString.StringId sid) {
        return appContext.getResources().getString(requireResourceId(appContext, sid));
    }
}
