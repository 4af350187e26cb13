/*
 * The two faces of a piece, before and after insertion into the board.
 */
package nl.elbevel.invers.core;

public enum PieceState {
	NORMAL, INVERTED
}
