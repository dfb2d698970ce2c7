// Stand-in for Google Play Games services, which no registry here serves: written from the app's calls only.
package com.google.android.gms.games;

import android.content.Context;
import android.util.Base64;

/**
 * Saved games: bytes under a key, answered at once (the real one goes through open/commit).
 */
public final class SnapshotsClient {

    private static final String SNAPSHOT = "snapshot/";

    private final Context context;

    SnapshotsClient(Context context) {
        this.context = context;
    }

    public void save(String key, byte[] data) {
        Games.store(context).edit().putString(SNAPSHOT + key, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
    }

    /** Null for a key never saved. */
    public byte[] load(String key) {
        String data = Games.store(context).getString(SNAPSHOT + key, null);
        return data == null ? null : Base64.decode(data, Base64.NO_WRAP);
    }
}
