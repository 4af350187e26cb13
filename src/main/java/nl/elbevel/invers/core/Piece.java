/*
 * A disc owned by a player that is either normal or inverted. Inserting it into the board turns it
 * from normal to inverted, and State clones pieces so each position keeps its own copies.
 */
package nl.elbevel.invers.core;

public class Piece implements Cloneable {

	public Player player;
	private PieceState state;

	public Piece(final Player player, final PieceState state) {
		this.player = player;
		this.state = state;
	}

	public boolean isInverted() {
		if (state == PieceState.INVERTED)
			return true;
		return false;
	}

	/**
	 * Returns true only on the flip from NORMAL; an inverted piece stays inverted and false is
	 * returned.
	 */
	public boolean insertIntoBoard() {
		switch (state) {
		case NORMAL:
			state = PieceState.INVERTED;
			return true;
		default:
			return false;
		}
	}

	@Override
	public Piece clone() {
		try {
			return (Piece) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		final String normalText, invertedText;

		switch (player) {
		case YELLOW:
			normalText = "yy";
			invertedText = "y ";
			break;
		default:
			normalText = "rr";
			invertedText = "r ";
			break;
		}

		switch (state) {
		case NORMAL:
			return normalText;
		default:
			return invertedText;
		}
	}

}
