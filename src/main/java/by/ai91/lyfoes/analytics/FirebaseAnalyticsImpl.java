/*
 * Implements Analytics with Firebase Analytics for events and Firebase Remote Config for
 * parameters. Construction gets both clients, loads defaults from an XML resource and starts a
 * fetch. When the fetch completes, it logs an app-start event with GameStats values and then calls
 * the ready listener. Every method catches any Throwable and reports it to ACRA without crashing,
 * and it ignores a failure of the reporter itself. On error, the getters return the caller's
 * default.
 */
package by.ai91.lyfoes.analytics;

import android.content.Context;
import android.os.Bundle;

import com.basic.app.lyfoes.mi.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.acra.ACRA;

import by.ai91.lyfoes.game.GameStats;

public class FirebaseAnalyticsImpl implements Analytics {

    private FirebaseAnalytics analytics;

    private FirebaseRemoteConfig remoteConfig;

    protected FirebaseAnalyticsImpl(Context context, final ReadyListener onReady) {
        initialize(context, onReady);
    }

    /**
     * If either getInstance call throws, the field stays null. Later calls then throw internally,
     * are reported, and return defaults or drop the event.
     */
    private void initialize(final Context context, final ReadyListener onReady) {
        try {
            analytics = FirebaseAnalytics.getInstance(context);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // Until a fetch is activated, the getters read these XML defaults.
            remoteConfig.setDefaults(R.xml.fbd);
            // The listener runs on both success and failure, so the start event and onReady happen
            // either way; activateFetched() is only called on success.
            remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    try {
                        if (task.isSuccessful()) {
                            remoteConfig.activateFetched();
                        }

                        // The values come as alternating name/value arguments, which logEvent
                        // pairs up and turns into strings.
                        logEvent("e_app_start",
                                "d_first_start", GameStats.getFirstStart(context),
                                "d_gameplay_time", GameStats.getGameplayTime(context),
                                "d_levels_complete", GameStats.getLevelsComplete(context));

                        // onReady is skipped if activateFetched or a GameStats call throws,
                        // because control jumps to the catch first.
                        if (onReady != null) onReady.onReady();
                    } catch (Throwable e) {
                        try {
                            ACRA.getErrorReporter().handleException(e, false);
                        } catch (Throwable ee) {
                        }
                    }
                }
            });
        } catch (Throwable e) {
            try {
                ACRA.getErrorReporter().handleException(e, false);
            } catch (Throwable ee) {
            }
        }
    }

    /**
     * defaultValue is used only when the call throws. A key missing from both fetched values and
     * the XML defaults yields the library's static default (false), not defaultValue.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return remoteConfig.getBoolean(key);
        } catch (Throwable e) {
            try {
                ACRA.getErrorReporter().handleException(e, false);
            } catch (Throwable ee) {
            }
            return defaultValue;
        }
    }

    /**
     * Even positions are names and odd positions are values, and both are converted with toString.
     * For example, ("a", 1, "b", 2) becomes {a:"1", b:"2"}. A trailing unpaired name is dropped. A
     * null element throws, so the whole event is reported and not logged.
     */
    @Override
    public void logEvent(String name, Object... params) {
        try {
            Bundle paramsBundle = new Bundle();
            String lastKey = null;
            for (Object o : params) {
                if (lastKey == null) {
                    lastKey = o.toString();
                } else {
                    paramsBundle.putString(lastKey, o.toString());
                    lastKey = null;
                }
            }
            analytics.logEvent(name, paramsBundle);
        } catch (Throwable e) {
            try {
                ACRA.getErrorReporter().handleException(e, false);
            } catch (Throwable ee) {
            }
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        try {
            String loadedValue = remoteConfig.getString(key);
            // An empty or null remote value counts as missing and falls back to defaultValue.
            return loadedValue != null && loadedValue.length() > 0 ? loadedValue : defaultValue;
        } catch (Throwable e) {
            try {
                ACRA.getErrorReporter().handleException(e, false);
            } catch (Throwable ee) {
            }
            return defaultValue;
        }
    }

    @Override
    public void logEventWithParam(String name, String attrName, String attrValue) {
        try {
            Bundle paramsBundle = new Bundle();
            paramsBundle.putString(attrName, attrValue);
            analytics.logEvent(name, paramsBundle);
        } catch (Throwable e) {
            try {
                ACRA.getErrorReporter().handleException(e, false);
            } catch (Throwable ee) {
            }
        }
    }

    /**
     * As with getBoolean, defaultValue applies only when the call throws.
     */
    @Override
    public long getLong(String key, long defaultValue) {
        try {
            return remoteConfig.getLong(key);
        } catch (Throwable e) {
            try {
                ACRA.getErrorReporter().handleException(e, false);
            } catch (Throwable ee) {
            }
            return defaultValue;
        }
    }
}
