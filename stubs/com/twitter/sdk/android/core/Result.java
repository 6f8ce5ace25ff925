// Stand-in for Twitter Kit (com.twitter.sdk.android, served by no registry), written from its callers in this tree.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
