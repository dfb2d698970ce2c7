package by.ai91.lyfoes.model;

/**
 * The best state reached for a level key or a board string; the order of the values matters.
 */
public enum LevelState
{
	UNSOLVED, SOLVED, SOLVED_V, SOLVED_X, SOLVED_XX, SOLVED_XXX
}
