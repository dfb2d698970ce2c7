// Stand-in for Google Sign-In, which no registry here serves: written from the app's calls only.
package com.google.android.gms.auth.api.signin;

/**
 * The one local player; the app only passes it on to the games clients.
 */
public final class GoogleSignInAccount {

    static final String DISPLAY_NAME = "Player 1";

    GoogleSignInAccount() {
    }
}
