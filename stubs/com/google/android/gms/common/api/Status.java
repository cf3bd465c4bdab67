/*
 * Stand-in for Google sign-in (Google Play services, a sign-in service not rebuilt here): the status of a call, with its message.
 */
package com.google.android.gms.common.api;

public final class Status {

    private final String mStatusMessage;

    public Status(String statusMessage) {
        mStatusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
