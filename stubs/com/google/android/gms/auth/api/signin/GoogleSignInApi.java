/*
 * Stand-in for Google sign-in (Google Play services, a sign-in service not rebuilt here): reads the result of the sign-in screen from the intent it answers with. An intent with the
 * extra "account_name" is a success for that account, which becomes the last signed-in one; any
 * other is a failure with the extra "status_message", if it has one.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String name = data.getStringExtra("account_name");
        if (name == null) {
            return new GoogleSignInResult(null, new Status(data.getStringExtra("status_message")));
        }
        GoogleSignIn.lastSignedInAccount = new GoogleSignInAccount(name);
        return new GoogleSignInResult(GoogleSignIn.lastSignedInAccount, new Status(null));
    }
}
