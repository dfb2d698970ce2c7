package by.ai91.lyfoes.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Rows of one capacity, tagged by position. Moves may name a row of this board or the row with the
 * same tag of the board it was cloned from.
 */
public class Board
		implements
			Iterable<Row>
{
	private final List<Row> rows;

	public Board(final int rowCount, final int cellCount)
	{
		rows = new ArrayList<Row>(rowCount);
		for (int i = 0; i < rowCount; i++)
		{
			Row row = new Row(cellCount);
			row.setTag(i);
			rows.add(row);
		}
	}

	private Board(final List<Row> rows)
	{
		this.rows = rows;
	}

	private Row find(final Row row)
	{
		for (Row own : rows)
		{
			if (own == row)
			{
				return (own);
			}
		}
		for (Row own : rows)
		{
			if (own.getTag() == row.getTag())
			{
				return (own);
			}
		}
		return (null);
	}

	/**
	 * Returns null when the row is full, the cell otherwise.
	 */
	public Cell addTo(final Row row, final Cell cell)
	{
		Row own = find(row);
		if (own.size() >= own.getCapacity())
		{
			return (null);
		}
		own.add(cell);
		return (cell);
	}

	public Cell removeLastFrom(final Row row)
	{
		return (find(row).removeLast());
	}

	public int size()
	{
		return (rows.size());
	}

	@Override
	public Iterator<Row> iterator()
	{
		return (Collections.unmodifiableList(rows).iterator());
	}

	@Override
	public Board clone()
	{
		List<Row> copies = new ArrayList<Row>(rows.size());
		for (Row row : rows)
		{
			copies.add(row.copy());
		}
		return (new Board(copies));
	}

	/**
	 * The rows' strings are sorted, so boards that differ only in the order of rows give one
	 * string.
	 */
	@Override
	public String toString()
	{
		List<String> parts = new ArrayList<String>(rows.size());
		for (Row row : rows)
		{
			parts.add(row.toString());
		}
		Collections.sort(parts);
		StringBuilder result = new StringBuilder("{");
		for (int i = 0; i < parts.size(); i++)
		{
			result.append(i > 0 ? "," : "").append(parts.get(i));
		}
		return (result.append("}").toString());
	}
}
