// Stand-in for Google Play Games services, which no registry here serves: written from the app's calls only.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Hands out the per-area clients for a signed-in player. Everything is kept in the same
 * preferences file as the sign-in state, apart from the app's own preferences.
 */
public final class Games {

    private Games() {
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient(checkSignedIn(activity, account));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient(checkSignedIn(activity, account));
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity, GoogleSignInAccount account) {
        return new SnapshotsClient(checkSignedIn(activity, account));
    }

    // The real clients cannot be had without an account either.
    private static Activity checkSignedIn(Activity activity, GoogleSignInAccount account) {
        if (account == null) {
            throw new NullPointerException("signed-in account required");
        }
        return activity;
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("play_games_standin", Context.MODE_PRIVATE);
    }
}
