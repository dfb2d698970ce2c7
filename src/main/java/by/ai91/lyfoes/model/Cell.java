package by.ai91.lyfoes.model;

/**
 * One cell of a colour. Cells of one colour are equal, whatever their index.
 */
public class Cell
{
	private final int color;

	private final int index;

	public Cell(final int color, final int index)
	{
		this.color = color;
		this.index = index;
	}

	public int getColor()
	{
		return (color);
	}

	@Override
	public boolean equals(final Object other)
	{
		return (other instanceof Cell && ((Cell) other).color == color);
	}

	@Override
	public int hashCode()
	{
		return (color);
	}

	@Override
	public String toString()
	{
		return (String.valueOf(color));
	}
}
