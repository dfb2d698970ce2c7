/*
 * Runs a particle effect from the view's draw loop. start spawns particles from a fixed pool,
 * drawFrame advances them at most once per frame delay and draws them, and getDirtyRect gives the
 * area to redraw. In normal mode particles start at given or random points with life 0 and fade in
 * while they steer toward a target; stop clears the target so they fade out, and the effect ends
 * once every life reaches 0. In attracted mode particles burst from the target at full life, and
 * the target is dropped at once, so they only fade.
 */
package by.ai91.lyfoes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import by.ai91.lyfoes.game.GameResources;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SparkleEffect {
    /**
     * The pool is created once. activeCount indexes into it, so start expects at most this many
     * points.
     */
    private static final int POOL_SIZE = 10;
    private static final long FRAME_DELAY_MS = 50;
    private List<Particle> particles;
    private int activeCount;

    private int areaWidth = 1;
    private int areaHeight = 1;

    private float minSpeed;
    private float maxSpeed;

    private Drawable sparkDrawable;
    private Drawable glowDrawable;

    private Rect dirtyRect;
    private Point target;
    private Context context;
    private boolean running;

    private boolean attracted;

    private long lastFrameTime;

    public SparkleEffect(Context context) {
        particles = new ArrayList<Particle>(POOL_SIZE);
        dirtyRect = new Rect();
        this.context = context;
        loadDrawables();
    }

    private void drawParticles(Canvas canvas) {
        if (running) {
            for (int i = 0; i < activeCount; i++) {
                particles.get(i).draw(canvas);
            }
        }
    }

    private void loadDrawables() {
        sparkDrawable = GameResources.getInstance(context).getDrawable("g_ani_sp1");
        glowDrawable = GameResources.getInstance(context).getDrawable("g_ani_sp2");

        // Speeds scale with the sprite width. A 30 px sprite gives 0.3 to 2 px per update.
        minSpeed = sparkDrawable.getIntrinsicWidth() / 100f;
        maxSpeed = sparkDrawable.getIntrinsicWidth() / 15f;

        running = false;

        for (int i = 0; i < POOL_SIZE; i++) {
            particles.add(new Particle());
        }
    }

    private void updateParticles() {
        if (running) {
            // While a target is set the effect keeps running even if every life is 0.
            boolean anyAlive = target != null;
            for (int i = 0; i < activeCount; i++) {
                Particle particle = particles.get(i);
                particle.move(target);
                if (particle.life > 0) anyAlive = true;
            }
            running = anyAlive;
        }
    }

    private void spawnParticles(Point[] points) {
        if (points != null) {
            // A null points array uses the whole pool at random positions.
            activeCount = points.length;
        } else {
            activeCount = particles.size();
        }
        for (int i = 0; i < activeCount; i++) {
            Particle p = particles.get(i);

            float x;
            float y;
            if (points != null && i < points.length && points[i] != null) {
                x = points[i].x;
                y = points[i].y;

            } else {
                x = (float) Math.random() * areaWidth;
                y = (float) Math.random() * areaHeight;

            }

            int spread = sparkDrawable.getIntrinsicWidth();

            // Each velocity component is uniform in plus or minus spread * 0.05. A 20 px sprite
            // gives plus or minus 1 normally and plus or minus 10 when attracted.
            if (attracted) {
                spread *= 10;
            }

            // Attracted mode starts every particle at the target, so it needs a non-null target.
            p.position = attracted ? new PointF(target) : new PointF(x, y);
            p.velocity = new PointF(
                    (float) (Math.random() * spread * 0.05 * 2 - spread * 0.05),
                    (float) (Math.random() * spread * 0.05 * 2 - spread * 0.05)
            );
            p.life = attracted ? 1f : 0f;
        }
    }

    public void drawFrame(Canvas canvas) {
        // Particles update only when more than 50 ms have passed since the last update, but they
        // are drawn on every call. lastFrameTime starts at 0, so the first call updates.
        if (FRAME_DELAY_MS - (TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) - lastFrameTime) < 0) {
            lastFrameTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
            if (running) updateParticles();
        }
        if (running) drawParticles(canvas);
    }

    /**
     * Uses the sprite bounds from the last draw plus a 10 px margin. When not running, the rect
     * collapses to an empty one at its old left and top.
     */
    public Rect getDirtyRect() {
        if (running) {
            dirtyRect.set(particles.get(0).sparkBounds);
            dirtyRect.union(particles.get(0).glowBounds);
            for (int i = 1; i < activeCount; i++) {
                Particle p = particles.get(i);
                dirtyRect.union(p.sparkBounds);
                dirtyRect.union(p.glowBounds);
            }
            dirtyRect.left -= 10;
            dirtyRect.top -= 10;
            dirtyRect.right += 10;
            dirtyRect.bottom += 10;
        } else {
            dirtyRect.right = dirtyRect.left;
            dirtyRect.bottom = dirtyRect.top;
        }
        return dirtyRect;
    }

    public void setArea(int width, int height) {
        areaWidth = width;
        areaHeight = height;
    }

    /**
     * target and attracted are always replaced, but particles respawn only when not running, so
     * calling start while running just retargets.
     */
    public void start(Point target, Point[] points, boolean attracted) {
        this.target = target;
        this.attracted = attracted;
        if (!running) {
            spawnParticles(points);
            running = true;
            if (attracted) this.target = null;
        }
    }

    /**
     * Only the target is cleared, and the particles fade over later updates. Normal mode loses
     * 0.05 life per update, which is 20 updates, about 1 s from full life. Attracted mode takes
     * about 40.
     */
    public void stop() {
        this.target = null;
    }

    private class Particle {
        private PointF velocity;
        private PointF position;
        private float life;

        private Rect sparkBounds = new Rect(0, 0, sparkDrawable.getIntrinsicWidth(), sparkDrawable.getIntrinsicHeight());
        private Rect glowBounds = new Rect(0, 0, glowDrawable.getIntrinsicWidth(), glowDrawable.getIntrinsicHeight());

        private void draw(Canvas canvas) {
            // The glow shows only above life 0.9, with alpha 10 * (life - 0.9); life 0.95 gives
            // alpha 0.5.
            if (life > 0.9) {
                drawSprite(canvas, glowDrawable, glowBounds, (float) (10 * (life - 0.9)));
            }
            drawSprite(canvas, sparkDrawable, sparkBounds, life);
        }

        private void drawSprite(Canvas canvas, Drawable d, Rect bounds, float alpha) {
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            // Centers the sprite on the position and keeps these bounds for getDirtyRect.
            bounds.offsetTo((int) position.x - w / 2, (int) (position.y - h / 2));
            d.setBounds(bounds);
            d.setAlpha((int) (alpha * 255));

            d.draw(canvas);
        }

        public void move(Point target) {
            if (target != null) {
                int dx = (int) (position.x - target.x);
                int dy = (int) (position.y - target.y);

                // Each axis accelerates by minSpeed toward the target. When the damped velocity
                // exceeds maxSpeed, both axes shrink by 10%. Life grows by 0.005 per update, so
                // going from 0 to 1 takes 200 updates, about 10 s.
                float speedX = minSpeed;
                float speedY = minSpeed;
                if (dx > 0) {
                    speedX = -speedX;
                }
                if (dy > 0) {
                    speedY = -speedY;
                }

                velocity.offset(speedX, speedY);
                if (Math.abs(0.9 * velocity.x) > maxSpeed || Math.abs(0.9 * velocity.y) > maxSpeed) {
                    velocity.x *= 0.90;
                    velocity.y *= 0.90;
                }
                life += 0.005f;
                if (life > 1f) life = 1f;
            } else {
                life -= attracted ? 0.024999999f : 0.05f;
                if (life < 0) life = 0f;
            }

            // Attracted velocity decays 5% per update. In normal mode each axis has a 10% chance
            // of snapping to maxSpeed in its current direction; since signum(0) is 0, a zero axis
            // stays 0.
            if (attracted) {
                velocity.x *= 0.95;
                velocity.y *= 0.95;
            } else {
                if (Math.random() < 0.1) velocity.x = Math.signum(velocity.x) * maxSpeed;
                if (Math.random() < 0.1) velocity.y = Math.signum(velocity.y) * maxSpeed;
            }

            position.offset(velocity.x, velocity.y);
        }
    }
}
