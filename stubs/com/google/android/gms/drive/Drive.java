/*
 * Stand-in for Google sign-in (Google Play services, a sign-in service not rebuilt here): the Drive scope that cloud saves ask for.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {

    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
}
