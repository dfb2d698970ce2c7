/*
 * Lays out GameActivity's background view at a new size. It then checks that the restart button's
 * image is replaced and that the background image, mapped through its image matrix, spans the
 * whole new area.
 */
package by.ai91.lyfoes.view;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import com.basic.app.lyfoes.mi.R;

import by.ai91.lyfoes.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new screen size reaches GameResources through the background, which covers the screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSizeTest {

    @Test
    public void aSizeChangeReloadsTheImagesAndTheBackgroundCoversTheScreen() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ImageButton restart = activity.findViewById(R.id.restart);
        BackgroundFitView background = activity.findViewById(R.id.background);
        Drawable before = restart.getDrawable();

        // Calling layout() at 600 by 1000 is the only size change made, and it alone triggers the
        // reload.
        background.layout(0, 0, 600, 1000);
        assertNotSame(before, restart.getDrawable());
        // The drawable's bounds, mapped by the image matrix, give where the image is drawn. It
        // must reach or pass all four edges, so scaling may crop but never leaves a gap.
        RectF image = new RectF(background.getDrawable().getBounds());
        background.getImageMatrix().mapRect(image);
        assertTrue(image.toString(), image.left <= 0 && image.top <= 0 && image.right >= 600 && image.bottom >= 1000);
    }
}
