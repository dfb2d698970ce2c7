/*
 * Runs a depth-first puzzle search on one background thread at a time, each move taking the last
 * cell of one row onto another. Each thread skips board strings it has already seen and moves that
 * are pruned. A shared cache of up to 300 board strings from earlier successful searches lets a
 * search stop as soon as it reaches one of them. The listener is called on the search thread with
 * TRUE when solved or FALSE when every state is exhausted, and not at all after a cancel.
 */
package by.ai91.lyfoes.game;

import by.ai91.lyfoes.model.Board;
import by.ai91.lyfoes.model.Cell;
import by.ai91.lyfoes.model.Row;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class SolverRunner
{

	public interface SolutionListener
	{
		void onSearchFinished(Board solution, boolean found);
	}

	private static SearchThread searchThread;

	private static long averageTimeMillis;

	private static final LinkedHashSet<String> visitedCache = new LinkedHashSet<String>(300);

	public static void startSearch(final Board level, final SolutionListener listener)
	{
		// Stops and joins any running search first, so searchThread points at no more than one
		// live thread.
		cancel();
		SearchThread thread = new SearchThread(level.clone(), listener);
		thread.start();
		searchThread = thread;
	}

	public static Board getSolution()
	{
		Board result = null;
		if (isSearching())
		{
			// Returns the board the running thread was started with, or null once it has ended.
			result = searchThread.level;
		}
		return (result);
	}

	public static boolean isSearching()
	{
		return (searchThread != null && searchThread.isAlive());
	}

	private static boolean isCached(final String tag)
	{
		return (visitedCache.contains(tag));
	}

	/**
	 * Insertion order serves as recency: an existing tag is moved to the end, and a new one first
	 * evicts the oldest entries until fewer than 300 remain.
	 */
	private static void cache(final String tag)
	{
		synchronized (visitedCache)
		{
			if (!visitedCache.contains(tag))
			{
				while (visitedCache.size() >= 300)
				{
					visitedCache.remove(visitedCache.iterator().next());
				}
			}
			else
			{
				visitedCache.remove(tag);
			}

			visitedCache.add(tag);
		}
	}

	private static class SearchThread

			extends
				Thread
	{
		private volatile boolean running;

		private Set<String> seen;

		private Board level;

		private Boolean result = null;

		private SolutionListener listener;

		private long startTime;

		public SearchThread(final Board level, final SolutionListener listener)
		{
			this.level = level;
			this.listener = listener;
		}

		/**
		 * Recurses on each allowed move. After a solution, isSolved clears running, so every level
		 * unwinds and caches its own state, storing the whole winning path for later searches.
		 */
		private void search(final Board state)
		{
			if (!isSolved(state))
			{
				for (Row r1 : state)
				{
					if (!running)
					{
						break;
					}

					if (!r1.isEmpty())
					{
						for (Row r2 : state)
						{
							if (!running)
							{
								break;
							}

							if (r1 != r2 && r2.canAppend(r1.getLast()))
							{
								if (isPromising(state, r1, r2))
								{
									Board next = state.clone();
									next.addTo(r2, next.removeLastFrom(r1));
									if (markSeen(next))
									{
										search(next);
									}
								}
							}
						}
					}
				}
			}

			if (!running && Boolean.TRUE.equals(getResult()))
			{
				cache(state.toString());
			}
		}

		private void release()
		{
			if (seen != null)
			{
				seen.clear();
				seen = null;
			}
			level = null;
		}

		private long elapsedMillis()
		{
			return (System.currentTimeMillis() - startTime);
		}

		/**
		 * Prunes moves that cannot help. It rejects moving from a uniform row into an empty one,
		 * and from a uniform row onto a shorter uniform row. It also rejects moving onto a mixed
		 * or empty row when a third uniform row already ends with an equal cell.
		 */
		private boolean isPromising(final Board state, final Row source, final Row target)
		{
			boolean sourceUniform = source.isUniform();
			if (sourceUniform && target.isEmpty())
			{
				return (false);
			}
			boolean targetUniform = target.isUniform();
			if (sourceUniform && targetUniform && target.size() < source.size())
			{
				return (false);
			}

			if (!targetUniform || target.isEmpty())
			{
				Cell cell = source.getLast();
				for (Row row : state)
				{
					if (row != source && row != target)
					{
						if (row.size() > 0 && row.getLast().equals(cell) && row.isUniform())
						{
							return (false);
						}
					}
				}
			}

			return (true);
		}

		private boolean isSolved(final Board state)
		{
			// a cached state counts as solved
			if (!isCached(state.toString()))
			{
				for (Row r : state)
				{
					if (!r.isUniform())
					{
						return (false);
					}
				}
			}

			finish(Boolean.TRUE);
			running = false;

			return (true);
		}

		private boolean markSeen(final Board state)
		{
			String tag = state.toString();
			return (seen.add(tag));
		}

		private void finish(final Boolean valid)
		{
			// end timing
			long elapsed = elapsedMillis();

			// update average time
			averageTimeMillis = (averageTimeMillis != 0) ? (averageTimeMillis + elapsed) / 2
					: elapsed;

			// update state
			result = valid;

			if (listener != null)
			{
				listener.onSearchFinished(level, valid);
			}
		}

		public Boolean getResult()
		{
			return (result);
		}

		public void cancel()
		{
			running = false;
		}

		@Override
		public void run()
		{
			search(level);
			// If running is still set, the search was neither cancelled nor solved, so every state
			// was tried.
			if (running)
			{
				finish(Boolean.FALSE);
			}
			release();
		}

		@Override
		public synchronized void start()
		{
			// Fields are set before the thread starts, so run sees them.
			startTime = System.currentTimeMillis();
			running = true;
			seen = new HashSet<String>();
			super.start();
		}

	}

	public static void cancel()
	{
		if (isSearching())
		{
			searchThread.cancel();
			waitForSearch();
		}
	}

	public static void waitForSearch()
	{
		// A join from the search thread itself would never return. The wait polls in 100 ms steps
		// and ignores interrupts.
		if (Thread.currentThread() != searchThread)
		{
			while (isSearching())
			{
				try
				{
					searchThread.join(100);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}
}
