/*
 * Drives GooglePlaySignInFragment under Robolectric against the stub sign-in classes, with the
 * test class itself as the result listener. launch hands the fragment its arguments, runs the main
 * looper so the fragment can start the sign-in screen, and returns that request. signIn answers
 * the request with RESULT_OK and the given data, which the stub reads as a success only when the
 * data holds account_name. onResult copies each callback into fields that the tests check,
 * together with whether the fragment has left the activity. The stub keeps the last signed-in
 * account in a static field, so a success is seen by later launches that ask for the last sign-in.
 */
package com.priterex.nativeplugins.features.gameservices.serviceprovider.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GooglePlaySignInFragmentTest implements GooglePlaySignInFragment.ISignInResultListener {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private GoogleSignInAccount account;
    private GoogleSignInClient client;
    private String error;

    /**
     * Each call overwrites all three fields, so they always hold the latest result.
     */
    @Override
    public void onResult(GoogleSignInAccount account, GoogleSignInClient signInClient, String error) {
        this.account = account;
        this.client = signInClient;
        this.error = error;
    }

    /**
     * Idling the main looper lets the fragment's pending work run, including the screen it starts
     * for a result; null means no screen was started.
     */
    private Intent launch(Bundle arguments) {
        GooglePlaySignInFragment.launch(arguments, activity, this);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    /**
     * The second idle lets the answered result reach onResult before the caller asserts.
     */
    private void signIn(Intent data) {
        shadowOf(activity).receiveResult(launch(new Bundle()), Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInReportsAccountAndRemovesFragment() {
        signIn(new Intent().putExtra("account_name", "Player"));
        assertEquals("Player", account.getDisplayName());
        assertNotNull(client);
        assertNull(error);
        // A count of zero shows the fragment removed itself once it had reported.
        assertEquals(0, activity.getFragmentManager().getFragments().size());
    }

    @Test
    public void lastSignInIsReusedWhenAsked() {
        signIn(new Intent().putExtra("account_name", "Player"));
        // Cleared so that the assertion below can only pass through a new callback.
        account = null;
        Bundle arguments = new Bundle();
        arguments.putBoolean("use-last-sign-in", true);
        // No request is made here; the account comes from the one the stub stored in the sign-in
        // above.
        assertNull(launch(arguments));
        assertEquals("Player", account.getDisplayName());
        assertNotNull(client);
        assertEquals(0, activity.getFragmentManager().getFragments().size());
    }

    @Test
    public void failuresFallBackToResourceAndNullResponse() {
        // The three failures choose the error text in order: the status message if present, then
        // the fragment's fixed failure text, and for a null intent (a null result from the stub)
        // "Response is null".
        signIn(new Intent().putExtra("status_message", "Network error"));
        assertEquals("Network error", error);
        signIn(new Intent());
        assertEquals("Signing in to Google Play Games failed.", error);
        signIn(null);
        assertEquals("Response is null", error);
        // The last failure reported null for both, replacing any earlier values.
        assertNull(account);
        assertNull(client);
    }

    @Test
    public void optionsFollowArguments() {
        // Without a server client id no auth code is requested, and the only scope is the games
        // one from the default options.
        Intent plain = launch(new Bundle());
        assertNull(plain.getStringExtra("server_auth_code"));
        assertEquals(1, plain.getStringArrayExtra("scopes").length);

        Bundle arguments = new Bundle();
        arguments.putString("server-client-id", "client-id");
        arguments.putBoolean("uses-cloud-services", true);
        // The one server client id is used for both the auth code and the id token, and cloud
        // services add the Drive scope after the games scope.
        Intent request = launch(arguments);
        assertEquals("client-id", request.getStringExtra("server_auth_code"));
        assertEquals("client-id", request.getStringExtra("id_token"));
        assertTrue(request.getBooleanExtra("profile", false) && request.getBooleanExtra("email", false));
        assertArrayEquals(new String[] {"https://www.googleapis.com/auth/games_lite",
                "https://www.googleapis.com/auth/drive.appdata"}, request.getStringArrayExtra("scopes"));
    }
}
