/*
 * Drawer callback that catches and logs any Exception from safeDrawerStateChange, so it does not
 * reach the drawer activity.
 */
package com.ralnedor.android.data;

import com.fuzz.android.util.FZLog;
import com.ralnedor.android.base.BaseDrawerActivity;

public abstract class DrawerStateCallbackImpl implements BaseDrawerActivity.DrawerStateCallback
{
    @Override
    public final void drawerStateChange(final boolean isOpen)
    {
        try
        {
            safeDrawerStateChange(isOpen);
        }
        catch (Exception e)
        {
            FZLog.throwable(DrawerStateCallbackImpl.class.getSimpleName(), e);
        }
    }

    public abstract void safeDrawerStateChange(boolean isOpen);
}
