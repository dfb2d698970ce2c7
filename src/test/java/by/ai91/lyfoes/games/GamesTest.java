/*
 * Drives GameActivity and PlayGamesClient together under Robolectric, with the Play Games sign-in
 * and achievements screens run as ordinary activities. Signing in shows the achievements button.
 * Solving a level reports a leaderboard score, an achievement step and a cloud save under
 * solved_levels, which a later sign-in restores after the local preferences are wiped. What the
 * client sends is read back from the preferences returned by store() and from the first line of
 * the achievements screen, so clearing those preferences shows whether a later call reaches them
 * at all.
 */
package by.ai91.lyfoes.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.app.lyfoes.mi.R;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.games.AchievementsActivity;
import com.google.android.gms.games.GamesActivityResultCodes;

import java.util.HashMap;
import java.util.Map;

import by.ai91.lyfoes.GameActivity;
import by.ai91.lyfoes.game.GameStats;
import by.ai91.lyfoes.game.PuzzleGenerator;
import by.ai91.lyfoes.model.LevelState;
import by.ai91.lyfoes.view.LevelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Test
    public void gameSignsInAndReportsASolvedLevel() {
        // After setup() alone the achievements button is already visible, so sign-in needs no
        // answer from a screen here.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        View button = game.findViewById(R.id.achievements);
        assertEquals(View.VISIBLE, button.getVisibility());

        solveFirstLevel(game);
        // The stand-in has no getter for the leaderboard: read its store.
        assertEquals(1L, store(game).getLong("leaderboard/" + game.getString(R.string.leaderboard_levels), -1));
        // The cloud save holds the solved level's key as bytes. A separately connected client
        // reads it, so the save outlives this activity's own client.
        assertEquals("4_3_1", new String(connectedClient().load("solved_levels")));

        // Clicking the button starts AchievementsActivity, which then lists the levels achievement
        // at 1 step.
        button.performClick();
        Intent shown = shadowOf(game).getNextStartedActivity();
        assertEquals(AchievementsActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(game.getString(R.string.achievement_levels) + ": 1 steps", achievements(game));

        // signing out on the games screen hides the button
        shadowOf(game).receiveResult(shown, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertEquals(View.GONE, button.getVisibility());
        // After that result, a newly signed-in client loads nothing under solved_levels.
        assertNull(connectedClient().load("solved_levels"));
    }

    @Test
    public void savedProgressReturnsOnSignInAfterAFreshInstall() {
        GameActivity first = Robolectric.buildActivity(GameActivity.class).setup().get();
        solveFirstLevel(first);
        // Wiping the default preferences drops local progress, so 4_3_1 reads UNSOLVED again.
        PreferenceManager.getDefaultSharedPreferences(first).edit().clear().commit();
        assertEquals(LevelState.UNSOLVED, GameStats.getLevelState("4_3_1", first));

        // The new activity signs in and loads the cloud save. That brings back 4_3_1 as SOLVED and
        // puts the board from generate(4, 3, 2, 2) in the level view.
        GameActivity second = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(LevelState.SOLVED, GameStats.getLevelState("4_3_1", second));
        LevelView level = second.findViewById(R.id.level);
        assertEquals(PuzzleGenerator.generate(4, 3, 2, 2).toString(), level.getBoard().toString());
    }

    @Test
    public void progressSendsOnlyChangesAndUnlocksOnceAtMax() {
        PlayGamesClient client = connectedClient();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Progress 1 of 3 is sent and shows as 1 step.
        client.setAchievementProgress("a", 1, 3);
        assertEquals("a: 1 steps", achievements(host));

        // An emptied store shows whether a call reaches the stand-in at all.
        store(host).edit().clear().commit();
        // Sending the unchanged value 1 again leaves the cleared store empty, so only a change is
        // sent, and the new value 2 is.
        client.setAchievementProgress("a", 1, 3);
        assertEquals("", achievements(host));
        client.setAchievementProgress("a", 2, 3);
        assertEquals("a: 2 steps", achievements(host));

        // Reaching the maximum of 3 unlocks the achievement. After that, even a value past the
        // maximum sends nothing.
        client.setAchievementProgress("a", 3, 3);
        assertTrue(achievements(host).endsWith(", unlocked"));
        store(host).edit().clear().commit();
        client.setAchievementProgress("a", 4, 3);
        assertEquals("", achievements(host));
    }

    @Test
    public void signedOutClientDoesNothingUntilTheSignInScreenAnswersOk() {
        PlayGamesClient client = connectedClient();
        // Data is saved while signed in, and then signOut disconnects the client.
        client.save("k", new byte[] {1});
        client.signOut();
        assertFalse(client.isConnected());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A copy of every stored entry before the calls. After unlockAchievement, submitScore and
        // save it must be unchanged, and load returns null.
        Map<String, ?> before = new HashMap<String, Object>(store(host).getAll());
        client.unlockAchievement("a");
        client.submitScore("b", 5);
        client.save("k", new byte[] {2});
        assertEquals(before, store(host).getAll());
        assertNull(client.load("k"));

        // A new start asks on the sign-in screen; Back leaves it signed out.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        View button = game.findViewById(R.id.achievements);
        assertEquals(View.GONE, button.getVisibility());
        // The pending request's intent is used twice below: to answer the game and to build the
        // sign-in screen itself.
        IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(PlayGamesClient.RC_SIGN_IN, request.requestCode);
        assertEquals(SignInActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(game).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, button.getVisibility());

        // The sign-in screen is built from the request intent and child 1 of its layout is
        // clicked. Whatever result code the screen then holds goes back to the game, which shows
        // the button.
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        layout(screen).getChildAt(1).performClick();
        shadowOf(game).receiveResult(request.intent, shadowOf(screen).getResultCode(), null);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    /**
     * Sends one ACTION_UP at the centre of each listed beaker, in order. The level view acts on
     * the up event alone, and these six taps solve level 4_3_1.
     */
    private static void solveFirstLevel(GameActivity game) {
        LevelView level = game.findViewById(R.id.level);
        int[] taps = {0, 2, 1, 2, 1, 3};
        for (int i : taps) {
            Rect r = level.getBeakers().get(i).getBounds();
            level.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        }
    }

    /**
     * Builds a client on a new activity and signs in. Idling the main looper runs the work signIn
     * posted, so the client is connected on return.
     */
    private static PlayGamesClient connectedClient() {
        PlayGamesClient client = new PlayGamesClient(Robolectric.buildActivity(Activity.class).setup().get());
        client.signIn();
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    /**
     * The preferences that the client's reports land in and that the achievements screen reads
     * back.
     */
    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("play_games_standin", Context.MODE_PRIVATE);
    }

    /**
     * The activity's own root view, which is the first child of its content frame.
     */
    private static ViewGroup layout(Activity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    // The first line of the stand-in's achievements screen (its last view is a button), "" when it lists none.
    private static String achievements(Activity host) {
        // A fresh achievements screen is built on each call, so it reflects the store at the
        // moment of the call.
        ViewGroup list = layout(Robolectric.buildActivity(AchievementsActivity.class,
                new Intent(host, AchievementsActivity.class)).setup().get());
        return list.getChildCount() == 1 ? "" : ((TextView) list.getChildAt(0)).getText().toString();
    }
}
