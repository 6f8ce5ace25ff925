/*
 * Creates a drawable view by name and renames it twice. The view must keep a single image child
 * showing the last valid drawable, so a rename replaces the image and a null name leaves it as it
 * was.
 */
package com.ralnedor.android.reactnativemodules.drawable;

import android.widget.ImageView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.ralnedor.android.R;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class RNTDrawableViewManagerTest {
    @Test
    public void showsTheNamedDrawableOnce() {
        RnHost rn = new RnHost();
        RNTDrawableView view = rn.view("RNTDrawableView", 1, JavaOnlyMap.of("name", "mid_grey_light"));
        RNTDrawableViewManager manager = new RNTDrawableViewManager();

        manager.setName(view, "ic_notification");
        // A null name must not clear or replace the ic_notification image set just before.
        manager.setName(view, null);

        // Three names were set in all, yet only one child remains, so each change replaces the
        // image rather than adding one.
        assertEquals(1, view.getChildCount());
        assertEquals(R.drawable.ic_notification,
                shadowOf(((ImageView) view.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }
}
