/*
 * Base for the game screens. onCreate starts analytics, whose ready callback starts the ads once
 * per process. It then runs the startup loader, creates the games client and signs in. Time
 * between onResume and onPause is added to the stored gameplay total, and activity results go on
 * to the games client. Solved level keys are written to the saved game as newline-separated text
 * and read back on sign-in, where they can only raise local states.
 */
package by.ai91.lyfoes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.basic.app.ads.BasicAdManager;

import org.acra.ACRA;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import by.ai91.lyfoes.analytics.AnalyticsProvider;
import by.ai91.lyfoes.analytics.ReadyListener;
import by.ai91.lyfoes.game.GameStats;
import by.ai91.lyfoes.game.StartupLoader;
import by.ai91.lyfoes.games.GamesClient;
import by.ai91.lyfoes.games.PlayGamesClient;
import by.ai91.lyfoes.games.SignInListener;
import by.ai91.lyfoes.model.LevelState;

/**
 * Starts analytics (and the ads once it is ready), the stored progress and the games client, and
 * counts the time played.
 */
public class BaseAdActivity extends Activity implements SignInListener {

    /** Saved-games key of the solved level keys, one a line. */
    private static final String SAVE_KEY = "solved_levels";

    /** AnalyticsProvider answers every later init at once; the ads start once a process. */
    private static boolean adsStarted;

    protected GamesClient gamesClient;

    private long resumedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsProvider.init(this, new ReadyListener() {
            @Override
            public void onReady() {
                // The flag is static, so the ready callback of a later activity finds it set and
                // does not start the ads again.
                if (adsStarted) {
                    return;
                }
                adsStarted = true;
                BasicAdManager.getInstance().start_ads(BaseAdActivity.this, readAsset("data/ads.json"));
            }
        });
        StartupLoader.initialize(this);
        StartupLoader.reinitialize(this);
        gamesClient = new PlayGamesClient(this);
        // The listener is set before signIn, so a quick silent sign-in still reaches onSignedIn.
        gamesClient.setListener(this);
        gamesClient.signIn();
    }

    protected String readAsset(String path) {
        try (InputStream input = getAssets().open(path)) {
            // The "\A" delimiter matches only at the start of input, so the one token that next()
            // returns is the whole file.
            return new Scanner(input, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            // The error is reported without ending the app, and the caller gets an empty string.
            ACRA.getErrorReporter().handleException(e, false);
            return "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        gamesClient.onPause();
        // elapsedRealtime keeps counting through deep sleep; resumed at 10000 and paused at 70000,
        // this adds 60000 ms.
        GameStats.addGameplayTime(SystemClock.elapsedRealtime() - resumedAt, this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gamesClient.onActivityResult(requestCode, resultCode, data);
    }

    protected void saveProgress() {
        // Keys are joined by newlines, e.g. "5_4_1\n5_4_2"; onSignedIn splits on the same
        // separator.
        gamesClient.save(SAVE_KEY, TextUtils.join("\n", GameStats.getSolvedLevels(this)).getBytes());
    }

    /**
     * Levels solved on another start come back from the saved game.
     */
    @Override
    public void onSignedIn() {
        byte[] saved = gamesClient.load(SAVE_KEY);
        if (saved != null && saved.length > 0) {
            for (String key : new String(saved).split("\n")) {
                // Only states below SOLVED are raised, so a better local state such as SOLVED_X is
                // kept.
                if (GameStats.getLevelState(key, this).ordinal() < LevelState.SOLVED.ordinal()) {
                    GameStats.setLevelState(key, LevelState.SOLVED, this);
                }
            }
        }
    }
}
