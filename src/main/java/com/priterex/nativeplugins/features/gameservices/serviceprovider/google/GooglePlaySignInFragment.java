/*
 * Runs Google sign-in for an activity as a fragment with no view, hands the outcome to a listener,
 * then removes itself. launch attaches it with an argument bundle and a listener. On attach it
 * builds sign-in options from that bundle and either reports a cached account at once or starts
 * the sign-in intent. onActivityResult turns the returned intent into an account or an error text.
 * The listener must be set before the fragment attaches, because a cached account is reported
 * during attach.
 */
package com.priterex.nativeplugins.features.gameservices.serviceprovider.google;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.drive.Drive;
import com.priterex.androidnativeplugin.R;
import com.priterex.nativeplugins.utilities.StringUtility;

/**
 * Used for performing sign in in google games service.
 */
public class GooglePlaySignInFragment extends Fragment
{
    /**
     * On success the account and client are passed with a null error; on failure both are null and
     * the error is a non-empty message.
     */
    public interface ISignInResultListener
    {
        void onResult(GoogleSignInAccount account, GoogleSignInClient signInClient, String error);
    }

    /**
     * Tags the sign-in intent so onActivityResult can recognise its reply.
     */
    private final int REQUEST_CODE_SIGN_IN = 1000;

    GoogleSignInClient signInClient;
    ISignInResultListener listener;

    /**
     * Detaches this fragment once a result has been delivered, so each launch produces one sign-in
     * attempt.
     */
    private void close()
    {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();
    }

    /**
     * Does nothing when the activity is finishing or destroyed, so the listener is never called in
     * that case.
     */
    public static void launch(Bundle arguments, Activity activity, ISignInResultListener listener)
    {
        if(!activity.isFinishing() && !activity.isDestroyed())
        {
            GooglePlaySignInFragment fragment = new GooglePlaySignInFragment();
            fragment.setListener(listener);
            fragment.setArguments(arguments);
            FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
            // Container id 0 adds the fragment without a view, and commitAllowingStateLoss lets it
            // be added even after the activity has saved its state.
            fragmentTransaction.add(0, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void onContextAttached(Context context)
    {
        // Requires launch to have been given a non-null bundle, since its keys are read directly.
        Bundle arguments = getArguments();
        String serverClientId = arguments.getString("server-client-id");
        boolean usesCloudServices = arguments.getBoolean("uses-cloud-services", false);
        boolean checkLastSignIn = arguments.getBoolean("use-last-sign-in");

        GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // The server client id is optional; only a non-empty id also requests a server auth code,
        // an ID token, profile and email.
        if (!StringUtility.isNullOrEmpty(serverClientId))
        {
            optionsBuilder = optionsBuilder
                    .requestServerAuthCode(serverClientId)
                    .requestIdToken(serverClientId)
                    .requestProfile()
                    .requestEmail();
        }

        GoogleSignInOptions options;
        if(usesCloudServices)
        {
            // Cloud services need access to the app folder on Drive.
            options = optionsBuilder.requestScopes(Drive.SCOPE_APPFOLDER).build();
        } else {
            options = optionsBuilder.build();
        }

        signInClient = GoogleSignIn.getClient(getActivity(), options);

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getActivity());
        // A cached account is reused only when "use-last-sign-in" is true (a missing key reads as
        // false); otherwise the interactive flow runs even if an account exists.
        if (account != null && checkLastSignIn)
        {
            if (listener != null)
            {
                listener.onResult(account, signInClient, null);
            }

            // The result has already been delivered synchronously, so the fragment can be removed
            // at once.
            close();
        }
        else
        {
            //launch the google activity for getting signed in
            Intent intent = signInClient.getSignInIntent();
            startActivityForResult(intent, REQUEST_CODE_SIGN_IN);
        }
    }

    private void setListener(ISignInResultListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case REQUEST_CODE_SIGN_IN:
            {
                // With no listener the reply is not parsed, but the fragment is still closed
                // below.
                if(listener != null)
                {
                    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    if (result != null && result.isSuccess())
                    {
                        GoogleSignInAccount account = result.getSignInAccount();
                        listener.onResult(account, signInClient, null);
                    }
                    else
                    {
                        // Fallback order for the error text: the status message, then "Response is
                        // null" when no result could be parsed, then the localized string when the
                        // text is still null or empty.
                        String errorDescription = null;
                        if (result != null)
                        {
                            errorDescription = result.getStatus().getStatusMessage();
                        }
                        else
                        {
                            errorDescription = "Response is null";
                        }

                        if (errorDescription == null || errorDescription.isEmpty())
                        {
                            errorDescription = getString(R.string.gameservices_sign_in_failed);
                        }

                        listener.onResult(null, null, errorDescription);
                    }
                }

                close();
                break;
            }
        }
    }

    /**
     * Each attach starts a fresh sign-in, using the activity as the context.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        onContextAttached(activity);
    }
}
