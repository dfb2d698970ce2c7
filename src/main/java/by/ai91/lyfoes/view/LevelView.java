/*
 * Custom view that shows a Board. setBoard wraps each row in a Beaker, layoutBoard places the
 * beakers once the view has a size, and fill rebuilds a beaker's cell views from its row. A tap
 * goes through tap, which moves one top cell between rows through the board and then checks
 * whether the board is solved. Once it is solved, taps are ignored and the sparkle effect runs.
 * onDraw keeps redrawing until the sparkles end, then tells the listener.
 */
package by.ai91.lyfoes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import by.ai91.lyfoes.game.GameResources;
import by.ai91.lyfoes.model.Board;
import by.ai91.lyfoes.model.Cell;
import by.ai91.lyfoes.model.Row;

import java.util.ArrayList;
import java.util.List;

/**
 * The board: one Beaker per row, big when they all fit, small otherwise. A tap picks a beaker, a
 * tap on another moves the picked beaker's top cell there.
 */
public class LevelView extends View {

    public interface Listener {
        /** Every row is uniform. */
        void onSolved();

        /** The sparkles of a solved level have ended. */
        void onSolvedShown();
    }

    private static final int GAP = 8;
    private static final long FRAME_DELAY_MS = 50;

    /**
     * There is one beaker per board row, in the board's order.
     */
    private final List<Beaker> beakers = new ArrayList<Beaker>();
    private final SparkleEffect sparkle;
    private final Rect visible = new Rect();
    private Board board;
    private Beaker picked;
    private boolean large;
    /**
     * Set when every row is uniform; only setBoard clears it.
     */
    private boolean solved;
    private Listener listener;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both helper classes keep the context so they can load drawables later.
        Beaker.loadDrawables(context);
        LyfoView.loadDrawables(context);
        sparkle = new SparkleEffect(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Board getBoard() {
        return board;
    }

    public void setBoard(Board board) {
        this.board = board;
        beakers.clear();
        for (Row row : board) {
            beakers.add(new Beaker(row));
        }
        picked = null;
        solved = false;
        // This does nothing before the view's first size; onSizeChanged lays the beakers out then.
        layoutBoard();
        invalidate();
    }

    public List<Beaker> getBeakers() {
        return beakers;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sparkle.setArea(w, h);
        layoutBoard();
    }

    private boolean fits(int width, int height) {
        // Example: a 500 px wide view and 92 px beakers give 500 / 100 = 5 per line, so 7 beakers
        // need 2 lines; the big size is used only if 2 lines of height plus gap fit.
        int perLine = Math.max(1, getWidth() / (width + GAP));
        int lines = (beakers.size() + perLine - 1) / perLine;
        return lines * (height + GAP) <= getHeight();
    }

    /**
     * Beakers go in lines of equal count, centred in the view.
     */
    private void layoutBoard() {
        // Without a width, the line count below would divide by zero.
        if (board == null || beakers.isEmpty() || getWidth() == 0) {
            return;
        }
        // All rows of a Board share one capacity, so the first beaker stands for all of them.
        int capacity = beakers.get(0).getLevel().getCapacity();
        large = fits(Beaker.getBigWidth(), Beaker.getBigHeight(capacity));
        int width = (large ? Beaker.getBigWidth() : Beaker.getSmallWidth()) + GAP;
        int height = (large ? Beaker.getBigHeight(capacity) : Beaker.getSmallHeight(capacity)) + GAP;
        // This count fills lines by width: 7 beakers of 100 px in a 500 px view give ceil(700 /
        // 500) = 2 lines and ceil(7 / 2) = 4 per line, so lines of 4 and 3.
        int lines = (beakers.size() * width + getWidth() - 1) / getWidth();
        int perLine = (beakers.size() + lines - 1) / lines;
        int top = (getHeight() - lines * height) / 2;
        for (int i = 0; i < beakers.size(); i++) {
            Beaker beaker = beakers.get(i);
            // The last line may hold fewer. For i = 4 to 6 above, inLine is 7 - 4 = 3, and beaker
            // 4 sits at (500 - 300) / 2 + 0 + 4 = 104.
            int inLine = Math.min(perLine, beakers.size() - i / perLine * perLine);
            beaker.setLarge(large);
            beaker.setPosition((getWidth() - inLine * width) / 2 + i % perLine * width + GAP / 2,
                    top + i / perLine * height + GAP / 2);
            fill(beaker);
        }
    }

    /**
     * Rebuilds the beaker's cell views from its row, stacked from the bottom.
     */
    private void fill(Beaker beaker) {
        Row row = beaker.getLevel();
        List<LyfoView> views = beaker.getViews();
        views.clear();
        for (int i = 0; i < row.size(); i++) {
            views.add(new LyfoView(row.get(i), large));
        }
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setPosition(beaker.getStackPoint(i));
        }
        // A full single-colour row marks the beaker as filled.
        beaker.setFilled(row.size() == row.getCapacity() && row.isUniform());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of a finger counts, and only while the board is unsolved.
        if (event.getAction() == MotionEvent.ACTION_UP && !solved) {
            for (Beaker beaker : beakers) {
                if (beaker.getBounds().contains((int) event.getX(), (int) event.getY())) {
                    tap(beaker);
                    break;
                }
            }
        }
        // Returning true also takes the down event, which Android needs before it delivers the
        // later up.
        return true;
    }

    private void tap(Beaker beaker) {
        GameResources res = GameResources.getInstance(getContext());
        if (picked == null) {
            // An empty beaker cannot be picked, so source.getLast below is never null.
            if (!beaker.getLevel().isEmpty()) {
                picked = beaker;
                picked.setHighlighted(true);
            }
        } else if (picked == beaker) {
            picked.setHighlighted(false);
            picked = null;
        } else {
            Row source = picked.getLevel();
            Row target = beaker.getLevel();
            // canAppend needs room and either an empty target or a matching top colour.
            if (target.canAppend(source.getLast())) {
                Cell cell = board.removeLastFrom(source);
                board.addTo(target, cell);
                fill(picked);
                fill(beaker);
                // CLANK plays when the move completes a full single-colour row, BLOP for any other
                // move.
                res.playSound(target.size() == target.getCapacity() && target.isUniform()
                        ? GameResources.Sound.CLANK : GameResources.Sound.BLOP);
            } else {
                res.playSound(GameResources.Sound.OOPS);
            }
            picked.setHighlighted(false);
            picked = null;
            // The board is checked after each second tap, failed moves included.
            checkSolved();
        }
        invalidate();
    }

    private void checkSolved() {
        // isUniform is true for empty rows, so empty beakers do not block a win.
        for (Row row : board) {
            if (!row.isUniform()) {
                return;
            }
        }
        solved = true;
        GameResources.getInstance(getContext()).playSound(GameResources.Sound.YAHOO);
        // The sparkles start in the view's centre; onDraw drives their frames.
        sparkle.start(new Point(getWidth() / 2, getHeight() / 2), null, true);
        if (listener != null) {
            listener.onSolved();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        visible.set(0, 0, getWidth(), getHeight());
        for (Beaker beaker : beakers) {
            beaker.draw(canvas, visible);
        }
        sparkle.drawFrame(canvas);
        if (solved) {
            if (!sparkle.getDirtyRect().isEmpty()) {
                // The view redraws every 50 ms until the sparkle has nothing left to draw.
                postInvalidateDelayed(FRAME_DELAY_MS);
            } else if (listener != null) {
                // The listener gets this on each draw after the sparkles end, until it replaces
                // the board, since setBoard clears solved.
                listener.onSolvedShown();
            }
        }
    }
}
