/*
 * Exercises AnalyticsProvider and the Analytics it hands out by reading what reaches the log under
 * the FirebaseAnalytics tag, one message per event in the form "e_action d_action=btn_sound_on".
 * Each test first clears the provider's static instance and the log, so init runs afresh. The
 * tests cover when the ready listener fires relative to the main looper, the stats the start event
 * carries, the logging of a button click, and how the getters and logEvent treat unknown keys or
 * incomplete arguments.
 */
package by.ai91.lyfoes.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.basic.app.lyfoes.mi.R;

import by.ai91.lyfoes.GameActivity;
import by.ai91.lyfoes.game.GameStats;
import by.ai91.lyfoes.game.StartupLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Analytics over the Firebase stand-in: the start event, button events, remote config. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierInit() throws Exception {
        // the provider keeps its instance for the process, and Robolectric keeps the process
        Field instance = AnalyticsProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowLog.clear();
    }

    /**
     * Messages come back in log order, so index 0 is the first event since the last clear.
     */
    private static List<String> events() {
        List<String> result = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            result.add(item.msg);
        }
        return result;
    }

    @Test
    public void startEventCarriesTheStatsOnceConfigIsFetchedThenReady() {
        // Reinitialised first so the start event reports only the 1200 added here and no completed
        // levels.
        StartupLoader.reinitialize(context);
        GameStats.addGameplayTime(1200, context);
        final boolean[] ready = new boolean[1];
        AnalyticsProvider.init(context, new ReadyListener() {
            @Override
            public void onReady() {
                ready[0] = true;
            }
        });
        // init returns before the config fetch completes; the listener runs only once the main
        // looper is idled.
        assertFalse("not before the fetch completes", ready[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready[0]);
        String start = events().get(0);
        assertTrue(start, start.startsWith("e_app_start"));
        assertTrue(start, start.contains("d_first_start=" + GameStats.getFirstStart(context)));
        assertTrue(start, start.contains("d_gameplay_time=1200"));
        assertTrue(start, start.contains("d_levels_complete=0"));
    }

    @Test
    public void aPressSwapsTheButtonsImageAndItsClickLogsOneActionWithItsName() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // not the first button: that one holds the focus, which shows it pressed already
        ImageButton sound = activity.findViewById(R.id.sound);
        Drawable normal = sound.getDrawable();
        ShadowLog.clear();
        // A press alone must swap the image; the release then performs the click, which logs one
        // action.
        sound.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotSame(normal, sound.getDrawable());
        sound.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Only the action shows because the log was cleared after the screen's setup.
        assertEquals("[e_action d_action=btn_sound_on]", events().toString());
    }

    @Test
    public void configGivesTheDefaultsAndFailuresStayInside() {
        // A null listener is accepted.
        AnalyticsProvider.init(context, null);
        shadowOf(Looper.getMainLooper()).idle();
        Analytics analytics = AnalyticsProvider.getInstance();
        // an unknown key: remote config's own empty values, and the caller's for a string
        assertFalse(analytics.getBoolean("unknown", true));
        assertEquals(0, analytics.getLong("unknown", 7));
        assertEquals("x", analytics.getString("unknown", "x"));

        ShadowLog.clear();
        // A null value and a name with no value throw nothing; neither shows in the log, and the
        // complete pair is logged alone.
        analytics.logEvent("e_broken", "d_value", null);
        analytics.logEvent("e_pair", "d_value", 3, "d_dangling");
        assertEquals("[e_pair d_value=3]", events().toString());
    }
}
