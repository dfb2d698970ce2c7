// Stand-in for Google Play Games services, which no registry here serves: written from the app's calls only.
package com.google.android.gms.games;

/** Result codes of the games screens. */
public final class GamesActivityResultCodes {

    /** The player signed out on a games screen. */
    public static final int RESULT_RECONNECT_REQUIRED = 10001;

    private GamesActivityResultCodes() {
    }
}
