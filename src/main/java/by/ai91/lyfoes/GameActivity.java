/*
 * Game screen built on the base activity: it picks the first unsolved level from four asset packs,
 * builds its board from the key and hands the board to the level view. When the view reports the
 * board solved, the level is marked solved, the count goes to the games client and progress is
 * saved. Once the sparkles end, the next unsolved level loads. The check button runs the solver
 * off the UI thread and shows its answer as a toast.
 */
package by.ai91.lyfoes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.basic.app.lyfoes.mi.R;

import java.util.Scanner;

import by.ai91.lyfoes.game.ButtonHelper;
import by.ai91.lyfoes.game.GameResources;
import by.ai91.lyfoes.game.GameStats;
import by.ai91.lyfoes.game.PuzzleGenerator;
import by.ai91.lyfoes.game.SolverRunner;
import by.ai91.lyfoes.model.Board;
import by.ai91.lyfoes.model.LevelState;
import by.ai91.lyfoes.view.LevelView;

/**
 * The game screen: the board over the background, and the restart, check, sound and achievements
 * buttons.
 */
public class GameActivity extends BaseAdActivity implements View.OnClickListener, LevelView.Listener {

    /**
     * Packs are searched in this order, so levels of an earlier pack are offered first.
     */
    private static final String[] LEVEL_PACKS = {"lp_baby", "lp_easy", "lp_normal", "lp_hard"};

    /** Levels to solve for the achievement. */
    private static final int ACHIEVEMENT_STEPS = 10;

    private LevelView levelView;
    private String levelKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        GameResources.getInstance(this).setSoundEnabled(GameStats.isSoundEnabled(this));
        ButtonHelper.setButtonImage(this, R.id.restart, "btn_restart");
        ButtonHelper.setButtonImage(this, R.id.check, "btn_check");
        showSound();
        ButtonHelper.setButtonImage(this, R.id.achievements, "btn_achievements");
        // signIn answers only through a task callback, so this may still be false here; onSignedIn
        // shows the button later.
        ButtonHelper.setButtonVisible(this, R.id.achievements, gamesClient.isConnected());
        levelView = (LevelView) findViewById(R.id.level);
        levelView.setListener(this);
        loadLevel(nextLevelKey());
    }

    /**
     * The first of the first N keys of each pack whose state is below SOLVED; when all are
     * solved, the last one.
     */
    private String nextLevelKey() {
        String key = null;
        for (String pack : LEVEL_PACKS) {
            Scanner lines = new Scanner(readAsset("levels/" + pack + "/levelPack"));
            // A first line such as "n:30" gives a count of 30; the whitespace-separated tokens
            // after it are level keys.
            int count = Integer.parseInt(lines.nextLine().split(":")[1]);
            // hasNext stops the loop early when a pack lists fewer keys than its count says.
            for (int i = 0; i < count && lines.hasNext(); i++) {
                key = lines.next();
                if (GameStats.getLevelState(key, this).ordinal() < LevelState.SOLVED.ordinal()) {
                    return key;
                }
            }
        }
        // This is null only when no pack yields any key.
        return key;
    }

    /**
     * A key is ROWS_CELLS_ID; two of the rows start empty.
     */
    private void loadLevel(String key) {
        levelKey = key;
        String[] parts = key.split("_");
        int rows = Integer.parseInt(parts[0]);
        // For the key "5_4_17" this passes 5, 4, 3 and 17.
        levelView.setBoard(PuzzleGenerator.generate(rows, Integer.parseInt(parts[1]), rows - 2,
                Integer.parseInt(parts[2])));
    }

    private void showSound() {
        ButtonHelper.setButtonImage(this, R.id.sound,
                GameStats.isSoundEnabled(this) ? "btn_sound_on" : "btn_sound_off");
    }

    @Override
    public void onClick(View v) {
        GameResources.getInstance(this).playSound(GameResources.Sound.CLICK);
        switch (v.getId()) {
            case R.id.restart:
                // Restart regenerates the board from the same key's numbers.
                loadLevel(levelKey);
                break;
            case R.id.check:
                check();
                break;
            case R.id.sound:
                boolean enabled = !GameStats.isSoundEnabled(this);
                GameStats.setSoundEnabled(enabled, this);
                GameResources.getInstance(this).setSoundEnabled(enabled);
                showSound();
                break;
            case R.id.achievements:
                gamesClient.showAchievements();
                break;
        }
    }

    private void check() {
        // The button stays in its loading state until the listener or onStop releases it.
        ButtonHelper.startLoading(this, R.id.check);
        SolverRunner.startSearch(levelView.getBoard(), new SolverRunner.SolutionListener() {
            @Override
            public void onSearchFinished(Board solution, final boolean found) {
                // the listener runs on the search thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ButtonHelper.release(GameActivity.this, R.id.check);
                        if (!found) {
                            GameResources.getInstance(GameActivity.this).playSound(GameResources.Sound.OOPS);
                        }
                        Toast.makeText(GameActivity.this, found ? R.string.solvable : R.string.not_solvable,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onStop() {
        // a cancelled search never answers, so its spinner goes here
        SolverRunner.cancel();
        ButtonHelper.release(this, R.id.check);
        super.onStop();
    }

    @Override
    public void onSolved() {
        // The state is only raised; a level already at SOLVED_V or above keeps its state.
        if (GameStats.getLevelState(levelKey, this).ordinal() < LevelState.SOLVED.ordinal()) {
            GameStats.setLevelState(levelKey, LevelState.SOLVED, this);
        }
        // This counts solved level keys, so solving a level again does not raise it. The same
        // number goes to the leaderboard and to the achievement, out of ACHIEVEMENT_STEPS.
        int complete = GameStats.getLevelsComplete(this);
        gamesClient.submitScore(getString(R.string.leaderboard_levels), complete);
        gamesClient.setAchievementProgress(getString(R.string.achievement_levels), complete, ACHIEVEMENT_STEPS);
        // Writes every solved key to the saved game; nothing is written while signed out.
        saveProgress();
    }

    @Override
    public void onSolvedShown() {
        // The view calls this from onDraw once the sparkles end. The new board clears the view's
        // solved flag, so this fires once per solve.
        loadLevel(nextLevelKey());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super passes the result to the games client first, so isConnected below already reflects
        // a sign-out on the games screen.
        super.onActivityResult(requestCode, resultCode, data);
        // a games screen may have signed the player in or out
        ButtonHelper.setButtonVisible(this, R.id.achievements, gamesClient.isConnected());
    }

    @Override
    public void onSignedIn() {
        // super merges the saved-game levels into local state first, so the check below sees them.
        super.onSignedIn();
        ButtonHelper.setButtonVisible(this, R.id.achievements, true);
        // the restored progress may hold the level on show
        if (GameStats.getLevelState(levelKey, this).ordinal() >= LevelState.SOLVED.ordinal()) {
            loadLevel(nextLevelKey());
        }
    }
}
