/*
 * Gives image buttons pictures that change with their state, plus a spinning loading indicator.
 * setButtonImages loads up to three pictures per view id: normal, then the "_p" variant, then the
 * "_d" variant, each with an optional second image drawn on top. It stores them in static maps
 * keyed by view id and attaches one listener that swaps the pictures on touch and focus and passes
 * clicks on to the activity. refreshImages rebuilds the pictures after resources change, and
 * startLoading and release add and remove a rotating image behind a button. The maps last for the
 * whole process, and each call for an id replaces that id's entries.
 */
package by.ai91.lyfoes.game;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import by.ai91.lyfoes.analytics.AnalyticsProvider;

import java.util.LinkedList;
import java.util.List;

public class ButtonHelper
{
	/**
	 * Shared touch, focus and click handler. It reads each button's pictures from the static maps
	 * by view id, so touch and click leave alone any button not registered through
	 * setButtonImages.
	 */
	private static class ButtonListener
			implements
				View.OnTouchListener,
				View.OnFocusChangeListener,
				View.OnClickListener
	{
		private View.OnClickListener clickListener;

		/**
		 * The activity gets clicks only if it implements View.OnClickListener; otherwise
		 * clickListener stays null and onClick does nothing.
		 */
		public ButtonListener(final Activity parent)
		{
			if (parent instanceof View.OnClickListener)
			{
				clickListener = (View.OnClickListener) parent;
			}
		}

		@Override
		public void onClick(final View v)
		{
			if (clickListener != null)
			{
				// Clicks are passed on only for registered, enabled buttons. The normal picture is
				// restored and the base name is logged as the analytics parameter before the
				// activity sees the click.
				String tag = baseNames.get(v.getId());
				List<Drawable> drawables = drawableLists.get(v.getId());
				if (tag != null && drawables != null && drawables.size() > 0
						&& v instanceof ImageButton)
				{
					ImageButton button = (ImageButton) v;
					if (button.isEnabled())
					{
						button.setImageDrawable(drawables.get(0));
						AnalyticsProvider.getInstance().logEventWithParam("e_action", "d_action", tag);
						clickListener.onClick(v);
					}
				}
			}
		}

		@Override
		public void onFocusChange(final View v, final boolean hasFocus)
		{
			List<Drawable> drawables = drawableLists
					.get(v.getId());
			if (drawables != null && drawables.size() > 0
					&& v instanceof ImageButton)
			{
				ImageButton button = (ImageButton) v;
				// With a single picture there is nothing to swap, so focus changes leave the image
				// as it is.
				if (hasFocus)
				{
					if (drawables.size() > 1)
					{
						button.setImageDrawable(drawables.get(1));
					}
				}
				else
				{
					if (drawables.size() > 1)
					{
						button.setImageDrawable(drawables.get(0));
					}
				}
			}
		}

		@Override
		public boolean onTouch(final View v, final MotionEvent event)
		{
			String tag = baseNames.get(v.getId());
			List<Drawable> drawables = drawableLists
					.get(v.getId());
			if (tag != null && drawables != null && drawables.size() > 0
					&& v instanceof ImageButton)
			{
				ImageButton button = (ImageButton) v;
				if (button.isEnabled())
				{
					// Down shows the second picture; up restores the first and calls performClick,
					// which reaches onClick above. Returning true consumes every event for a
					// registered button, so the click comes only from this performClick, and a
					// disabled registered button swallows its touches. Other actions, such as
					// cancel, change nothing.
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						if (drawables.size() > 1)
						{
							button.setImageDrawable(drawables.get(1));
						}
					}
					else if (MotionEvent.ACTION_UP == event.getAction())
					{
						if (drawables.size() > 1)
						{
							button.setImageDrawable(drawables.get(0));
						}
						v.performClick();
					}
				}
				return (true);
			}
			return (false);
		}
	}

	/**
	 * Base image name per view id; an entry here marks a button as registered for touch and click
	 * handling.
	 */
	private static SparseArray<String> baseNames = new SparseArray<String>();

	/**
	 * Overlay image name per view id, present only when one was given.
	 */
	private static SparseArray<String> alternateNames = new SparseArray<String>();

	/**
	 * Pictures per view id in load order: normal, pressed, disabled. Any that do not exist are
	 * skipped, so index 1 holds the disabled picture when there is no pressed one.
	 */
	private static SparseArray<List<Drawable>> drawableLists = new SparseArray<List<Drawable>>();

	/**
	 * Without name2, returns the plain drawable. When both are found, draws name2 over name on a
	 * new bitmap sized to name's intrinsic size, reusing the first bitmap's config or ARGB_8888
	 * when it reports none. If only one is found, that one is returned; if neither, null.
	 */
	private static Drawable composeDrawable(final Context context, final String name, final String name2)
	{
		Drawable result = null;

		if (name2 == null)
		{
			result = GameResources.getInstance(context).getDrawable(name);
		}
		else
		{
			Drawable d1 = GameResources.getInstance(context).getDrawable(name);
			Drawable d2 = GameResources.getInstance(context).getDrawable(name2);
			if (d1 != null && d2 != null)
			{
				Bitmap bitmap1 = ((BitmapDrawable) d1).getBitmap();
				Bitmap.Config config = bitmap1.getConfig();
				if (config == null)
				{
					config = Bitmap.Config.ARGB_8888;
				}

				bitmap1 = Bitmap.createBitmap(d1.getIntrinsicWidth(), d1.getIntrinsicHeight(), config);
				// Density 0 is Bitmap.DENSITY_NONE, so the composed bitmap is not rescaled for
				// screen density when drawn.
				bitmap1.setDensity(0);

				Canvas canvas = new Canvas(bitmap1);

				d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
				d1.draw(canvas);

				d2.setBounds(0, 0, d2.getIntrinsicWidth(), d2.getIntrinsicHeight());
				d2.draw(canvas);

				result = new BitmapDrawable(bitmap1);
			}
			else if (d1 != null)
			{
				result = d1;
			}
			else
			{
				result = d2;
			}
		}

		return (result);
	}

	public static void setButtonImage(final Activity context, final int id, final String name)
	{
		setButtonImages(context, id, name, null);
	}

	public static void setButtonImages(final Activity context, final int id, final String name,
			final String name2)
	{
		// The names are kept so refreshImages can rebuild the same pictures later.
		baseNames.put(id, name);
		if (name2 != null)
		{
			alternateNames.put(id, name2);
		}

		List<Drawable> list = new LinkedList<Drawable>();
		Drawable d = composeDrawable(context, name, name2);
		if (d != null)
		{
			list.add(d);
		}
		// For example, name "btn_play" leads to lookups of "btn_play", "btn_play_p" and
		// "btn_play_d", each with the same overlay; GameResources may add a screen-size suffix to
		// each.
		d = composeDrawable(context, name + "_p", name2);
		if (d != null)
		{
			list.add(d);
		}
		drawableLists.put(id, list);
		d = composeDrawable(context, name + "_d", name2);
		if (d != null)
		{
			list.add(d);
		}
		drawableLists.put(id, list);

		ButtonListener listener = new ButtonListener(context);
		// The id must name an ImageButton in this activity, or the cast fails.
		ImageButton button = (ImageButton) context.findViewById(id);
		if (list.size() > 0)
		{
			button.setImageDrawable(list.get(0));
		}
		button.setOnTouchListener(listener);
		button.setOnFocusChangeListener(listener);
		button.setOnClickListener(listener);
	}

	/**
	 * Rebuilds each registered button's pictures by overwriting list positions from 0 onward. It
	 * updates the shown image only for buttons found in the activity that the given context leads
	 * to.
	 */
	public static void refreshImages(Context context)
	{
		for (int index = 0; index < baseNames.size(); index++)
		{
			int id = baseNames.keyAt(index);
			String name = baseNames.get(id);
			String name2 = alternateNames.get(id);

			List<Drawable> list = drawableLists.get(id);
			int position = 0;

			// replace drawables
			Drawable d = composeDrawable(context, name, name2);
			if (d != null)
			{
				list.set(position, d);
				position++;
			}
			d = composeDrawable(context, name + "_p", name2);
			if (d != null)
			{
				list.set(position, d);
				position++;
			}
			d = composeDrawable(context, name + "_d", name2);
			if (d != null)
			{
				list.set(position, d);
				position++;
			}

			// update where shown
			Activity owner = null;
			// Unwraps ContextWrapper layers until an Activity is found. A context with no Activity
			// beneath it, such as the application context, updates only the stored pictures.
			Context current = context;
			while (current != null)
			{
				if (current instanceof Activity)
				{
					owner = (Activity) current;
					break;
				}
				else if (current instanceof ContextWrapper)
				{
					current = ((ContextWrapper) current).getBaseContext();
				}
				else
				{
					current = null;
				}
			}

			if (owner != null)
			{
				ImageButton button = (ImageButton) owner.findViewById(id);
				if (button != null && list.size() > 0)
				{
					button.setImageDrawable(list.get(0));
				}
			}
		}
	}

	/**
	 * Ends any loading state first, then shows the button or hides it with GONE so it takes no
	 * space. If the button sits in a two-child RelativeLayout whose first child is an ImageView,
	 * that layout is shown or hidden too.
	 */
	public static void setButtonVisible(final Activity context, final int buttonId, boolean visible)
	{
		release(context, buttonId);

		View button = context.findViewById(buttonId);
		if (button != null)
		{
			ViewGroup container = (ViewGroup) button.getParent();
			if (container instanceof RelativeLayout && container.getChildCount() == 2)
			{
				if (container.getChildAt(0) instanceof ImageView)
				{
					container.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
			button.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public static void hold(final Activity context, final int buttonId, final long releaseAt)
	{
	}

	/**
	 * Only visible buttons get an indicator, and three layouts are handled. An existing layout
	 * holding an image and the button reuses that image. A RelativeLayout holding only the button
	 * gets a new image at index 0, so it is drawn beneath the button. Any other parent has the
	 * button replaced, at the same index and with the same layout params, by a new RelativeLayout
	 * holding a centred image and then the button. A RelativeLayout with any other child count
	 * gets no indicator.
	 */
	public static void startLoading(final Activity context, final int buttonId)
	{
		View button = context.findViewById(buttonId);
		if (button != null && button.getVisibility() == View.VISIBLE)
		{
			ImageView clockFace = null;

			ViewGroup container = (ViewGroup) button.getParent();
			if (container instanceof RelativeLayout)
			{
				if (container.getChildCount() == 2)
				{
					// we're okay, just find the image
					View result = container.getChildAt(0);
					if (result instanceof ImageView)
					{
						clockFace = (ImageView) result;
					}
				}
				else if (container.getChildCount() == 1)
				{
					// we have to add the image
					clockFace = new ImageView(context);
					container.addView(clockFace, 0);
				}
			}
			else
			{
				// we need to replace the button with a layout and image then add button
				ViewGroup.LayoutParams params = button.getLayoutParams();
				int index = container.indexOfChild(button);
				RelativeLayout layout = new RelativeLayout(context);
				container.removeView(button);
				clockFace = new ImageView(context);
				clockFace.setScaleType(ImageView.ScaleType.CENTER);
				layout.addView(clockFace);
				layout.addView(button);
				container.addView(layout, index, params);
			}

			if (clockFace != null)
			{
				clockFace.setImageDrawable(GameResources.getInstance(context).getDrawable("btn_ani"));
				clockFace.setVisibility(View.VISIBLE);

				// One full turn about the image centre every 3000 ms at constant speed, repeating
				// until release clears the animation.
				RotateAnimation ani = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF,
						0.5f);
				ani.setInterpolator(new LinearInterpolator());
				ani.setDuration(3000);
				ani.setRepeatCount(Animation.INFINITE);
				ani.setFillEnabled(true);
				ani.setFillAfter(true);

				clockFace.startAnimation(ani);

				// Shows the second picture while loading; release swaps it back.
				List<Drawable> drawables = drawableLists.get(buttonId);
				if (drawables != null && drawables.size() > 1 && button instanceof ImageButton)
				{
					((ImageButton) button).setImageDrawable(drawables.get(1));
				}
			}
		}
	}

	public static void stopLoading(final Activity context, final int buttonId)
	{
	}

	/**
	 * Stops the indicator image in a two-child RelativeLayout and removes it, leaving the layout
	 * in place. Restores the button's first picture when it has more than one.
	 */
	public static void release(final Activity context, final int buttonId)
	{
		View button = context.findViewById(buttonId);
		if (button != null)
		{
			ViewGroup container = (ViewGroup) button.getParent();

			if (container instanceof RelativeLayout && container.getChildCount() == 2)
			{
				View result = container.getChildAt(0);
				if (result instanceof ImageView)
				{
					result.clearAnimation();
					container.removeView(result);
				}
			}

			List<Drawable> drawables = drawableLists.get(buttonId);
			if (drawables != null && drawables.size() > 1 && button instanceof ImageButton)
			{
				((ImageButton) button).setImageDrawable(drawables.get(0));
			}
		}
	}
}
