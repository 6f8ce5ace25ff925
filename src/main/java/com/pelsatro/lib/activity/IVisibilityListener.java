package com.pelsatro.lib.activity;

/**
 * Callbacks for a view being shown or hidden.
 */
public interface IVisibilityListener
{
  /** Called when the view is being shown */
  void onShow();

  /** Called when the view is being hidden */
  void onHide();
}
