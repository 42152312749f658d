/*
 * Stand-in for the windmill (ToBid) ad SDK's error, which no registry serves.
 */
package com.windmill.sdk;

public class WindMillError {
    private final int mErrorCode;
    private final String mMessage;

    public WindMillError(int errorCode, String message) {
        mErrorCode = errorCode;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "WindMillError{code=" + mErrorCode + ", message=" + mMessage + "}";
    }
}
