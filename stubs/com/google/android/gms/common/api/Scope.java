/*
 * Stand-in for Google sign-in (Google Play services, a sign-in service not rebuilt here): an OAuth scope.
 */
package com.google.android.gms.common.api;

public final class Scope {

    private final String mScopeUri;

    public Scope(String scopeUri) {
        mScopeUri = scopeUri;
    }

    public String getScopeUri() {
        return mScopeUri;
    }
}
