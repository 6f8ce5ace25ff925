/*
 * Generic envelope pairing errors, metadata and modulous with typed results.
 */
package com.ralnedor.android.api.rest;

import com.ralnedor.android.api.v1_1.models.HasModulous;
import com.ralnedor.android.api.v1_1.models.modulous.Modulous;

public class ApiResponse<T extends HasModulous> {
    private ErrorMessageV1_1 errors;
    private Metadata meta;
    private Modulous modulous;
    private T results;

    public ErrorMessageV1_1 getErrors() {
        return errors;
    }

    public Metadata getMetadata() {
        return meta;
    }

    public Modulous getModulous() {
        return this.modulous;
    }

    public T getResults() {
        return this.results;
    }

    /**
     * False when no error block exists, so a missing errors field reads as success.
     */
    public boolean hasErrors() {
        return errors != null && errors.hasErrors();
    }

    /**
     * Builds a local response: empty error and metadata blocks, so hasErrors is false and
     * getMetadata is non-null; modulous stays null.
     */
    public void create(T results) {
        errors = new ErrorMessageV1_1();
        meta = new Metadata();
        this.results = results;
    }
}
