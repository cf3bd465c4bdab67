/*
 * Stand-in for Google sign-in (Google Play services, a sign-in service not rebuilt here): what a sign-in asks for.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    static {
        DEFAULT_GAMES_SIGN_IN.scopes.add("https://www.googleapis.com/auth/games_lite");
    }

    String serverAuthCodeClientId;
    String idTokenClientId;
    boolean profile;
    boolean email;
    /**
     * This stub keeps scopes in a list, so a scope added twice appears twice and order is kept;
     * the library's builder collects scopes in a set.
     */
    final ArrayList<String> scopes = new ArrayList<>();

    public static final class Builder {

        private final GoogleSignInOptions mOptions = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions base) {
            mOptions.serverAuthCodeClientId = base.serverAuthCodeClientId;
            mOptions.idTokenClientId = base.idTokenClientId;
            mOptions.profile = base.profile;
            mOptions.email = base.email;
            mOptions.scopes.addAll(base.scopes);
        }

        public Builder requestServerAuthCode(String serverClientId) {
            mOptions.serverAuthCodeClientId = serverClientId;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            mOptions.idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestProfile() {
            mOptions.profile = true;
            return this;
        }

        public Builder requestEmail() {
            mOptions.email = true;
            return this;
        }

        public Builder requestScopes(Scope scope) {
            mOptions.scopes.add(scope.getScopeUri());
            return this;
        }

        public GoogleSignInOptions build() {
            return mOptions;
        }
    }
}
