// Stand-in for the Google Drive Android API (com.google.android.gms.drive, play-services-drive, served by no registry),
// written from its callers in this tree. It keeps the files in a local folder (files/drive of the app), one
// directory per Drive folder; each folder's MIME types are kept in its ".metadata" file.
// What every Drive call answers: a status and, when it succeeded, its value.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

abstract class DriveResult<T> implements Result {
    private final Status status;
    final T value;

    DriveResult(Status status, T value) {
        this.status = status;
        this.value = value;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
