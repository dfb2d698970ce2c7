/*
 * Exercises StartupLoader.initialize and reinitialize against progress stored through GameStats in
 * Robolectric's application context, whose preferences start empty in each test. Each test seeds
 * progress with GameStats.setLevelState, runs the loader and reads the states back, often after a
 * second run to show that a step happens only once. The last test checks GameStats on its own: a
 * commit batch, the level counter and the play-time total.
 */
package by.ai91.lyfoes.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import by.ai91.lyfoes.model.LevelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The startup migration over stored progress, and GameStats' rules under it. */
@RunWith(RobolectricTestRunner.class)
public class StartupLoaderTest {

    /**
     * Two board strings in the form Board.toString prints. After migration they are read back as
     * level keys.
     */
    private static final String SEED_5 = "{[10,9,8,7],[11,5,0,11],[2,10,12,9],[3,2,1,0],[5,2,12,10],[6,5,4,3],[7,1,3,4],[7,1,9,6],[7,11,6,3],[8,0,6,12],[8,12,5,10],[8,2,4,4],[9,1,0,11],[],[]}";
    private static final String SEED_8 = "{[0,5,12,7],[11,1,9,10],[11,3,11,7],[11,8,4,10],[12,4,8,5],[2,10,9,3],[2,9,0,5],[3,2,1,0],[6,5,1,4],[6,7,7,6],[8,12,10,0],[8,4,1,3],[9,12,2,6],[],[]}";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oldProgressIsUpgradedAndSeededOnce() {
        // 4_3_5 lies past lp_baby's first 3 levels
        GameStats.setLevelState("4_3_1", LevelState.SOLVED, context);
        GameStats.setLevelState("4_3_5", LevelState.SOLVED, context);
        GameStats.setLevelState("15_4_12808252", LevelState.SOLVED_XXX, context);
        GameStats.setLevelState("15_4_-778024946", LevelState.SOLVED_XX, context);

        // On the first run, 4_3_1 keeps SOLVED, 4_3_5 becomes SOLVED_V, SEED_5 reads SOLVED_V and
        // SEED_8 stays UNSOLVED.
        StartupLoader.initialize(context);
        assertEquals(LevelState.SOLVED, GameStats.getLevelState("4_3_1", context));
        assertEquals(LevelState.SOLVED_V, GameStats.getLevelState("4_3_5", context));
        assertEquals(LevelState.SOLVED_V, GameStats.getLevelState(SEED_5, context));
        assertEquals(LevelState.UNSOLVED, GameStats.getLevelState(SEED_8, context));

        // The old keys are written again with other states. A second initialize leaves them as
        // written and SEED_8 still reads UNSOLVED, so the migration does not run twice.
        GameStats.setLevelState("4_3_5", LevelState.SOLVED, context);
        GameStats.setLevelState("15_4_-778024946", LevelState.SOLVED_XXX, context);
        StartupLoader.initialize(context);
        assertEquals(LevelState.SOLVED, GameStats.getLevelState("4_3_5", context));
        assertEquals(LevelState.UNSOLVED, GameStats.getLevelState(SEED_8, context));
    }

    @Test
    public void aFreshInstallSkipsTheMigrationForGood() {
        // With no stored progress the loader still records the migration as done, so a level
        // stored afterwards under an old key is not rewritten by the next run.
        StartupLoader.initialize(context);
        assertTrue(GameStats.isLevelPacksMigrated(context));
        GameStats.setLevelState("4_3_5", LevelState.SOLVED, context);
        StartupLoader.initialize(context);
        assertEquals(LevelState.SOLVED, GameStats.getLevelState("4_3_5", context));
    }

    @Test
    public void defaultsAreSetOnce() {
        // Sound is off until the loader runs. reinitialize turns it on and records a first-start
        // time above zero.
        assertFalse(GameStats.isSoundEnabled(context));
        StartupLoader.reinitialize(context);
        long firstStart = GameStats.getFirstStart(context);
        assertTrue(firstStart > 0);
        assertTrue(GameStats.isSoundEnabled(context));

        GameStats.setSoundEnabled(false, context);
        // A second reinitialize keeps the stored sound choice and the first first-start time, so
        // neither default overwrites a stored value.
        StartupLoader.reinitialize(context);
        assertFalse(GameStats.isSoundEnabled(context));
        assertEquals(firstStart, GameStats.getFirstStart(context));
    }

    @Test
    public void batchedStatesAreStoredWhenTheBatchEndsAndLevelsCountOnce() {
        // commit() opens a batch and endCommit() closes it. States set in between are readable
        // once the batch ends.
        GameStats.commit(context);
        GameStats.setLevelState("5_4_5", LevelState.SOLVED, context);
        GameStats.setLevelState(SEED_5, LevelState.SOLVED_V, context);
        GameStats.endCommit();
        assertEquals(LevelState.SOLVED, GameStats.getLevelState("5_4_5", context));
        // Both keys count toward progress, the board string included.
        assertEquals(2, GameStats.getProgressCount(context));

        // a board string is no level, and a level counts once whatever its state
        GameStats.setLevelState("5_4_5", LevelState.SOLVED_X, context);
        GameStats.setLevelState("6_4_6", LevelState.UNSOLVED, context);
        // 6_4_6 is stored as UNSOLVED and does not count either, which leaves only 5_4_5.
        assertEquals(1, GameStats.getLevelsComplete(context));
        GameStats.addGameplayTime(1500, context);
        GameStats.addGameplayTime(500, context);
        // Play time adds up across calls: 1500 + 500 = 2000.
        assertEquals(2000, GameStats.getGameplayTime(context));
    }
}
