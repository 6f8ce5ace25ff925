/*
 * One unit of model-loading work, which may throw ApiException.
 */
package com.ralnedor.android.models2;

import com.ralnedor.android.api.rest.ApiException;

public interface ModelsDelegate {

    public void runDelegate() throws ApiException;
}
