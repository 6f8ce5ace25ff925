/*
 * Decides whether requestData starts a fetch; with none set, it always refreshes.
 */
package com.ralnedor.android.data;

import java.io.Serializable;

public interface IRefreshStrategy extends Serializable
{
    boolean shouldRefresh();
}
