package by.ai91.lyfoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.basic.app.lyfoes.mi.R;

import by.ai91.lyfoes.game.PuzzleGenerator;
import by.ai91.lyfoes.view.BackgroundFitView;
import by.ai91.lyfoes.view.LevelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void startShowsTheFirstLevelWithButtonsAndBackground() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LevelView level = activity.findViewById(R.id.level);
        assertEquals(PuzzleGenerator.generate(4, 3, 2, 1).toString(), level.getBoard().toString());
        assertNotNull(((ImageButton) activity.findViewById(R.id.restart)).getDrawable());
        assertNotNull(((BackgroundFitView) activity.findViewById(R.id.background)).getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.achievements).getVisibility());
    }
}
