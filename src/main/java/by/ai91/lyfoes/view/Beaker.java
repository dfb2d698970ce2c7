/*
 * Draws a beaker for one Row. It picks one of four shared drawables (big or small, plain or
 * active) and sizes its bounds from that drawable and the row's capacity. It draws its LyfoViews
 * first and then the beaker image over them. loadDrawables must run before any instance sizes or
 * draws itself. Size is computed lazily: setters that change size or look clear cachedDrawable, so
 * the next getBounds or draw recomputes width and height, while setPosition only moves the
 * top-left corner.
 */
package by.ai91.lyfoes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import by.ai91.lyfoes.model.Row;
import by.ai91.lyfoes.game.GameResources;

import java.util.ArrayList;
import java.util.List;

public class Beaker {
    /**
     * These four drawables are shared by every beaker and replaced only by reloadDrawables.
     */
    private static Drawable beakerBigDrawable;
    private static Drawable beakerSmallDrawable;
    private static Drawable beakerBigActiveDrawable;
    private static Drawable beakerSmallActiveDrawable;
    /**
     * When null, bounds are stale and prepareDrawable recomputes them.
     */
    private Drawable cachedDrawable;
    private Rect bounds;
    private Rect innerBounds;
    private Row level;
    private boolean large;
    private List<LyfoView> views;
    private boolean filled;
    private boolean highlighted;
    private boolean masked = false;

    public Beaker(Row level) {
        this.bounds = new Rect();
        this.innerBounds = new Rect();
        this.level = level;
    }

    /**
     * Takes 2/5 of the height not used by cells, with integer division. For example, height 400,
     * capacity 4 and cell 80 give 2 * 80 / 5 = 32.
     */
    private int getLabelOffset(Rect bounds) {
        return 2 * (bounds.height() - level.getCapacity() * (large ? LyfoView.getBigCellHeight() : LyfoView.getSmallCellHeight())) / 5;
    }

    private Drawable prepareDrawable() {
        if (cachedDrawable == null) {
            if (large) {
                cachedDrawable = filled || highlighted ? beakerBigActiveDrawable : beakerBigDrawable;
            } else {
                cachedDrawable = filled || highlighted ? beakerSmallActiveDrawable : beakerSmallDrawable;
            }
            // Width comes from the drawable and height from the capacity; left and top stay as set
            // by setPosition.
            bounds.right = bounds.left + cachedDrawable.getIntrinsicWidth();
            bounds.bottom = bounds.top + (large ? getBigHeight(level.getCapacity()) : getSmallHeight(level.getCapacity()));
            innerBounds.set(bounds);
        }

        return cachedDrawable;
    }

    /**
     * The drawable already holds one cell, so each extra cell adds one cell height. For example, a
     * 150 px drawable, 80 px cells and capacity 4 give 150 - 80 + 320 = 390.
     */
    public static int getBigHeight(int capacity) {
        return beakerBigDrawable.getIntrinsicHeight() - LyfoView.getBigCellHeight() + capacity * LyfoView.getBigCellHeight();
    }

    public static int getSmallHeight(int capacity) {
        return beakerSmallDrawable.getIntrinsicHeight() - LyfoView.getSmallCellHeight() + capacity * LyfoView.getSmallCellHeight();
    }

    private String getMaskResource() {
        // The mask applies only to a masked beaker whose row is not uniform.
        return masked && !level.isUniform() ? "g_o1_mask" : null;
    }

    public static int getBigWidth() {
        return beakerBigDrawable.getIntrinsicWidth();
    }

    public static int getSmallWidth() {
        return beakerSmallDrawable.getIntrinsicWidth();
    }

    public static void loadDrawables(Context context) {
        // Loads only once; later calls keep the existing drawables.
        if (beakerBigDrawable == null) {
            beakerBigDrawable = GameResources.getInstance(context).getDrawable("g_beaker_big");
            beakerBigActiveDrawable = GameResources.getInstance(context).getDrawable("g_beaker_big_active");
            beakerSmallDrawable = GameResources.getInstance(context).getDrawable("g_beaker_small");
            beakerSmallActiveDrawable = GameResources.getInstance(context).getDrawable("g_beaker_small_active");
        }
    }

    public static void reloadDrawables(Context context) {
        // Clearing first makes loadDrawables fetch fresh drawables instead of keeping the old
        // ones.
        beakerBigDrawable = null;
        beakerBigActiveDrawable = null;
        beakerSmallDrawable = null;
        beakerSmallActiveDrawable = null;
        loadDrawables(context);
    }

    public void draw(Canvas canvas, Rect visible) {
        List<LyfoView> views = getViews();

        // The upper bound is inclusive. A filled beaker skips its last view, so with 4 views it
        // draws indices 0 to 2.
        for (int i = 0, s = views.size() - (filled ? 2 : 1); i <= s; i++) {
            LyfoView view = views.get(i);
            if (view != null) {
                view.setMask(getMaskResource());
                view.draw(canvas, visible);
            }
        }

        // The contents are drawn before the beaker, so the beaker image lies on top.
        Drawable d = null;
        while (d == null) {
            d = prepareDrawable();
        }

        Rect bounds = getBounds();

        // Off-screen beakers are not drawn, and innerBounds is refreshed here only when the beaker
        // is visible.
        if (Rect.intersects(bounds, visible)) {
            d.setBounds(bounds);
            d.draw(canvas);

            innerBounds.set(bounds);
        }
    }

    public Row getLevel() {
        return level;
    }

    public Rect getBounds() {
        prepareDrawable();
        return bounds;
    }

    public Rect getInnerBounds() {
        return innerBounds;
    }

    protected Point getTopPoint() {
        Point point = new Point();
        Rect bounds = getBounds();
        point.x = bounds.centerX();
        point.y = bounds.top + getLabelOffset(bounds);
        return point;
    }

    protected Point getStackPoint(int count) {
        List<LyfoView> views = getViews();
        // Returns null when count exceeds the number of views. The y value starts at the bottom,
        // less the label offset, and rises by the heights of the first count views, so count 0
        // gives the bottom point.
        if (count <= views.size()) {
            Point point = new Point();
            Rect bounds = getBounds();
            int y = bounds.bottom - getLabelOffset(bounds);
            for (int i = 0; i < count; i++) {
                y -= views.get(i).getBounds().height();
            }
            point.x = bounds.centerX();
            point.y = y;
            return point;
        }
        return null;
    }

    protected List<LyfoView> getViews() {
        if (views == null) {
            // Capacity 6 is used only when there is no row, and it only presizes the list.
            int capacity = 6;
            if (level != null) capacity = level.getCapacity();
            views = new ArrayList<LyfoView>(capacity);
        }
        return views;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
        cachedDrawable = null;
    }

    public void setLevel(Row level) {
        // Only a row with the same tag as the current one is accepted; any other throws. This lets
        // the row object be replaced but not swapped for another beaker's.
        if (this.level.getTag() != level.getTag()) {
            throw new RuntimeException("Wrong beaker!");
        }
        this.level = level;
    }

    public void setLarge(boolean large) {
        this.large = large;
        cachedDrawable = null;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        cachedDrawable = null;
    }

    public void setPosition(int x, int y) {
        // Size is kept and only the top-left corner moves. If the size is stale, prepareDrawable
        // later rebuilds right and bottom from this corner.
        bounds.offsetTo(x, y);
        innerBounds.set(bounds);
    }

    public void setMasked(boolean isMasked) {
        // This does not clear the cache; the mask is applied at the next draw through
        // getMaskResource.
        this.masked = isMasked;
    }
}
