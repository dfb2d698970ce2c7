/*
 * Keeps one shared Analytics instance, which init creates lazily and getInstance returns.
 * getInstance returns null until init runs with a non-null context. Above the Froyo API level init
 * builds the Firebase client; otherwise it builds a no-op client and reinitializes StartupLoader.
 */
package by.ai91.lyfoes.analytics;

import android.content.Context;
import android.os.Build;

import by.ai91.lyfoes.game.StartupLoader;

public class AnalyticsProvider {

    private static Analytics instance;

    public static void init(final Context context, ReadyListener onReady) {
        if (instance == null) {
            if (context != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    instance = new FirebaseAnalyticsImpl(context, onReady);
                } else {
                    instance = new NoOpAnalytics();
                    StartupLoader.reinitialize(context);
                }
            }
        } else if (onReady != null) {
            onReady.onReady();
        }
    }

    public static Analytics getInstance() {
        return instance;
    }
}
