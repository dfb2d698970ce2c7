package by.ai91.lyfoes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import by.ai91.lyfoes.view.LevelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.LinkedList;

/**
 * The app's start (not a test): Robolectric plays the Android host. It launches the manifest's
 * launcher activity, lets the main looper settle, runs the steps of -Dstart.input (comma
 * separated: tap:N taps beaker N, click:ID clicks the view with that id name or text, wait:MS lets
 * that much of the app's time pass, open shows the screen the app last started, back leaves it
 * with its result, relaunch starts the launcher again with the stored data kept),
 * then writes target/screen.png and prints the view tree, and those of the dialogs on show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final long FRAME_MS = 50;

    private Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(launcherClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("START: launched " + activity.getClass().getName());
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> launcherClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        // the screens on show, the top last, with the intents that started them
        LinkedList<Activity> screens = new LinkedList<Activity>();
        LinkedList<Intent> intents = new LinkedList<Intent>();
        screens.add(launch());
        intents.add(null);
        Toast toast = null;
        for (String step : System.getProperty("start.input", "").split(",")) {
            String[] parts = step.trim().split(":");
            Activity activity = screens.getLast();
            if (parts[0].equals("tap")) {
                LevelView level = (LevelView) activity.findViewById(activity.getResources()
                        .getIdentifier("level", "id", activity.getPackageName()));
                android.graphics.Rect r = level.getBeakers().get(Integer.parseInt(parts[1])).getBounds();
                level.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
            } else if (parts[0].equals("click")) {
                int id = activity.getResources().getIdentifier(parts[1], "id", activity.getPackageName());
                (id != 0 ? activity.findViewById(id) : find(activity.getWindow().getDecorView(), parts[1])).performClick();
            } else if (parts[0].equals("wait")) {
                frames(activity, Long.parseLong(parts[1]));
            } else if (parts[0].equals("open")) {
                Intent intent = shadowOf(activity).getNextStartedActivity();
                screens.add(Robolectric.buildActivity(launcherClass(intent), intent).setup().get());
                intents.add(intent);
                System.out.println("START: opened " + intent.getComponent().getClassName());
            } else if (parts[0].equals("back") && screens.size() > 1) {
                activity.onBackPressed();
                screens.removeLast();
                shadowOf(screens.getLast()).receiveResult(intents.removeLast(), shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            } else if (parts[0].equals("relaunch")) {
                activity.finish();
                screens.set(screens.size() - 1, launch());
            } else if (!parts[0].isEmpty()) {
                throw new IllegalArgumentException("unknown step " + step);
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (!parts[0].isEmpty()) {
                System.out.println("START: " + step.trim() + " done");
            }
            if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("START: toast: " + ShadowToast.getTextOfLatestToast());
            }
        }

        Activity activity = screens.getLast();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: wrote target/screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        print(root, "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("TREE: dialog");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    /**
     * Lets the app's time pass in frames of 50 ms, drawing the window as a display would; while a
     * view animates (the window is dirty), a frame also takes 50 ms of real time.
     */
    private static void frames(Activity activity, long millis) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += FRAME_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            if (root.isDirty()) {
                root.draw(canvas);
                Thread.sleep(FRAME_MS);
            }
        }
    }

    /** The view showing the text, for screens whose views have no id names. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        String id = "-";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                // an id made at run time
            }
        }
        String visibility = view.getVisibility() == View.VISIBLE ? "VISIBLE"
                : view.getVisibility() == View.GONE ? "GONE" : "INVISIBLE";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println("TREE: " + indent + view.getClass().getSimpleName() + " id=" + id + " " + visibility + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
