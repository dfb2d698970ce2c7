/*
 * Deterministic xorshift generator: the seed is mixed with a fixed constant, each nextLong shifts
 * and XORs it, and nextInt takes the magnitude modulo limit.
 */
package by.ai91.lyfoes.game;

public class SeededRandom
{

	private long seed;

	public SeededRandom(final long seed)
	{
		this.seed = seed ^ 0x66211404;
	}

	private static long abs(final long value)
	{
		return (value < 0 ? -value : value);
	}

	public int nextInt(final int limit)
	{
		return ((int) (abs(nextLong()) % limit));
	}

	public long nextLong()
	{
		seed ^= (seed << 21);
		seed ^= (seed >>> 35);
		seed ^= (seed << 4);
		return (seed);
	}
}
