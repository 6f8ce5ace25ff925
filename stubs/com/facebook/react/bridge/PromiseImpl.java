// Stand-in for React Native: a promise settled through two callbacks, the resolve one with the value and the
// reject one with an error map {code, message}; it settles once, later calls do nothing.
package com.facebook.react.bridge;

public class PromiseImpl implements Promise {
    private Callback mResolve;
    private Callback mReject;

    public PromiseImpl(Callback resolve, Callback reject) {
        mResolve = resolve;
        mReject = reject;
    }

    @Override
    public void resolve(Object value) {
        if (mResolve != null) {
            mResolve.invoke(value);
        }
        mResolve = null;
        mReject = null;
    }

    @Override
    public void reject(String code, String message) {
        if (mReject != null) {
            // Only code and message; React Native's error map also has userInfo and
            // nativeStackAndroid.
            mReject.invoke(JavaOnlyMap.of("code", code, "message", message));
        }
        mResolve = null;
        mReject = null;
    }
}
