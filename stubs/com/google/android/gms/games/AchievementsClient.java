// Stand-in for Google Play Games services, which no registry here serves: written from the app's calls only.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Achievements of the local player: unlocked flags and the best steps set.
 */
public final class AchievementsClient {

    static final String STEPS = "achievement_steps/";
    static final String UNLOCKED = "achievement_unlocked/";

    private final Context context;

    AchievementsClient(Context context) {
        this.context = context;
    }

    public void unlock(String id) {
        Games.store(context).edit().putBoolean(UNLOCKED + id, true).apply();
    }

    /** Steps never go back, as with the real incremental achievements. */
    public void setSteps(String id, int steps) {
        SharedPreferences store = Games.store(context);
        if (steps > store.getInt(STEPS + id, 0)) {
            store.edit().putInt(STEPS + id, steps).apply();
        }
    }

    public Intent getAchievementsIntent() {
        return new Intent(context, AchievementsActivity.class);
    }
}
