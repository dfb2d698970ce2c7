/*
 * An ImageView that scales its drawable to cover the whole view while keeping its aspect ratio. It
 * centers the image horizontally and places it vertically by a fraction. The image matrix is
 * recomputed each time the frame is set. Size changes go to GameResources before the base class
 * handles them.
 */
package by.ai91.lyfoes.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import by.ai91.lyfoes.game.GameResources;

public class BackgroundFitView extends AppCompatImageView {

    private float verticalPosition = 0.5f;

    public BackgroundFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    private void configure() {
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int screenW, int screenH, int oldw, int oldh) {
        GameResources.onScreenResized(getContext(), screenW, screenH);
        super.onSizeChanged(screenW, screenH, oldw, oldh);

    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        try {
            Drawable drawable = getDrawable();
            if (drawable != null) {

                float screenWidth = r - l;
                float screenHeight = b - t;
                float bgWidth = drawable.getIntrinsicWidth();
                float bgHeight = drawable.getIntrinsicHeight();

                // Taking the larger ratio makes the image cover both axes. For example, a
                // 1080x1920 view and a 1000x1000 image give scale max(1.08, 1.92) = 1.92. The
                // image becomes 1920x1920 and is shifted (1080 - 1920) / 2 = -420, which crops
                // both sides.
                float scale = Math.max(screenWidth / bgWidth, screenHeight / bgHeight);

                Matrix m = getImageMatrix();
                m.setScale(scale, scale, 0, 0);
                // verticalPosition 0 aligns the top edges, 1 aligns the bottoms and 0.5 centers.
                // It matters only when the scaled image is taller than the view.
                m.postTranslate((screenWidth - bgWidth * scale) / 2, (screenHeight - bgHeight * scale) * verticalPosition);
                setImageMatrix(m);
            }
        } catch (Exception e) {
        }

        return super.setFrame(l, t, r, b);
    }

    /**
     * The new position applies at the next setFrame; this setter triggers no layout itself.
     */
    public void setVerticalPos(float verticalPos) {
        this.verticalPosition = verticalPos;
    }
}
