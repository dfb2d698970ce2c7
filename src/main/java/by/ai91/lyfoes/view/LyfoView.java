package by.ai91.lyfoes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import by.ai91.lyfoes.game.GameResources;
import by.ai91.lyfoes.model.Cell;

import java.util.HashMap;
import java.util.Map;

/**
 * One cell in a beaker, drawn from "g_o1_big_N" or "g_o1_small_N" for colour N, with an optional
 * mask drawable over it. Drawables are loaded by name on first use and shared by all cells.
 */
public class LyfoView {
    private static final Map<String, Drawable> drawables = new HashMap<String, Drawable>();
    private static Context context;

    private final Cell cell;
    private final boolean large;
    private final Rect bounds = new Rect();
    private String mask;

    public LyfoView(Cell cell, boolean large) {
        this.cell = cell;
        this.large = large;
        Drawable d = getCellDrawable();
        bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    }

    private static Drawable getDrawable(String name) {
        if (!drawables.containsKey(name)) {
            drawables.put(name, GameResources.getInstance(context).getDrawable(name));
        }
        return drawables.get(name);
    }

    private Drawable getCellDrawable() {
        return getDrawable((large ? "g_o1_big_" : "g_o1_small_") + cell.getColor());
    }

    public static int getBigCellHeight() {
        return getDrawable("g_o1_big_0").getIntrinsicHeight();
    }

    public static int getSmallCellHeight() {
        return getDrawable("g_o1_small_0").getIntrinsicHeight();
    }

    public static void loadDrawables(Context context) {
        LyfoView.context = context;
    }

    /**
     * Drops the loaded drawables, so the next use picks them for the current screen size.
     */
    public static void reloadDrawables(Context context) {
        drawables.clear();
        loadDrawables(context);
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * Places the cell with its bottom centre on the point, as Beaker.getStackPoint gives it.
     */
    public void setPosition(Point bottomCenter) {
        bounds.offsetTo(bottomCenter.x - bounds.width() / 2, bottomCenter.y - bounds.height());
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void draw(Canvas canvas, Rect visible) {
        if (Rect.intersects(bounds, visible)) {
            Drawable d = getCellDrawable();
            d.setBounds(bounds);
            d.draw(canvas);
            if (mask != null) {
                Drawable m = getDrawable(mask);
                m.setBounds(bounds);
                m.draw(canvas);
            }
        }
    }
}
