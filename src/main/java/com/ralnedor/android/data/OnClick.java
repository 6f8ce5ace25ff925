/*
 * Click listener that runs safeOnClick and logs any Exception it throws instead of propagating it.
 */
package com.ralnedor.android.data;

import android.view.View;

import com.fuzz.android.util.FZLog;

public abstract class OnClick implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        try
        {
            safeOnClick();
        }
        catch (Exception e)
        {
            FZLog.throwable(OnClick.class.getSimpleName(), e);
        }
    }

    public abstract void safeOnClick();
}
