// Stand-in for Firebase Remote Config, which no registry here serves: written from the app's calls
// only. There is no server: a fetch completes with nothing new.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<String, String>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Reads defaults from an XML resource: defaultsMap of entry(key, value). */
    public void setDefaults(int resourceId) {
        XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId);
        try {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad defaults resource " + resourceId, e);
        } finally {
            parser.close();
        }
    }

    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /** Activates what was fetched: nothing, so the defaults stay in force. */
    public boolean activateFetched() {
        return false;
    }

    private String value(String key) {
        return defaults.get(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(value(key));
    }

    public String getString(String key) {
        String value = value(key);
        return value != null ? value : "";
    }

    public long getLong(String key) {
        String value = value(key);
        return value != null ? Long.parseLong(value) : 0L;
    }
}
