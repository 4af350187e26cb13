/*
 * A player's push into the board from one border square, given as row i and column j, where -1 and
 * State.SIZE are the rows and columns just outside the board. The constructor accepts only
 * non-corner border squares. The static edge tests also serve State.isLegalPush on raw
 * coordinates. valueOf and toString convert between pushes and the letters A to X that name the 24
 * border squares.
 */
package nl.elbevel.invers.core;

public class Push {

	private static final int SIZE = State.SIZE;
	
	public Player player;
	public int i;
	public int j;
	
	/**
	 * Corners fail both tests: (-1, -1) lies in the top row, but column -1 is out of range, and
	 * the same holds for left and right. The player is stored only after the check passes.
	 */
	public Push(final Player player, final int i, final int j) {
		this.i = i;
		this.j = j;
		if((isTopBottom() && j >= 0 && j < SIZE) || (isLeftRight() && i >= 0 && i < SIZE)) {
			this.player = player;
		} else {
			throw new IllegalArgumentException("only border");
		}
	}
	
	/**
	 * True when cell (i, j) lies in the row or column that this push shifts.
	 */
	public boolean contains(final int i, final int j) {
		if((isTopBottom() && this.j == j) || (isLeftRight() && this.i == i)) {
			return true;
		}
		return false;
	}

	/**
	 * Letters run clockwise round the board: A..F along the top, G..L down the right, M..R right
	 * to left along the bottom, S..X up the left. For example, 'M' gives column 'R' - 'M' = 5 and
	 * 'X' gives row 0. This is the inverse of toString.
	 */
	public static Push valueOf(final Player player, final char c) {
		if(c >= 'A' && c <= 'F') { // top
			return new Push(player, -1, c - 'A');
		} else if(c >= 'G' && c <= 'L') { // right
			return new Push(player, c - 'G', State.LASTCOLUMN+1);
		} else if(c >= 'M' && c <= 'R') { // bottom
			return new Push(player, State.LASTCOLUMN+1, 'R' - c);
		} else if(c >= 'S' && c <= 'X') { // left
			return new Push(player, 'X' - c, -1);
		} else {
			throw new IllegalArgumentException("Illegal character: " + c);
		}
	}
	
	/**
	 * The final branch is the right edge; for example i = 2, j = 6 gives 'I'.
	 */
	@Override
	public String toString() {
		if(isTop()) {
			return Character.toString((char) ('A'+j));
		} else if(isBottom()) {
			return Character.toString((char) ('R'-j));
		} else if(isLeft()) {
			return Character.toString((char) ('X'-i));
		} else {
			return Character.toString((char) ('G'+i));
		}
	}
	
	public static boolean isTop(final int i, final int j) {
		if(i == -1 && j >= 0 && j < SIZE) {
			return true;
		}
		return false;
	}
	
	public boolean isTop() {
		return isTop(i,j);
	}
	
	public static boolean isBottom(final int i, final int j) {
		if(i == State.LASTCOLUMN+1 && j >= 0 && j < SIZE) {
			return true;
		}
		return false;
	}
	
	public boolean isBottom() {
		return isBottom(i,j);
	}

	/**
	 * Tests the row only, unlike isTop and isBottom, so the constructor adds the column range
	 * check.
	 */
	public boolean isTopBottom() {
		if(i == -1 || i == State.LASTCOLUMN+1) {
			return true;
		}
		return false;
	}

	public static boolean isLeft(final int i, final int j) {
		if(j == -1 && i >= 0 && i < SIZE) {
			return true;
		}
		return false;
	}
	
	public boolean isLeft() {
		return isLeft(i,j);
	}
	
	public static boolean isRight(final int i, final int j) {
		if(j == State.LASTCOLUMN+1 && i >= 0 && i < SIZE) {
			return true;
		}
		return false;
	}
	
	public boolean isRight() {
		return isRight(i,j);
	}
	public boolean isLeftRight() {
		if(j == -1 || j == State.LASTCOLUMN+1) {
			return true;
		}
		return false;
	}
	
}
