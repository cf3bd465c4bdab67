/*
 * Stand-in for Google sign-in (Google Play services, a sign-in service not rebuilt here): its sign-in intent carries what the options ask for as extras ("server_auth_code",
 * "id_token", "profile", "email" and "scopes"), so that a run can see the request.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    private final GoogleSignInOptions mOptions;

    GoogleSignInClient(GoogleSignInOptions options) {
        mOptions = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("server_auth_code", mOptions.serverAuthCodeClientId)
                .putExtra("id_token", mOptions.idTokenClientId)
                .putExtra("profile", mOptions.profile)
                .putExtra("email", mOptions.email)
                .putExtra("scopes", mOptions.scopes.toArray(new String[0]));
    }
}
