/*
 * Checks how push letters name border cells and which letters and cells Push refuses.
 */
package nl.elbevel.invers.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PushTest {

	@Test
	public void lettersNameTheBorderCellsClockwise() {
		for (char letter = 'A'; letter <= 'X'; letter++) {
			assertEquals(Character.toString(letter), Push.valueOf(Player.YELLOW, letter).toString());
		}
		// Row -1 lies above the board and column -1 to its left. A, G, M, R, S and X begin or end
		// the runs along the top, right, bottom and left sides, going clockwise.
		int[][] cells = { { -1, 0 }, { 0, 6 }, { 6, 5 }, { 6, 0 }, { 5, -1 }, { 0, -1 } };
		String letters = "AGMRSX";
		for (int k = 0; k < cells.length; k++) {
			Push push = Push.valueOf(Player.RED, letters.charAt(k));
			assertEquals(letters.charAt(k) + "", cells[k][0] + "," + cells[k][1], push.i + "," + push.j);
		}
	}

	@Test
	public void refusesOtherLettersInnerCellsAndCorners() {
		for (char letter : "9YZa".toCharArray()) {
			try {
				Push.valueOf(Player.YELLOW, letter);
				fail();
			} catch (IllegalArgumentException ex) {
				assertEquals("Illegal character: " + letter, ex.getMessage());
			}
		}
		// An inner cell, the four corners and a cell past the end of the top border row all give
		// the same message.
		int[][] cells = { { 2, 3 }, { -1, -1 }, { -1, 6 }, { 6, 6 }, { 6, -1 }, { -1, 7 } };
		for (int[] cell : cells) {
			try {
				new Push(Player.YELLOW, cell[0], cell[1]);
				fail(cell[0] + "," + cell[1]);
			} catch (IllegalArgumentException ex) {
				assertEquals("only border", ex.getMessage());
			}
		}
	}
}
