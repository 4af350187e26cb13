package nl.elbevel.invers.caiaplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InversPlayerComponentTest {

	/**
	 * Cells are 30 pixels on a 34-pixel pitch, rows from y = 0 and columns from x = 4; the gaps
	 * and everything past the letter rows give -2.
	 */
	@Test
	public void mapsPixelsToCellsGapsAndOutside() {
		InversPlayerComponent board = new InversPlayerComponent();
		int[] ys = { -1, 0, 30, 31, 33, 34, 40, 218, 238, 268, 272 };
		int[] rows = { -2, -1, -1, -2, -2, 0, 0, 5, 6, 6, -2 };
		for (int k = 0; k < ys.length; k++) {
			assertEquals("y " + ys[k], rows[k], board.getI(ys[k]));
			assertEquals("x " + (ys[k] + 4), rows[k], board.getJ(ys[k] + 4));
		}
		assertEquals(-2, board.getJ(3));
	}
}
