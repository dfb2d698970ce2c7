/*
 * Drives GameActivity under Robolectric: each test builds a game screen with start(), keeps its
 * LevelView, and feeds it taps at beaker centres. Boards are compared through their toString form,
 * sounds through the Robolectric shadow of the SoundPool inside GameResources, and stored progress
 * and settings through GameStats. Static state lives on between screens, so the ads flag is reset
 * by reflection, and a second start() in one test sees what the first one stored.
 */
package by.ai91.lyfoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.basic.app.lyfoes.mi.R;

import by.ai91.lyfoes.game.GameResources;
import by.ai91.lyfoes.game.GameStats;
import by.ai91.lyfoes.game.PuzzleGenerator;
import by.ai91.lyfoes.game.SolverRunner;
import by.ai91.lyfoes.model.Board;
import by.ai91.lyfoes.model.Cell;
import by.ai91.lyfoes.model.LevelState;
import by.ai91.lyfoes.model.Row;
import by.ai91.lyfoes.view.BackgroundFitView;
import by.ai91.lyfoes.view.Beaker;
import by.ai91.lyfoes.view.LevelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Iterator;

/** The game screen as the launcher starts it: the level, taps, check, restart, sound and its ads. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Built once for the class, so every test compares against the same first board; the level
     * after it is built with last argument 2 instead of 1.
     */
    private static final String FIRST = PuzzleGenerator.generate(4, 3, 2, 1).toString();

    private GameActivity activity;
    private LevelView level;

    /**
     * setup() creates, starts and resumes a fresh screen; calling this again replaces both fields
     * with a second screen, which the ads and sound tests rely on.
     */
    private void start() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        level = activity.findViewById(R.id.level);
    }

    /**
     * A lone ACTION_UP at the centre of the beaker's bounds is enough for the LevelView to
     * register a tap; indices come in pairs, the first picking the source and the second the
     * target.
     */
    private void tap(int... beakers) {
        for (int beaker : beakers) {
            Rect r = level.getBeakers().get(beaker).getBounds();
            level.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        }
    }

    /**
     * GameResources keeps its SoundPool in a private field, so reflection fetches it to reach the
     * shadow that records which sound resources were played.
     */
    private ShadowSoundPool sounds() throws Exception {
        Field pool = GameResources.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(GameResources.getInstance(activity)));
    }

    /** Two full beakers with nothing to move. */
    private static Board stuckBoard() {
        // Two rows of two cells each, with first arguments 0 then 1 in row a and 1 then 0 in row
        // b; the check test expects this board to answer not_solvable.
        Board stuck = new Board(2, 2);
        Iterator<Row> rows = stuck.iterator();
        Row a = rows.next();
        Row b = rows.next();
        stuck.addTo(a, new Cell(0, 0));
        stuck.addTo(a, new Cell(1, 0));
        stuck.addTo(b, new Cell(1, 1));
        stuck.addTo(b, new Cell(0, 1));
        return stuck;
    }

    @Test
    public void startShowsTheFirstLevelWithButtonsAndBackground() {
        start();
        // Four beakers, as many as the first board holds.
        assertEquals(FIRST, level.getBoard().toString());
        assertEquals(4, level.getBeakers().size());
        // Each toolbar button must already carry its image once setup() returns.
        for (int id : new int[] {R.id.restart, R.id.check, R.id.sound, R.id.achievements}) {
            assertNotNull(((ImageButton) activity.findViewById(id)).getDrawable());
        }
        assertNotNull(((BackgroundFitView) activity.findViewById(R.id.background)).getDrawable());
        assertNotNull(GameResources.getInstance(activity).getTypeface());

        // big beakers while they fit, small ones for a large level, all inside the view
        assertEquals(Beaker.getBigWidth(), level.getBeakers().get(0).getBounds().width());
        // A 15-beaker level switches every beaker to the small width, and each must still lie
        // wholly inside the view's rectangle.
        level.setBoard(PuzzleGenerator.generate(15, 4, 13, 12808252));
        Rect view = new Rect(0, 0, level.getWidth(), level.getHeight());
        for (Beaker beaker : level.getBeakers()) {
            assertEquals(Beaker.getSmallWidth(), beaker.getBounds().width());
            assertTrue(view.contains(beaker.getBounds()));
        }
    }

    @Test
    public void tapsMoveTopCellsAndASolvedLevelIsStoredOnceThenTheNextLoads() throws Exception {
        start();
        // Cleared so only sounds from the taps below count.
        sounds().clearPlayed();
        // beaker 1 is full: refused, nothing moves
        tap(0, 1);
        assertTrue(sounds().wasResourcePlayed(R.raw.fx_oops));
        // a second tap on the picked beaker drops it, and an empty beaker can't be picked
        tap(0, 0, 2, 3);
        assertEquals(FIRST, level.getBoard().toString());

        // Pours the 1 on top of beaker 0 into empty beaker 2, leaving [0,0] and [1]; a successful
        // pour plays fx_blop.
        tap(0, 2);
        assertTrue(sounds().wasResourcePlayed(R.raw.fx_blop));
        assertEquals("{[0,0],[1,0,1],[1],[]}", level.getBoard().toString());
        // Moves beaker 1's top 1 onto beaker 2's 1, giving [1,0] and [1,1]; no beaker is yet full
        // of one colour, so no fx_clank and the level stays UNSOLVED.
        tap(1, 2);
        assertFalse(sounds().wasResourcePlayed(R.raw.fx_clank));
        assertEquals(LevelState.UNSOLVED, GameStats.getLevelState("4_3_1", activity));
        // fills beaker 0 with one colour: every beaker is now of one colour
        tap(1, 0);
        assertTrue(sounds().wasResourcePlayed(R.raw.fx_clank));
        assertTrue(sounds().wasResourcePlayed(R.raw.fx_yahoo));
        assertEquals(LevelState.SOLVED, GameStats.getLevelState("4_3_1", activity));
        assertEquals(1, GameStats.getLevelsComplete(activity));
        tap(0, 3);
        assertEquals("no moves once solved", "{[0,0,0],[1,1],[1],[]}", level.getBoard().toString());

        // the sparkles play in frames of real time; then the next level loads
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888));
        // Stops once the board no longer starts with [0,0,0], meaning the next level replaced it,
        // or after 100 frames of 50 ms, about 5 s; drawing each frame lets the sparkles advance.
        for (int frame = 0; frame < 100 && level.getBoard().toString().startsWith("{[0,0,0]"); frame++) {
            level.draw(canvas);
            Thread.sleep(50);
        }
        assertEquals(PuzzleGenerator.generate(4, 3, 2, 2).toString(), level.getBoard().toString());
        // Still 1: loading the next level adds no completion.
        assertEquals(1, GameStats.getLevelsComplete(activity));
    }

    @Test
    public void restartRebuildsTheLevelFromItsKey() {
        start();
        tap(0, 2);
        // After one pour, restart must bring back exactly the first board.
        activity.findViewById(R.id.restart).performClick();
        assertEquals(FIRST, level.getBoard().toString());
    }

    @Test
    public void checkAnswersWithASpinnerMeanwhileAndStopsWhenTheScreenStops() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        level = activity.findViewById(R.id.level);
        View check = activity.findViewById(R.id.check);

        check.performClick();
        // The spinner is added to the button's own parent, so that parent has two children while
        // the search runs and one after.
        ViewGroup holder = (ViewGroup) check.getParent();
        assertTrue("spinner behind the button", holder.getChildAt(0) instanceof ImageView);
        // Blocks until the background search ends; idling the main looper then delivers its
        // answer, removing the spinner and showing the toast.
        SolverRunner.waitForSearch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, holder.getChildCount());
        assertEquals(activity.getString(R.string.solvable), ShadowToast.getTextOfLatestToast());

        // No move is possible on this board, so the same check must answer not_solvable and play
        // fx_oops.
        level.setBoard(stuckBoard());
        sounds().clearPlayed();
        check.performClick();
        SolverRunner.waitForSearch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.not_solvable), ShadowToast.getTextOfLatestToast());
        assertTrue(sounds().wasResourcePlayed(R.raw.fx_oops));

        // A third search is started and the screen stopped before any idle; stopping must end the
        // search and take the spinner away by itself.
        check.performClick();
        controller.pause().stop();
        assertFalse(SolverRunner.isSearching());
        assertEquals(1, holder.getChildCount());
    }

    @Test
    public void aSecondGameScreenGetsTheAdsAlreadyRunning() throws Exception {
        // the ads start once a process, and Robolectric keeps the process
        Field started = BaseAdActivity.class.getDeclaredField("adsStarted");
        started.setAccessible(true);
        // Resetting the static flag lets this test's first start() launch the ads even if an
        // earlier test already did.
        started.set(null, false);
        start();
        start();
        // 31 s of main-looper time pass; exactly one shown dialog means the second screen did not
        // schedule the ads again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("the first interstitial, once", 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void soundTurnsOffAndOnAndStaysAcrossStarts() throws Exception {
        start();
        ImageButton sound = activity.findViewById(R.id.sound);
        Drawable on = sound.getDrawable();
        // The toggle stores the setting in GameStats and swaps the button's image.
        sound.performClick();
        assertFalse(GameStats.isSoundEnabled(activity));
        assertNotSame(on, sound.getDrawable());
        sounds().clearPlayed();
        // A refused pour plays fx_oops when sound is on, so its absence shows the sound is muted.
        tap(0, 1);
        assertFalse("no sound while off", sounds().wasResourcePlayed(R.raw.fx_oops));

        // A new screen reads the stored setting, so sound stays off until the button is pressed
        // again.
        start();
        assertFalse(GameStats.isSoundEnabled(activity));
        tap(0, 1);
        assertFalse(sounds().wasResourcePlayed(R.raw.fx_oops));
        activity.findViewById(R.id.sound).performClick();
        assertTrue(GameStats.isSoundEnabled(activity));
        tap(0, 1);
        assertTrue(sounds().wasResourcePlayed(R.raw.fx_oops));
    }
}
