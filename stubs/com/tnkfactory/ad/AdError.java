/*
 * Stand-in for the Tnk ad SDK (an ad service, not rebuilt here): why an ad item failed.
 */
package com.tnkfactory.ad;

public class AdError {

    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
