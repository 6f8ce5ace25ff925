/*
 * Stand-in for CommonsWare's cwac-task AsyncTaskEx (no registry serves it): an AsyncTask that its
 * callers here use as one.
 */
package com.commonsware.cwac.task;

import android.os.AsyncTask;

public abstract class AsyncTaskEx<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
