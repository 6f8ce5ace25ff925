// Stand-in for the GarveVo ad SDK's ad container (com.garvevo.mobilesdk.publisher.view), an ad SDK that
// no registry serves. It loads nothing from outside: its controller's answer shows a plain placeholder
// naming the placement, and the view's callback hears of it as the app expects.
package com.garvevo.mobilesdk.publisher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvevo.mobilesdk.publisher.configuration.BaseAdConfiguration;
import com.garvevo.mobilesdk.publisher.configuration.DeclarativeConfiguration;
import com.garvevo.mobilesdk.publisher.controller.AdController;
import com.garvevo.mobilesdk.publisher.model.PlacementType;
import com.garvevo.mobilesdk.publisher.monitors.DeviceMonitors;

public abstract class BaseGarvevoContainer extends FrameLayout {

    protected final DeviceMonitors monitors = new DeviceMonitors();
    private final PlacementType placementType;
    private BaseAdConfiguration adConfiguration;
    private TextView placeholder;

    public BaseGarvevoContainer(Context context, PlacementType placementType) {
        super(context);
        this.placementType = placementType;
    }

    public BaseGarvevoContainer(Context context, AttributeSet attrs, PlacementType placementType) {
        super(context, attrs);
        this.placementType = placementType;
    }

    public BaseGarvevoContainer(Context context, AttributeSet attrs, int defStyle, PlacementType placementType) {
        super(context, attrs, defStyle);
        this.placementType = placementType;
    }

    /** Takes the configuration a layout declares, if any (see DeclarativeConfiguration). */
    protected void loadConfigsFromAttributes(Context context, AttributeSet attrs, int[] styleableId) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, styleableId, 0, 0);
        BaseAdConfiguration configuration = DeclarativeConfiguration.getNewBannerConfiguration(attributes);
        if (configuration != null) {
            setAdConfiguration(configuration);
        }
    }

    protected abstract void initController(Context context, BaseAdConfiguration configuration);

    protected abstract AdController getAdController();

    protected abstract GarvevoViewCallback getCallback();

    protected void validateConfiguration() {
        if (adConfiguration == null) {
            throw new IllegalStateException("No ad configuration set");
        }
    }

    public void setAdConfiguration(BaseAdConfiguration configuration) {
        adConfiguration = configuration;
        initController(getContext(), configuration);
    }

    public void load() {
        validateConfiguration();
        if (getAdController() != null) {
            getAdController().load(this);
        }
    }

    public void stop() {
        if (getAdController() != null) {
            getAdController().stop();
        }
    }

    /** The stand-in counts no impressions, so visibility changes nothing. */
    public void setViewable(boolean viewable) {
    }

    public void setHardwareAccelerationEnabledForCurrentAd(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    /** Called by the controller: a dark blue block that reads "Ad" and the placement. */
    public void showPlaceholder(String placement) {
        if (placeholder == null) {
            placeholder = new TextView(getContext());
            placeholder.setBackgroundColor(Color.rgb(0x28, 0x35, 0x93));
            placeholder.setTextColor(Color.WHITE);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setMinHeight(placementType == PlacementType.INLINE ? 150 : 600);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        placeholder.setText("Ad: " + placement);
    }
}
