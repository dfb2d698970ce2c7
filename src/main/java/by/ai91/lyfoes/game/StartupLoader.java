/*
 * Runs one-time startup migrations against GameStats. initialize upgrades progress from four old
 * level pack assets when there is recorded progress. It then marks two fixed boards as SOLVED_V
 * when their matching level's stored state is SOLVED_XXX or higher. reinitialize writes default
 * preferences. Each step sets its flag afterwards whether or not it did any work, so later calls
 * skip it.
 */
package by.ai91.lyfoes.game;

import android.content.Context;

import by.ai91.lyfoes.model.LevelState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.acra.ACRA;

public class StartupLoader
{
	private static void loadLevelPack(final Context context, final String levelPackName)
	{
		InputStream input = null;
		try
		{
			input = context.getAssets().open("levels/" + levelPackName + "/levelPack");
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			// The header gives a count after a colon; for example, "levels:40" gives 40, and only
			// non-empty lines after the first 40 can be upgraded.
			int lines = Integer.parseInt(reader.readLine().split(":")[1]);

			GameStats.commit(context);

			int counter = 0;
			int commitCounter = 0;
			int unsolvedCounter = 0;
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
				{
					break;
				}

				line = line.trim();
				if (line.length() > 0)
				{
					LevelState maxState = GameStats.getLevelState(line, context);
					// SOLVED entries past the count become SOLVED_V, with a commit after every 101
					// updates. The scan stops at the sixth entry whose state comes before SOLVED.
					if (counter++ >= lines && maxState == LevelState.SOLVED)
					{
						GameStats.setLevelState(line, LevelState.SOLVED_V, context);

						if (++commitCounter > 100)
						{
							GameStats.commit(context);
							commitCounter = 0;
						}
					}

					if (maxState.ordinal() < LevelState.SOLVED.ordinal())
					{
						unsolvedCounter++;
					}

					if (unsolvedCounter > 5)
					{
						break;
					}
				}
			}
		}
		catch (Exception cause)
		{
			// Any failure, including a missing asset or a bad header, is reported with the pack
			// name attached and then ignored; endCommit in finally runs either way.
			try
			{
				ACRA.getErrorReporter().putCustomData("method.input", levelPackName);
				ACRA.getErrorReporter().handleException(cause, false);
				ACRA.getErrorReporter().removeCustomData("method.input");
			}
			catch (Throwable t)
			{
			}
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
				}
			}
			GameStats.endCommit();
		}
	}

	private static void loadLevelPacks(final Context context)
	{
		// migrate the progress of the old level packs once
		if (!GameStats.isLevelPacksMigrated(context) && GameStats.getProgressCount(context) > 0)
		{
			loadLevelPack(context, "lp_baby");
			loadLevelPack(context, "lp_easy");
			loadLevelPack(context, "lp_normal");
			loadLevelPack(context, "lp_hard");
		}
		GameStats.setLevelPacksMigrated(true, context);
	}

	private static void initPreferences(final Context context)
	{
		if (!GameStats.isDefaultsInitialized(context))
		{
			GameStats.initDefaults(context);
		}

		GameStats.setDefaultsInitialized(true, context);
	}

	private static void seedSolutions(final Context context)
	{
		// we only want to update level solutions as needed
		if (!GameStats.isSolutionsSeeded(context))
		{
			// Each board string is marked SOLVED_V only when the state of the level key checked
			// before it is at SOLVED_XXX or later in enum order.
			LevelState level5 = GameStats.getLevelState("15_4_12808252",
					context);
			if (level5.ordinal() >= LevelState.SOLVED_XXX.ordinal())
			{
				GameStats.setLevelState(
						"{[10,9,8,7],[11,5,0,11],[2,10,12,9],[3,2,1,0],[5,2,12,10],[6,5,4,3],[7,1,3,4],[7,1,9,6],[7,11,6,3],[8,0,6,12],[8,12,5,10],[8,2,4,4],[9,1,0,11],[],[]}",
						LevelState.SOLVED_V, context);
			}

			LevelState level8 = GameStats.getLevelState("15_4_-778024946",
					context);
			if (level8.ordinal() >= LevelState.SOLVED_XXX.ordinal())
			{
				GameStats.setLevelState(
						"{[0,5,12,7],[11,1,9,10],[11,3,11,7],[11,8,4,10],[12,4,8,5],[2,10,9,3],[2,9,0,5],[3,2,1,0],[6,5,1,4],[6,7,7,6],[8,12,10,0],[8,4,1,3],[9,12,2,6],[],[]}",
						LevelState.SOLVED_V, context);
			}
		}

		// remember that the solutions were seeded
		GameStats.setSolutionsSeeded(true, context);
	}

	public static void initialize(final Context context)
	{
		loadLevelPacks(context);
		seedSolutions(context);
	}

	public static void reinitialize(final Context context)
	{
		initPreferences(context);
	}
}
