/*
 * Base for activities that host a navigation drawer. onCreate builds an ActionBarDrawerToggle over
 * the bound drawerLayout, tints its up icon white and adds the drawer fragment once under the tag
 * "DrawerFragment". The toggle then receives the post-create sync, configuration changes and menu
 * item clicks, and a back press closes an open drawer first. Drawer open and close events go out
 * to callbacks registered through addDrawerStateCallback, and each opening also bumps a preference
 * counter and records a metrics click.
 */
package com.ralnedor.android.base;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.ralnedor.android.R;
import com.ralnedor.android.metrics.AOLMetricsManager;
import com.ralnedor.android.utils.Preferences;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseDrawerActivity<TFragment extends BaseFragment<TViewHolder>, TViewHolder extends BaseFragmentViewHolder> extends BaseActivity {

    public interface DrawerStateCallback {
        void drawerStateChange(boolean open);
    }

    @BindView(R.id.drawerLayout) public DrawerLayout drawerLayout;

    private ActionBarDrawerToggle drawerToggle;

    /**
     * The list is copy-on-write, so a callback can add or remove itself while the toggle iterates,
     * because each loop walks a snapshot. Duplicates are kept, and remove drops only one entry.
     */
    private CopyOnWriteArrayList<DrawerStateCallback> drawerStateCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_drawer;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toggle needs drawerLayout, which the view binder assigns, so it must already be
        // bound here.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public final void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                for (DrawerStateCallback callback : drawerStateCallbacks) {
                    callback.drawerStateChange(false);
                }
            }

            @Override
            public final void onDrawerOpened(final View drawerView) {
                super.onDrawerOpened(drawerView);
                Preferences.sInstance.incrementMeaningfullActionCount();
                AOLMetricsManager.sInstance.trackRootClick("navbar", "hamburger", "", "", null);

                for (DrawerStateCallback callback : drawerStateCallbacks) {
                    callback.drawerStateChange(true);
                }
            }
        };

        // Registering the toggle as the drawer listener is what makes the open and close overrides
        // above run.
        drawerLayout.setDrawerListener(drawerToggle);

        Drawable currentIcon = null;
        // Context.getDrawable exists from API 21, so older devices fall back to the Resources
        // method.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            currentIcon = getDrawable(R.drawable.abc_ic_ab_back_material_local);
        } else{
            currentIcon = getResources().getDrawable(R.drawable.abc_ic_ab_back_material_local);
        }

        int color = Color.WHITE;

        currentIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        drawerToggle.setHomeAsUpIndicator(currentIcon);

        // After recreation the fragment manager restores the earlier fragment under this tag, so
        // adding it again would stack a second drawer fragment.
        if (getSupportFragmentManager().findFragmentByTag("DrawerFragment") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentPanel, createDrawerFragment(), "DrawerFragment").commit();
        }

        if (getDelegate().getSupportActionBar() != null) {
            getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getDelegate().getSupportActionBar().setHomeButtonEnabled(true);
            getDelegate().getSupportActionBar().setTitle("");
        }
    }

    public abstract Fragment createDrawerFragment();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after the drawer has restored its open state, so the indicator matches that
        // state.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button click to open or close the drawer, and other items
        // go to the parent.
        boolean handled = drawerToggle.onOptionsItemSelected(item);

        if(!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open start-side drawer instead of leaving the activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    public final void closeDrawers() {
        drawerLayout.closeDrawers();
    }

    public final void addDrawerStateCallback(DrawerStateCallback drawerStateCallback) {
        drawerStateCallbacks.add(drawerStateCallback);
    }

    public final void removeDrawerStateCallback(DrawerStateCallback drawerStateCallback) {
        drawerStateCallbacks.remove(drawerStateCallback);
    }
}
