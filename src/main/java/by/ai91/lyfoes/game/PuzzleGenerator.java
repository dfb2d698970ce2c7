/*
 * Builds a shuffled board that depends only on its arguments. colorCount times cellCount cells are
 * drawn at random using id as the seed and dealt into rows in order, moving to the next row
 * whenever addTo returns null. Each row is then tagged with its position.
 */
package by.ai91.lyfoes.game;

import by.ai91.lyfoes.model.Board;
import by.ai91.lyfoes.model.Cell;
import by.ai91.lyfoes.model.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PuzzleGenerator
{
	public static Board generate(final int rowCount, final int cellCount, final int colorCount, final int id)
	{
		SeededRandom random = new SeededRandom(id);
		List<Cell> pool = new ArrayList<Cell>();
		for (int color = 0; color < colorCount; color++)
		{
			for (int cell = 0; cell < cellCount; cell++)
			{
				pool.add(new Cell(color, cell));
			}
		}

		Board board = new Board(rowCount, cellCount);

		Iterator<Row> rows = board.iterator();
		Row row = rows.next();
		while (pool.size() > 0)
		{
			Cell cell = pool.remove(random.nextInt(pool.size()));
			while (board.addTo(row, cell) == null)
			{
				row = rows.next();
			}
		}

		Iterator<Row> r = board.iterator();
		for (int i = 0; i < board.size(); i++)
		{
			Row n = r.next();
			n.setTag(i);
		}

		return board;
	}
}
