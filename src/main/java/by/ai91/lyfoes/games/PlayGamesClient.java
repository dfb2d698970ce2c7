/*
 * Google Play Games client. signIn tries a silent sign-in and, on failure, opens the sign-in
 * screen, whose result comes back through onActivityResult. On connection it takes the
 * achievements, leaderboards and snapshots clients for the account and tells the listener;
 * sign-out drops them. Every action is skipped while these clients are absent, and load then
 * returns null. Achievement progress runs through a tracker for each id, so the same steps are not
 * sent again.
 */
package by.ai91.lyfoes.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import by.ai91.lyfoes.BaseAdActivity;

/**
 * Google Play Games implementation: signs in silently, falls back to the sign-in screen, and
 * forwards achievements, scores and saved games while connected.
 */
public class PlayGamesClient implements GamesClient {

    /**
     * These request codes tell the sign-in screen's result from the achievements screen's result
     * in onActivityResult.
     */
    static final int RC_SIGN_IN = 9001;
    static final int RC_ACHIEVEMENTS = 9002;

    private final Activity activity;
    private final GoogleSignInClient signInClient;
    // Per achievement, so that the steps are only sent when they change and the unlock only once.
    private final Map<String, ThresholdTracker> trackers = new HashMap<String, ThresholdTracker>();

    private BaseAdActivity listener;
    private AchievementsClient achievements;
    private LeaderboardsClient leaderboards;
    private SnapshotsClient snapshots;

    public PlayGamesClient(Activity activity) {
        this.activity = activity;
        this.signInClient = GoogleSignIn.getClient(activity);
    }

    @Override
    public void setListener(BaseAdActivity listener) {
        this.listener = listener;
    }

    @Override
    public void signIn() {
        // The callback runs later, when the silent sign-in task finishes.
        signInClient.silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    onConnected(task.getResult());
                } else {
                    // The player has to agree: ask on the sign-in screen.
                    onDisconnected();
                    // The answer arrives in the activity's onActivityResult, which passes it here.
                    activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_ACHIEVEMENTS && resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            // The player signed out on the games screen.
            signOut();
            return;
        }
        // Results of other requests, and a sign-in that did not return RESULT_OK, leave the state
        // as it is.
        if (requestCode != RC_SIGN_IN || resultCode != Activity.RESULT_OK) {
            return;
        }
        // On success, the signed-in account is read back rather than taken from the intent.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            onConnected(account);
        }
    }

    private void onConnected(GoogleSignInAccount account) {
        achievements = Games.getAchievementsClient(activity, account);
        leaderboards = Games.getLeaderboardsClient(activity, account);
        snapshots = Games.getSnapshotsClient(activity, account);
        // Without a listener the clients are still taken; only the callback is skipped.
        if (listener != null) {
            listener.onSignedIn();
        }
    }

    private void onDisconnected() {
        achievements = null;
        leaderboards = null;
        snapshots = null;
    }

    @Override
    public boolean isConnected() {
        // Connected exactly while the per-area clients are held.
        return snapshots != null;
    }

    @Override
    public void signOut() {
        signInClient.signOut();
        // Clearing the clients makes isConnected false, so later calls are skipped.
        onDisconnected();
    }

    @Override
    public void onPause() {
        // Nothing to flush: every call has already gone to the games services.
    }

    @Override
    public void unlockAchievement(String achievementId) {
        if (isConnected()) {
            achievements.unlock(achievementId);
        }
    }

    @Override
    public void setAchievementProgress(String achievementId, int currentSteps, float max) {
        if (!isConnected()) {
            return;
        }
        ThresholdTracker tracker = trackers.get(achievementId);
        if (tracker == null) {
            // nothing is reported yet, so the first steps above 0 are a change
            tracker = new ThresholdTracker(0, (int) max, true, true);
            trackers.put(achievementId, tracker);
        }
        tracker.update(currentSteps);
        if (tracker.changed) {
            // The tracker only ever sets it.
            tracker.changed = false;
            // When the tracker marks the threshold reached, the achievement is unlocked rather
            // than given steps.
            if (tracker.reached) {
                achievements.unlock(achievementId);
            } else if (tracker.reportChanges) {
                achievements.setSteps(achievementId, currentSteps);
            }
        }
    }

    @Override
    public void submitScore(String leaderboardId, int score) {
        if (isConnected()) {
            leaderboards.submitScore(leaderboardId, score);
        }
    }

    @Override
    public void showAchievements() {
        if (isConnected()) {
            // Its result comes back with RC_ACHIEVEMENTS, where a reconnect-required code signs
            // the player out.
            activity.startActivityForResult(achievements.getAchievementsIntent(), RC_ACHIEVEMENTS);
        }
    }

    @Override
    public void save(String key, byte[] value) {
        if (isConnected()) {
            snapshots.save(key, value);
        }
    }

    @Override
    public byte[] load(String key) {
        // The result is null while signed out, which onSignedIn in BaseAdActivity treats as no
        // saved data.
        return isConnected() ? snapshots.load(key) : null;
    }
}
