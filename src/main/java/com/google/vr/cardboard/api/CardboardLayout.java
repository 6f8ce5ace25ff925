package com.google.vr.cardboard.api;

import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.vr.cardboard.DisplaySynchronizer;
import com.google.vr.cardboard.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that manages the presentation of a view to the external display.
 *
 * MotionEvents are forwarded only when the view is presented to the external display.
 */
public class CardboardLayout extends FrameLayout {
  private static final String TAG = CardboardLayout.class.getSimpleName();

  /**
   * A factory that gives the ability to customize the creation of the Presentation.
   */
  public interface PresentationFactory {
    /**
     * Returns a new Presentation to display the view on the given display.
     */
    Presentation create(Context context, Display display);
  }
  /**
   * Shared by every CardboardLayout in the process. When null, setDisplay() builds a plain
   * Presentation instead.
   */
  private static PresentationFactory sOptionalPresentationFactory = null;

  /**
   * Sets the {@link PresentationFactory} that this application will use to create presentations.
   */
  public static void setPresentationFactory(PresentationFactory presentationFactory) {
    sOptionalPresentationFactory = presentationFactory;
  }

  /**
   * A listener for device presentation events.
   */
  public interface PresentationListener {
    /**
     * Notifies the receiver that the device screen is being presented.
     *
     * @param display The external display that the presentation is using.
     */
    void onPresentationStarted(Display display);

    /**
     * Notifies the receiver that the device screen is no longer presented. The view is
     * attached to the main display.
     */
    void onPresentationStopped();
  }

  private CardboardApi cardboardApi;

  /**
   * This helper manages the presentation on the external display.
   */
  private PresentationHelper presentationHelper;
  private DisplaySynchronizer displaySynchronizer;
  private FrameLayout presentationLayout;
  private View presentationView;

  /**
   * Constructs a new CardboardLayout.
   */
  public CardboardLayout(Context context) {
    super(context);
    init(null /* displaySynchronizer */);
  }

  /**
   * Constructs a new CardboardLayout with the given attributes and styles.
   */
  public CardboardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(null /* displaySynchronizer */);
  }

  /**
   * Constructs a new CardboardLayout that uses the specified {@link DisplaySynchronizer} to
   * synchronize the display refresh.
   */
  public CardboardLayout(Context context, DisplaySynchronizer displaySynchronizer) {
    super(context);
    init(displaySynchronizer);
  }

  /*
   * Initializes this CardboardLayout.
   */
  private void init(DisplaySynchronizer displaySynchronizer) {
    // presentationLayout must exist before tryCreatePresentationHelper() runs, because the helper
    // is handed this layout as the view it moves between displays.
    presentationLayout = new FrameLayout(getContext());
    this.displaySynchronizer = displaySynchronizer == null
        ? new DisplaySynchronizer(DisplayUtils.getDefaultDisplay(getContext()))
        : displaySynchronizer;
    // The helper stays null below API 17 or when no external display name is found. Every helper
    // call in this class is null-guarded, so the layout then behaves like a plain FrameLayout.
    presentationHelper = tryCreatePresentationHelper();

    addView(presentationLayout, 0);
  }

  /**
   * Gets the {@link DisplaySynchronizer} currently associated with this layout.
   */
  public DisplaySynchronizer getDisplaySynchronizer() {
    return displaySynchronizer;
  }

  /**
   * Notifies this view that the application has been paused. See
   * {@link android.app.Activity#onPause} for more details.
   */
  public void onPause() {
    displaySynchronizer.onPause();
    if (presentationHelper != null) {
      presentationHelper.onPause();
    }
  }

  /**
   * Notifies this view that the application has been resumed. See
   * {@link android.app.Activity#onResume} for more details.
   */
  public void onResume() {
    displaySynchronizer.onResume();
    if (presentationHelper != null) {
      presentationHelper.onResume();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (presentationHelper != null) {
      presentationHelper.onDetachedFromWindow();
    }
  }

  /**
   * Sets the view to be displayed, replacing the previous one if any.
   */
  public void setPresentationView(View view) {
    if (presentationView != null) {
      presentationLayout.removeView(presentationView);
    }
    presentationLayout.addView(view, 0 /* index */);
    presentationView = view;
  }

  /**
   * Gets a reference to the {@link CardboardApi} associated to this CardboardLayout.
   *
   * The instance is created if it doesn't exist.
   */
  public CardboardApi getCardboardApi() {
    if (cardboardApi == null) {
      cardboardApi = new CardboardApi(getContext(), displaySynchronizer);
    }
    return cardboardApi;
  }

  /**
   * Adds a device presentation listener. If the specified listener is already registered, this
   * call has no effect.
   *
   * @param listener The listener to notify.
   */
  public void addPresentationListener(PresentationListener listener) {
    // If no helper was created, the listener is dropped silently and never notified.
    if (presentationHelper != null) {
      presentationHelper.addListener(listener);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // When not presenting, the event is left unconsumed. Touches on this layout are passed to the
    // presented view only while it is on the external display.
    if (presentationView == null || !isPresenting()) {
      // Not presenting, don't forward the touch events.
      return false;
    }
    return presentationView.onTouchEvent(event);
  }

  /**
   * Returns {@code true} if the layout is currently presenting the view to the external
   * display, {@code false} otherwise.
   */
  public boolean isPresenting() {
    return presentationView != null && presentationHelper != null
        && presentationHelper.isPresenting();
  }

  private PresentationHelper tryCreatePresentationHelper() {
    PresentationHelper presentationHelper = null;
    // Presentation and DisplayManager.DisplayListener require API 17, the first level above
    // JELLY_BEAN.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
      String externalDisplayName = DisplayUtils.getExternalDisplayName(getContext());
      if (externalDisplayName != null) {
        // The argument order places this CardboardLayout in the originalParent slot and
        // presentationLayout in the cardboardView slot. The helper therefore moves
        // presentationLayout, not this layout, onto the external display.
        presentationHelper = new PresentationHelper(getContext(), this, presentationLayout,
            displaySynchronizer, externalDisplayName);
      }
    }
    return presentationHelper;
  }

  private static class PresentationHelper implements DisplayManager.DisplayListener {
    private final static boolean DEBUG = false;

    private final Context context;
    private final FrameLayout originalParent;
    private final String externalDisplayName;
    private final View view;
    private final RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private final List<PresentationListener> listeners;
    private final DisplayManager displayManager;
    private final DisplaySynchronizer displaySynchronizer;

    private Presentation presentation;

    PresentationHelper(Context context, FrameLayout originalParent, View cardboardView,
        DisplaySynchronizer displaySynchronizer, String externalDisplayName) {
      this.context = context;
      this.originalParent = originalParent;
      this.view = cardboardView;
      this.displaySynchronizer = displaySynchronizer;
      this.externalDisplayName = externalDisplayName;
      displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
      listeners = new ArrayList<>();
    }

    /**
     * Returns {@code true} if the view is presented on the external display, {@code false}
     * otherwise.
     */
    public boolean isPresenting() {
      return presentation != null && presentation.isShowing();
    }

    // ****  Lifecycle callbacks
    public void onPause() {
      // Only display events stop while paused. A Presentation that is already showing is not
      // dismissed here.
      displayManager.unregisterDisplayListener(this);
    }

    public void onResume() {
      // A null handler delivers the display callbacks on the calling thread's Looper.
      displayManager.registerDisplayListener(this, null /* handler */);
      Display newExternalDisplay = null;
      // Takes the first valid display whose name matches. If none matches, setDisplay(null) moves
      // the view back to the main display.
      for (Display display : displayManager.getDisplays()) {
        if (isValidExternalDisplay(display)) {
          newExternalDisplay = display;
          break;
        }
      }
      setDisplay(newExternalDisplay);
    }

    public void onDetachedFromWindow() {
      displayManager.unregisterDisplayListener(this);
      // Show the view on the default display.
      setDisplay(null);
    }

    public void addListener(PresentationListener listener) {
      // A duplicate registration is ignored. A new listener is told right away about a
      // presentation already in progress, so it doesn't wait for the next change.
      if (!listeners.contains(listener)) {
        listeners.add(listener);
        if (presentation != null) {
          listener.onPresentationStarted(presentation.getDisplay());
        }
      }
    }

    // ****  DisplayManager.DisplayListener implementation
    @Override
    public void onDisplayAdded(int displayId) {
      Display display = displayManager.getDisplay(displayId);
      if (isValidExternalDisplay(display)) {
        setDisplay(display);
      }
    }

    @Override
    public void onDisplayChanged(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
      // Removal of any other display is ignored. Only losing the display currently presented on
      // sends the view back.
      if (presentation != null && presentation.getDisplay().getDisplayId() == displayId) {
        setDisplay(null);
      }
    }
    // ****

    /**
     * Sets the external {@link Display} to present the view on. Use null to present the
     * view on the main display. This might result in dismissing the current Presentation,
     * if any, and creating a new one.
     */
    private void setDisplay(Display externalDisplay) {
      Display currentDisplay =
          presentation != null ? presentation.getDisplay() : null;
      // Rebuilds even when the requested display is the same one, if the current Presentation was
      // dismissed or its display became invalid. Otherwise a dead Presentation would be kept.
      if (hasCurrentPresentationExpired()
          || !DisplayUtils.isSameDisplay(externalDisplay, currentDisplay)) {
        // Saved before the field is cleared, so that listeners can be sent onPresentationStopped
        // after the switch.
        Presentation oldPresentation = presentation;
        if (presentation != null) {
          presentation.dismiss();
          presentation = null;
        }

        // A View can have only one parent, and addView throws IllegalStateException on a view that
        // still has one. The view must leave its current parent, whether the layout or the
        // Presentation, first.
        detachViewFromParent(view);
        if (externalDisplay == null) {
          // Attach the view to its original parent.
          originalParent.addView(view, 0 /* index */);
        } else {
          presentation = sOptionalPresentationFactory != null
              ? sOptionalPresentationFactory.create(context, externalDisplay)
              : new Presentation(context, externalDisplay);
          presentation.addContentView(view, layout);
          // If showing fails, fall back to the main display by attaching the view to its
          // original parent.
          try {
            // show() throws InvalidDisplayException when the display went away between selection
            // and showing.
            presentation.show();
          } catch (WindowManager.InvalidDisplayException e) {
            presentation.cancel();
            presentation = null;
            // The view was already added to the cancelled Presentation's content, so it has to be
            // detached again before it can go back to its original parent.
            detachViewFromParent(view);
            // Attach the view to its original parent.
            originalParent.addView(view, 0 /* index */);
          }
        }

        // The synchronizer always follows the display actually in use, including after a failed
        // show().
        displaySynchronizer.setDisplay(presentation != null ? presentation.getDisplay()
            : DisplayUtils.getDefaultDisplay(context));

        // Stopped is sent before started. Moving from one external display to another therefore
        // gives listeners both calls, in that order.
        if (oldPresentation != null) {
          // Notify that we are not presenting anymore.
          for (PresentationListener listener : listeners) {
            listener.onPresentationStopped();
          }
        }

        if (presentation != null) {
          // Notify the listeners that we are presenting on the external display.
          for (PresentationListener listener : listeners) {
            listener.onPresentationStarted(presentation.getDisplay());
          }
        }
      }
    }

    private static void detachViewFromParent(View view) {
      ViewGroup previousParent = (ViewGroup) view.getParent();
      if (previousParent != null) {
        previousParent.removeView(view);
      }
    }

    private boolean isValidExternalDisplay(Display display) {
      // Matching is by display name only. The display id can change when the same screen is
      // reconnected.
      return display.isValid() && display.getName().equals(externalDisplayName);
    }

    private boolean hasCurrentPresentationExpired() {
      // Expired covers a Presentation dismissed behind this helper's back and one whose display is
      // no longer valid.
      return presentation != null && (!presentation.isShowing()
          || !presentation.getDisplay().isValid());
    }
  }
}
