// Stand-in for Google Sign-In, which no registry here serves: written from the app's calls only.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Entry point: one local player, whose state lives in its own preferences file so that clearing
 * the app's default preferences (a fresh install) leaves it alone.
 */
public final class GoogleSignIn {

    static final String SIGNED_OUT = "signed_out";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity) {
        return new GoogleSignInClient(activity);
    }

    /** The local player unless they signed out explicitly. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return store(context).getBoolean(SIGNED_OUT, false) ? null : new GoogleSignInAccount();
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("play_games_standin", Context.MODE_PRIVATE);
    }
}
