/*
 * Declares a one-method callback, onSignedIn, with no arguments or result.
 */
package by.ai91.lyfoes.games;

public interface SignInListener {

    void onSignedIn();
}
