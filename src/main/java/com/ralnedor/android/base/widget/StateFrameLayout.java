/*
 * Wraps one content child and switches between it, an inflated issue view (message, image and
 * retry button) and a loading view, according to a DataController.State. The constructor inflates
 * the issue and loading layouts chosen by styled attributes. The first onMeasure records the XML
 * child as the content and adds the other two views on top of it. setState changes no views
 * directly: it hands the state to one shared runnable and posts it, so visibility, the stored
 * state, the image and the retry button are updated together when the post runs.
 */
package com.ralnedor.android.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fuzz.android.util.FZLog;
import com.fuzz.android.util.ViewUtils;
import com.ralnedor.android.R;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.utils.FontUtils;
import com.ralnedor.android.utils.SafeRunnable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Custom FrameLayout that with the ability to display a specified layout view
 */
@SuppressWarnings("unused")
public class StateFrameLayout extends FrameLayout {

    /**
     * Applies one state to the layout it holds through a weak reference; setState overwrites the
     * state field before each repost, so only the latest value is applied.
     */
    private static final class SetStateRunnable extends SafeRunnable {

        DataController.State state = DataController.State.NONE;
        private WeakReference<StateFrameLayout> stateFrameLayoutWeakReference;

        public SetStateRunnable(StateFrameLayout stateFrameLayout) {
            stateFrameLayoutWeakReference = new WeakReference<>(stateFrameLayout);
        }

        @Override
        public final void safeRun() {
            // The layout's state changes only here, when the post runs, so getState keeps
            // returning the previous state while an update is pending.
            stateFrameLayoutWeakReference.get().state = state;
            FZLog.d(StateFrameLayout.class.getSimpleName(), "State: " + state.name());
            switch (state) {
                // FAILURE and EMPTY share one branch: content and loading are hidden, the issue
                // view shows its image, and the retry button appears unless showRetry was cleared.
                case FAILURE:
                case EMPTY:
                    ViewUtils.setViewsGone(stateFrameLayoutWeakReference.get().loadingView,
                            stateFrameLayoutWeakReference.get().initialContentView);
                    ViewUtils.setViewsVisible(stateFrameLayoutWeakReference.get().issueView);
                    stateFrameLayoutWeakReference.get().setDisplayImageView(true);
                    stateFrameLayoutWeakReference.get().setRetryButtonVisibility(true);
                    break;
                case LOADING:
                    ViewUtils.setViewsVisible(stateFrameLayoutWeakReference.get().loadingView);
                    ViewUtils.setViewsGone(stateFrameLayoutWeakReference.get().issueView,
                            stateFrameLayoutWeakReference.get().initialContentView);
                    stateFrameLayoutWeakReference.get().setDisplayImageView(false);
                    stateFrameLayoutWeakReference.get().setRetryButtonVisibility(false);
                    break;
                case SUCCESS:
                    ViewUtils.setViewsVisible(stateFrameLayoutWeakReference.get().initialContentView);
                    ViewUtils.setViewsGone(stateFrameLayoutWeakReference.get().issueView);
                    ViewUtils.setViewsGone(stateFrameLayoutWeakReference.get().loadingView);
                    stateFrameLayoutWeakReference.get().setDisplayImageView(false);
                    stateFrameLayoutWeakReference.get().setRetryButtonVisibility(false);
                    break;
                // NONE hides all three views, so the frame shows none of them.
                case NONE:
                    ViewUtils.setViewsGone(stateFrameLayoutWeakReference.get().loadingView,
                            stateFrameLayoutWeakReference.get().issueView,
                            stateFrameLayoutWeakReference.get().initialContentView);
                    stateFrameLayoutWeakReference.get().setDisplayImageView(false);
                    stateFrameLayoutWeakReference.get().setRetryButtonVisibility(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Set only when the loading layout is the non-legacy one; it stays null with the default
     * layout.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * Drawn in the issue image for FAILURE and EMPTY; the alert icon unless styleable index 2
     * supplies another drawable.
     */
    private int imageResource;

    private View issueView;

    public View loadingView;

    /**
     * Null until the first measure, which doubles as the flag that the overlays have not been
     * added yet.
     */
    private View initialContentView;

    private DataController.State state = DataController.State.NONE;

    private TextView message;

    private ImageView image;

    private Button retryButton;

    /**
     * When false, FAILURE and EMPTY leave the retry button hidden.
     */
    private boolean showRetry = true;

    /**
     * A single instance is reused by every setState, so removeCallbacks can drop a pending update.
     */
    private SetStateRunnable setStateRunnable = new SetStateRunnable(this);

    public StateFrameLayout(final Context context,
                            final AttributeSet attrs) {

        super(context, attrs);

        // In the layout editor nothing is inflated, so the issue and loading views and their child
        // views stay null.
        if (isInEditMode()) {
            return;
        }

        final TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.StateFrameLayout, 0, 0);

        try {

            final int issueLayoutId = a.getResourceId(0, R.layout.layout_issue_state);
            final int loadingLayoutId = a.getResourceId(1, R.layout.layout_legacy_loading_state);
            final int imageResourceId = a.getResourceId(2, -1);

            final LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with this as the parent only for layout params and not attached, so
            // onMeasure's child count still sees only the XML content.
            issueView = inflater.inflate(issueLayoutId, this, false);
            loadingView = inflater.inflate(loadingLayoutId, this, false);
            if (loadingLayoutId == R.layout.layout_loading_state) {
                loadingAnimation = (AnimationDrawable) loadingView.findViewById(R.id.loading_view).getBackground();
                // Makes the frame animation loop instead of stopping after one pass.
                loadingAnimation.setOneShot(false);
            }

            message = (TextView) issueView.findViewById(R.id.issueMessage);
            message.setLineSpacing(5.0f, 1.0f);
            message.setTypeface(FontUtils.getOrCreateTypeFace(message.getContext().getAssets(), "Roboto-Light"));
            if (message == null) {
                throw new IllegalStateException("The issue layout must contain a view with the id of @+id/issueMessage");
            }

            image = (ImageView) issueView.findViewById(R.id.issueImage);
            if (image == null) {
                throw new IllegalStateException("The issue layout must contain a view with the id of @+id/issueImage");
            }

            retryButton = (Button) issueView.findViewById(R.id.retry_button);
            retryButton.setTypeface(FontUtils.getOrCreateTypeFace(message.getContext().getAssets(),
                    "Roboto-Regular"));

            imageResource = R.drawable.icn_alert_72dp;
            if (imageResourceId != -1) {
                imageResource = imageResourceId;
            }

        } finally {
            // Runs in finally, so the TypedArray is returned even when a required view is missing
            // and the constructor throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs once, because initialContentView is set here and later measures skip the block.
        if (initialContentView == null) {
            // The overlays are added only after this check, so it counts only the children
            // declared in XML.
            if (getChildCount() > 1) {
                throw new IllegalStateException("This StateFrameLayout only supports one direct child View.");
            }
            initialContentView = getChildAt(0);

            if (isInEditMode()) {
                setState(DataController.State.SUCCESS);
            } else {
                // shift the loading view up by the action bar height
                final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                final TypedArray actionbarSizeTypedArray = getContext().getTheme().obtainStyledAttributes(
                        new int[]{android.R.attr.actionBarSize});
                // The theme's action bar height in pixels, or 0 if the theme has none; for
                // example, 112 px gives a top margin of -112, which pulls the loading view up by
                // that much.
                final int actionBarSize = (int) actionbarSizeTypedArray.getDimension(0, 0);
                actionbarSizeTypedArray.recycle();
                lp.topMargin = -actionBarSize;
                // Added after the content, so both overlays draw above it.
                addView(issueView);
                addView(loadingView, lp);
            }
        }
    }

    /**
     * Cancels any pending update and posts a new one, so LOADING followed quickly by SUCCESS
     * applies only SUCCESS, on the UI thread.
     */
    public void setState(final DataController.State state) {
        setStateRunnable.state = state;
        removeCallbacks(setStateRunnable);
        post(setStateRunnable);
    }

    /**
     * Sets or clears the drawable instead of changing the ImageView's visibility; a null image, as
     * in edit mode, is skipped.
     */
    private void setDisplayImageView(final boolean visible) {
        if (image != null) {
            if (visible) {
                image.setImageResource(imageResource);
            } else {
                image.setImageDrawable(null);
            }
        }
    }

    public void setMessage(final String messageText) {
        message.setText(messageText);
    }

    /**
     * Stores the resource for later FAILURE or EMPTY states and applies it at once only if one of
     * them is showing.
     */
    public void setImageResource(final int res) {
        imageResource = res;
        if (image != null && (state.equals(DataController.State.FAILURE) || state.equals(DataController.State.EMPTY))) {
            image.setImageResource(res);
        }
    }

    public DataController.State getState() {
        return state;
    }

    /**
     * Stops the looping animation, then uses reflection to set each declared field to null, which
     * drops the views and the runnable. Fields that reject null, such as the int and boolean
     * fields, throw and are skipped by the empty catch.
     */
    public final void onDestroyView() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        final Field[] fields = StateFrameLayout.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                field.set(this, null);
            } catch (Exception ignored) { }
        }
    }

    public void setErrorClickListeners(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    /**
     * Clears showRetry and hides the button now, so no later state shows it.
     */
    public final void enableRetryButton() {
        showRetry = false;
        retryButton.setVisibility(View.GONE);
    }

    /**
     * false always hides the button; true shows it only while showRetry is set and otherwise
     * leaves it as it is.
     */
    private void setRetryButtonVisibility(boolean retryButtonVisibility) {
        if (retryButton != null) {
            if (!retryButtonVisibility) {
                retryButton.setVisibility(View.GONE);
            } else if (showRetry) {
                retryButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
