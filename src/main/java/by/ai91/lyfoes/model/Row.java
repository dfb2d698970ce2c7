package by.ai91.lyfoes.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A beaker's cells, bottom to top, up to its capacity. The tag names the row across clones of a
 * board.
 */
public class Row
{
	private final int capacity;

	private final List<Cell> cells;

	private int tag;

	Row(final int capacity)
	{
		this.capacity = capacity;
		this.cells = new ArrayList<Cell>(capacity);
	}

	Row copy()
	{
		Row row = new Row(capacity);
		row.cells.addAll(cells);
		row.tag = tag;
		return (row);
	}

	void add(final Cell cell)
	{
		cells.add(cell);
	}

	Cell removeLast()
	{
		return (cells.isEmpty() ? null : cells.remove(cells.size() - 1));
	}

	public int getCapacity()
	{
		return (capacity);
	}

	public int size()
	{
		return (cells.size());
	}

	public boolean isEmpty()
	{
		return (cells.isEmpty());
	}

	public Cell get(final int index)
	{
		return (cells.get(index));
	}

	public Cell getLast()
	{
		return (cells.isEmpty() ? null : cells.get(cells.size() - 1));
	}

	/**
	 * A cell fits while there is room and the row is empty or tops with the same colour.
	 */
	public boolean canAppend(final Cell cell)
	{
		return (cells.size() < capacity && (cells.isEmpty() || getLast().equals(cell)));
	}

	/**
	 * An empty row counts as uniform.
	 */
	public boolean isUniform()
	{
		for (Cell cell : cells)
		{
			if (!cell.equals(cells.get(0)))
			{
				return (false);
			}
		}
		return (true);
	}

	public int getTag()
	{
		return (tag);
	}

	public void setTag(final int tag)
	{
		this.tag = tag;
	}

	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder("[");
		for (int i = 0; i < cells.size(); i++)
		{
			result.append(i > 0 ? "," : "").append(cells.get(i));
		}
		return (result.append("]").toString());
	}
}
