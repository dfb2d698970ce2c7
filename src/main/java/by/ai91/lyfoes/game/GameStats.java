/*
 * Static helpers over the default SharedPreferences. They hold per-level states under "state_"
 * plus the key, the one-time setup flags, the first start time, the total gameplay time and the
 * sound setting. Each setter goes through edit and store, which commit at once unless commit has
 * opened a batch. In a batch, changes wait in the shared editor until the next commit or
 * endCommit.
 */
package by.ai91.lyfoes.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import by.ai91.lyfoes.model.LevelState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Progress and settings in the app's SharedPreferences. Level keys and board strings share the
 * "state_" prefix; board strings start with "{".
 */
public class GameStats
{
	private static final String STATE = "state_";

	private static final String LEVEL_PACKS_MIGRATED = "levelPacksMigrated";

	private static final String SOLUTIONS_SEEDED = "solutionsSeeded";

	private static final String DEFAULTS_INITIALIZED = "defaultsInitialized";

	private static final String FIRST_START = "firstStart";

	private static final String GAMEPLAY_TIME = "gameplayTime";

	private static final String SOUND = "sound";

	/**
	 * Open between commit and endCommit; outside a batch each change is stored at once.
	 */
	private static SharedPreferences.Editor batch;

	private static SharedPreferences prefs(final Context context)
	{
		return (PreferenceManager.getDefaultSharedPreferences(context));
	}

	private static SharedPreferences.Editor edit(final Context context)
	{
		// Inside a batch, every setter writes to the one shared editor.
		return (batch != null ? batch : prefs(context).edit());
	}

	private static void store(final SharedPreferences.Editor editor)
	{
		// Batched changes are left for commit or endCommit to write.
		if (editor != batch)
		{
			editor.commit();
		}
	}

	/**
	 * The first call opens a batch; each later call writes the pending changes but keeps the batch
	 * open, so only endCommit returns to direct writes.
	 */
	public static void commit(final Context context)
	{
		if (batch != null)
		{
			batch.commit();
		}
		else
		{
			batch = prefs(context).edit();
		}
	}

	public static void endCommit()
	{
		if (batch != null)
		{
			batch.commit();
			batch = null;
		}
	}

	public static LevelState getLevelState(final String key, final Context context)
	{
		String state = prefs(context).getString(STATE + key, null);
		// Keys that were never written read as UNSOLVED.
		return (state != null ? LevelState.valueOf(state) : LevelState.UNSOLVED);
	}

	public static void setLevelState(final String key, final LevelState state, final Context context)
	{
		store(edit(context).putString(STATE + key, state.name()));
	}

	public static int getProgressCount(final Context context)
	{
		int count = 0;
		// Every "state_" entry counts, board strings included, whatever its state.
		for (String key : prefs(context).getAll().keySet())
		{
			if (key.startsWith(STATE))
			{
				count++;
			}
		}
		return (count);
	}

	/**
	 * The level keys (not board strings) whose state is SOLVED or better.
	 */
	public static List<String> getSolvedLevels(final Context context)
	{
		List<String> result = new ArrayList<String>();
		for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet())
		{
			String key = entry.getKey();
			// The "state_{" test drops board strings; e.g. "state_5_4_17" with the value
			// "SOLVED_X" yields "5_4_17".
			if (key.startsWith(STATE) && !key.startsWith(STATE + "{")
					&& LevelState.valueOf((String) entry.getValue()).ordinal() >= LevelState.SOLVED.ordinal())
			{
				result.add(key.substring(STATE.length()));
			}
		}
		return (result);
	}

	public static int getLevelsComplete(final Context context)
	{
		return (getSolvedLevels(context).size());
	}

	public static boolean isLevelPacksMigrated(final Context context)
	{
		return (prefs(context).getBoolean(LEVEL_PACKS_MIGRATED, false));
	}

	public static void setLevelPacksMigrated(final boolean value, final Context context)
	{
		store(edit(context).putBoolean(LEVEL_PACKS_MIGRATED, value));
	}

	public static boolean isSolutionsSeeded(final Context context)
	{
		return (prefs(context).getBoolean(SOLUTIONS_SEEDED, false));
	}

	public static void setSolutionsSeeded(final boolean value, final Context context)
	{
		store(edit(context).putBoolean(SOLUTIONS_SEEDED, value));
	}

	public static boolean isDefaultsInitialized(final Context context)
	{
		return (prefs(context).getBoolean(DEFAULTS_INITIALIZED, false));
	}

	public static void setDefaultsInitialized(final boolean value, final Context context)
	{
		store(edit(context).putBoolean(DEFAULTS_INITIALIZED, value));
	}

	public static void initDefaults(final Context context)
	{
		// Stores the current wall-clock time as the first start and turns sound on.
		store(edit(context).putLong(FIRST_START, System.currentTimeMillis()).putBoolean(SOUND, true));
	}

	public static long getFirstStart(final Context context)
	{
		return (prefs(context).getLong(FIRST_START, 0));
	}

	public static long getGameplayTime(final Context context)
	{
		return (prefs(context).getLong(GAMEPLAY_TIME, 0));
	}

	public static void addGameplayTime(final long millis, final Context context)
	{
		// Adds to the stored total: 30000 stored plus 60000 gives 90000.
		store(edit(context).putLong(GAMEPLAY_TIME, getGameplayTime(context) + millis));
	}

	public static boolean isSoundEnabled(final Context context)
	{
		// Sound reads as off until initDefaults stores true.
		return (prefs(context).getBoolean(SOUND, false));
	}

	public static void setSoundEnabled(final boolean value, final Context context)
	{
		store(edit(context).putBoolean(SOUND, value));
	}
}
