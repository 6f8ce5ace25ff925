/*
 * Fetches a subtitle file through DataFetcher and parses the bytes as SubRip. The result, or an
 * error message, is delivered to the listener set by setListener. isLoading is true from the
 * moment loadSubtitles starts until either callback runs or cancel() is called. setListener must
 * be called before a fetch completes, and loadSubtitles before cancel(), because both paths
 * dereference those fields without checks.
 */
package com.garrobex.mobile.sdk.player.ui.presenter;

import com.garrobex.mobile.sdk.player.network.DataFetcher;
import com.google.android.exoplayer.text.subrip.SubripParser;

public final class SubtitlesLoaderImpl implements SubtitlesLoader {
    private Listener mCallback;
    private boolean isLoading;
    private DataFetcher.Task task;

    @Override
    public final void loadSubtitles(String url) {
        isLoading = true;
        task = new DataFetcher.Task(new DataFetcher.Listener() {
            @Override
            public void success(byte[] bytes) {
                isLoading = false;
                // A successful fetch with no body is reported as an error with a null message
                // rather than as an empty subtitle.
                if (bytes != null)
                    mCallback.success(new SubripParser().parse(bytes, 0, bytes.length));
                else mCallback.error(null);
            }

            @Override
            public void error(Exception e) {
                isLoading = false;
                mCallback.error(e.getMessage());
            }
        });
        task.execute(url);
    }

    @Override
    public final void cancel() {
        // The flag is cleared before cancelling, so isLoading() already reads false while the task
        // is still shutting down.
        isLoading = false;
        task.cancel(true);
    }

    @Override
    public final void setListener(Listener listener) {
        mCallback = listener;
    }

    @Override
    public final boolean isLoading() { return isLoading; }
}
