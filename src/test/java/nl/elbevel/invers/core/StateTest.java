/*
 * Checks State's pushes: how doMove shifts a line and keeps the previous pieces and the piece
 * pushed off, which pushes are legal, and when a game is finished.
 */
package nl.elbevel.invers.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StateTest {

	/**
	 * A finished game, Yellow first: after its last push every Yellow piece on the board is
	 * inverted.
	 */
	public static final String YELLOW_WINS = "HRSHVJEVOXOCJMKDUKENNKDQNCNNQ";

	/**
	 * The cells of the pushed line, from the side pushed into to the far end.
	 */
	private static int[][] line(Push push) {
		// For a bottom or right push the index counts back from LASTCOLUMN, so cells[0] always
		// lies next to the pushed side.
		int[][] cells = new int[State.SIZE][];
		for (int k = 0; k < State.SIZE; k++) {
			int far = State.LASTCOLUMN - k;
			cells[k] = push.isTop() ? new int[] { k, push.j } : push.isBottom() ? new int[] { far, push.j }
					: push.isLeft() ? new int[] { push.i, k } : new int[] { push.i, far };
		}
		return cells;
	}

	@Test
	public void doMoveShiftsTheLineAwayFromEachSideAndPrevPieceAtUndoesIt() {
		State before = new State();
		// AGMS pushes once from each side: the top, the right, the bottom and the left.
		for (char letter : "AGMS".toCharArray()) {
			Push push = Push.valueOf(Player.RED, letter);
			State after = before.doMove(push);
			int[][] cells = line(push);
			assertEquals("r ", after.getPieceAt(cells[0][0], cells[0][1]).toString());
			for (int k = 0; k < State.SIZE; k++) {
				assertSame(before.getPieceAt(cells[k][0], cells[k][1]).player,
						after.getPrevPieceAt(cells[k][0], cells[k][1]).player);
				// Each cell takes the piece that stood one step nearer the pushed side, so the
				// whole line moves on by one.
				if (k > 0) {
					assertSame(before.getPieceAt(cells[k - 1][0], cells[k - 1][1]).player,
							after.getPieceAt(cells[k][0], cells[k][1]).player);
				}
			}
			// Just outside the board on the pushed side stands the inserted piece.
			assertSame(after.getPieceAt(cells[0][0], cells[0][1]), after.getPrevPieceAt(push.i, push.j));
			// The piece that fell off the far end becomes Red's next piece to insert, while
			// Yellow's next piece stays the same.
			int[] end = cells[State.LASTCOLUMN];
			assertEquals(before.getPieceAt(end[0], end[1]).toString(), after.getNextPlayerPiece(Player.RED).toString());
			assertSame(before.getNextPlayerPiece(Player.YELLOW), after.getNextPlayerPiece(Player.YELLOW));
			// Cells outside the pushed line must keep their pieces.
			for (int i = 0; i < State.SIZE; i++) {
				for (int j = 0; j < State.SIZE; j++) {
					if (!push.contains(i, j)) {
						assertEquals(before.getPieceAt(i, j).toString(), after.getPieceAt(i, j).toString());
					}
				}
			}
		}
	}

	@Test
	public void pushingOutAnInvertedOpponentPieceIsIllegal() {
		// Yellow's inverted pieces stand at (0, 0) and (5, 5).
		State state = new State().doMove(Push.valueOf(Player.YELLOW, 'A')).doMove(Push.valueOf(Player.YELLOW, 'M'));
		// G and R would push the piece at (0, 0) off the far end of its line, and F and S the
		// piece at (5, 5). Each is illegal for Red but legal for Yellow, whose own pieces they
		// are.
		for (char letter : "GRFS".toCharArray()) {
			Push push = Push.valueOf(Player.RED, letter);
			assertFalse(state.isLegalPush(Player.RED, push.i, push.j));
			assertTrue(state.isLegalPush(Player.YELLOW, push.i, push.j));
		}
		// Row 1 from the right pushes off (1, 0), which holds neither inverted piece.
		assertTrue(state.isLegalPush(Player.RED, 1, 6));
		// Corners and inner cells are not pushes for either player.
		assertFalse(state.isLegalPush(Player.YELLOW, -1, -1));
		assertFalse(state.isLegalPush(Player.YELLOW, 6, 6));
		assertFalse(state.isLegalPush(Player.YELLOW, 2, 3));
	}

	@Test
	public void finishedWhenAllPiecesOfOneColourAreInverted() {
		State state = new State();
		Player player = Player.YELLOW;
		// Players alternate, starting with Yellow, and the game must stay unfinished until after
		// the last letter.
		for (char letter : YELLOW_WINS.toCharArray()) {
			assertFalse(state.isFinished());
			state = state.doMove(Push.valueOf(player, letter));
			player = player.opponent();
		}
		assertTrue(state.isFinished());
		assertTrue(state.isFinished(Player.YELLOW));
		assertFalse(state.isFinished(Player.RED));
	}
}
