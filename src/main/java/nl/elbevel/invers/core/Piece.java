package nl.elbevel.invers.core;

/**
 * One square's content. Only state changes, and only from NORMAL to INVERTED.
 */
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
	 * Returns true when it turned the piece over. An inverted piece is left as is and false is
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
		final String chr1, chr2;

		switch (player) {
		case YELLOW:
			chr1 = "yy";
			chr2 = "y ";
			break;
		default:
			chr1 = "rr";
			chr2 = "r ";
			break;
		}

		switch (state) {
		case NORMAL:
			return chr1;
		default:
			return chr2;
		}
	}

}
