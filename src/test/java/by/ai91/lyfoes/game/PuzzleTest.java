/*
 * Checks that a generated board depends only on its arguments and that rows, boards and clones
 * follow the move rules. Each test builds a fresh Board, either through PuzzleGenerator or
 * directly, and reads it back through its rows and its sorted string form.
 */
package by.ai91.lyfoes.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import by.ai91.lyfoes.model.Board;
import by.ai91.lyfoes.model.Cell;
import by.ai91.lyfoes.model.Row;

import org.junit.Test;

import java.util.Iterator;

/** Level generation and the model's rules. */
public class PuzzleTest {

    @Test
    public void generateGivesTheSameBoardForTheSameKeyEachColourCellsTimesAndTwoEmptyRows() {
        // With 15 rows of capacity 4 and 13 colours, 13 rows hold the 52 cells and the other 2
        // stay empty. The same arguments must give the same string, and changing only the last
        // argument by one must give a different board.
        Board board = PuzzleGenerator.generate(15, 4, 13, 12808252);
        assertEquals(board.toString(), PuzzleGenerator.generate(15, 4, 13, 12808252).toString());
        assertNotEquals(board.toString(), PuzzleGenerator.generate(15, 4, 13, 12808253).toString());
        int[] counts = new int[13];
        int empty = 0;
        for (Row row : board) {
            assertEquals(4, row.getCapacity());
            empty += row.isEmpty() ? 1 : 0;
            for (int i = 0; i < row.size(); i++) {
                // getColor() indexes counts directly, so every colour must lie in 0 to 12 or this
                // throws.
                counts[row.get(i).getColor()]++;
            }
        }
        assertEquals(2, empty);
        for (int count : counts) {
            assertEquals(4, count);
        }
    }

    @Test
    public void rowsAppendOnlyTheirTopColourWhileThereIsRoom() {
        // Two rows of capacity two. The first row from the iterator starts empty, and an empty row
        // counts as uniform and takes any colour.
        Board board = new Board(2, 2);
        Row row = board.iterator().next();
        assertTrue(row.isUniform());
        assertTrue(row.canAppend(new Cell(3, 0)));
        assertNotNull(board.addTo(row, new Cell(1, 0)));
        assertNotNull(board.addTo(row, new Cell(2, 0)));
        assertEquals("[1,2]", row.toString());
        assertFalse(row.isUniform());
        // When the row is full, addTo returns null instead of throwing.
        assertNull("a full row takes no cell", board.addTo(row, new Cell(2, 1)));
        assertFalse(row.canAppend(new Cell(2, 1)));
        // Removing the top 2 leaves 1 on top, so only colour 1 may follow. The cell's second
        // argument differs from the earlier cells and still does not stop the append.
        assertEquals(2, board.removeLastFrom(row).getColor());
        assertTrue(row.canAppend(new Cell(1, 5)));
        assertFalse(row.canAppend(new Cell(2, 5)));
    }

    @Test
    public void aCloneIsDeepTakesMovesByTagAndPrintsItsRowsSorted() {
        Board board = new Board(3, 2);
        Iterator<Row> rows = board.iterator();
        Row first = rows.next();
        Row second = rows.next();
        board.addTo(first, new Cell(9, 0));
        board.addTo(second, new Cell(1, 0));
        // Rows print sorted by content rather than in creation order, so the second row's [1]
        // comes before the first row's [9].
        assertEquals("{[1],[9],[]}", board.toString());

        Board clone = board.clone();
        // the clone moves by the original's rows, matched by tag
        clone.addTo(second, clone.removeLastFrom(first));
        // The move changes only the clone and the original keeps its old rows, so the two boards
        // do not share row contents.
        assertEquals("{[1,9],[],[]}", clone.toString());
        assertEquals("{[1],[9],[]}", board.toString());
    }
}
