/*
 * Process-wide holder for the font, the sound effects and drawables chosen by screen size.
 * getInstance keeps one instance and rebuilds it whenever a different Context is passed, carrying
 * over the SoundPool so sounds load only once. Drawables are looked up by name plus a suffix
 * picked from the screen size. onScreenResized updates that size, clears the cached suffix and
 * makes ButtonHelper, LyfoView and Beaker reload their pictures.
 */
package by.ai91.lyfoes.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Display;
import android.view.WindowManager;

import by.ai91.lyfoes.view.Beaker;
import by.ai91.lyfoes.view.LyfoView;

import com.basic.app.lyfoes.mi.R;

import org.acra.ACRA;

public class GameResources
{
	public enum Sound
	{
		BLOP, YAHOO, OOPS, CLANK, CLICK
	}

	private static GameResources instance;

	public static GameResources getInstance(final Context context)
	{
		// Contexts are compared by identity, so each new context yields a new instance, with
		// soundEnabled back to false and the typeface reloaded on demand.
		if (instance == null || instance.context != context)
		{
			instance = new GameResources(context, instance);
		}

		return (instance);
	}

	public static void onScreenResized(final Context context, final int width, final int height)
	{
		// Ignores sizes of zero or less, calls made before any instance exists, and sizes equal to
		// the current ones, so reloading happens only on a real change.
		if (width > 0 && height > 0 && instance != null && (instance.screenBounds.width() != width
				|| instance.screenBounds.height() != height))
		{
			GameResources res = GameResources.getInstance(context);
			res.screenBounds.right = width;
			res.screenBounds.bottom = height;
			res.densitySuffix = null;
			ButtonHelper.refreshImages(context);
			LyfoView.reloadDrawables(context);
			Beaker.reloadDrawables(context);
		}
	}

	private Context context;

	private Typeface typeface;

	private int soundStreamId;

	private int[] soundIds;

	private String densitySuffix;

	private Rect screenBounds;

	private SoundPool soundPool;

	private boolean soundEnabled;

	private GameResources(final Context context, final GameResources previous)
	{
		this.context = context;

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		screenBounds = new Rect(0, 0, width, height);

		// The pool and sound ids come from the previous instance, so only the first instance loads
		// the five sound files.
		if (previous != null && previous.soundPool != null)
		{
			soundPool = previous.soundPool;
			soundIds = previous.soundIds;
		}
		else
		{
			// sounds are loaded with the application context
			Context appContext = context.getApplicationContext();
			// The pool allows one stream at a time.
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			soundIds = new int[Sound.values().length];
			soundIds[Sound.BLOP.ordinal()] = soundPool.load(appContext, R.raw.fx_blop, 1);
			soundIds[Sound.YAHOO.ordinal()] = soundPool.load(appContext, R.raw.fx_yahoo, 1);
			soundIds[Sound.OOPS.ordinal()] = soundPool.load(appContext, R.raw.fx_oops, 1);
			soundIds[Sound.CLANK.ordinal()] = soundPool.load(appContext, R.raw.fx_clank, 1);
			soundIds[Sound.CLICK.ordinal()] = soundPool.load(appContext, R.raw.fx_click, 1);
		}
	}

	public void playSound(final Sound sound)
	{
		try
		{
			if (soundEnabled)
			{
				// Stream id 0 means nothing has played yet; otherwise the last sound is stopped,
				// so effects never overlap.
				if (soundStreamId > 0)
				{
					soundPool.stop(soundStreamId);
				}
				soundStreamId = soundPool.play(soundIds[sound.ordinal()], 1.0f, 1.0f, 1, 0, 1.0f);
			}
		}
		catch (Throwable e)
		{
			// Playback errors are reported and not rethrown, so callers never see them.
			ACRA.getErrorReporter().handleException(e, false);
		}
	}

	public Typeface getTypeface()
	{
		if (typeface == null)
		{
			typeface = Typeface.createFromAsset(context.getAssets(), "data/fonts/pusab.otf");
		}

		return (typeface);
	}

	/**
	 * Picks the largest size class that both dimensions reach, whatever the orientation. For
	 * example, 1920x1080 gives "_1080", 1280x720 gives "_720" and 800x480 gives "_480", while
	 * anything below 315x420 gives "_240". The result is cached until onScreenResized clears it.
	 */
	private String computeDensitySuffix()
	{
		if (densitySuffix == null)
		{
			int width = screenBounds.width();
			int height = screenBounds.height();

			int min = Math.min(width, height);
			int max = Math.max(width, height);

			if (min >= 1080 && max >= 1440)
			{
				densitySuffix = "_1080";
			}
			else if (min >= 720 && max >= 960)
			{
				densitySuffix = "_720";
			}
			else if (min >= 480 && max >= 640)
			{
				densitySuffix = "_480";
			}
			else if (min >= 315 && max >= 420)
			{
				densitySuffix = "_315";
			}
			else
			{
				densitySuffix = "_240";
			}
		}

		return (densitySuffix);
	}

	public Drawable getDrawable(final String name)
	{
		Drawable result = null;

		Resources resources = context.getResources();
		// Tries the size-specific name first, such as "btn_ani_720", then the bare name.
		// Identifier 0 means not found, so null is returned when neither exists.
		int resourceId = resources.getIdentifier(name + computeDensitySuffix(), "drawable",
				context.getPackageName());
		if (resourceId == 0)
		{
			resourceId = resources.getIdentifier(name, "drawable", context.getPackageName());
		}
		if (resourceId != 0)
		{
			result = resources.getDrawable(resourceId);
		}

		return (result);
	}

	public void setSoundEnabled(boolean enabled)
	{
		this.soundEnabled = enabled;
	}
}
