// Stand-in for Google Play Games services, which no registry here serves: written from the app's calls only.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One leaderboard per id, holding the local player's best score.
 */
public final class LeaderboardsClient {

    private static final String SCORE = "leaderboard/";

    private final Context context;

    LeaderboardsClient(Context context) {
        this.context = context;
    }

    public void submitScore(String id, long score) {
        SharedPreferences store = Games.store(context);
        if (!store.contains(SCORE + id) || score > store.getLong(SCORE + id, 0)) {
            store.edit().putLong(SCORE + id, score).apply();
        }
    }
}
