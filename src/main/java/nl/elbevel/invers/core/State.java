/*
 * Holds one position of the 6x6 game: the board, the piece each player holds to push in, and the
 * piece each will hold next. doMove leaves this state as it is and builds a new one from cloned
 * pieces. It inverts the mover's piece, shifts a row or column, and gives the piece pushed off to
 * the mover as the next piece. isLegalPush decides which border squares a player may use, and
 * isFinished checks whether a player has no normal piece left. getFinalState wraps a position with
 * a result text.
 */
package nl.elbevel.invers.core;

public class State implements Cloneable {

	public static final int SIZE = 6;
	public static final int LASTCOLUMN = SIZE - 1;
	public static final int NUMPLAYERS = Player.values().length;

	private final Piece[][] board = new Piece[SIZE][SIZE];

	private final Push lastPush;
	private final int number;
	
	private State nextState;
	
	private String result;

	/**
	 * Per-player pieces indexed by ordinal. After a move, prev holds what each player held before
	 * it, player holds the mover's inserted piece, and next holds what each holds now. In a fresh
	 * game the prev entries stay null.
	 */
	private Piece[] prevPlayerPieces;
	private Piece[] playerPieces;
	private Piece[] nextPlayerPieces;

	private boolean finalState;
	
	/**
	 * Builds a checkerboard with yellow at (0, 0). The colour alternates per cell and flips again
	 * at each row end; with an even SIZE this makes each row start with the other colour.
	 */
	public State() {
		
		Player player = Player.YELLOW;
		
		for(int i=0; i<SIZE; i++) {
			for(int j=0; j<SIZE; j++) {
				board[i][j] = new Piece(player, PieceState.NORMAL);
				player = player.opponent();
			}
			player = player.opponent();
		}
		
		prevPlayerPieces = new Piece[NUMPLAYERS];
		playerPieces = new Piece[NUMPLAYERS];
		nextPlayerPieces = new Piece[NUMPLAYERS];
		
		for(Player p : Player.values()) {
			setPlayerPiece(p, new Piece(p, PieceState.NORMAL));
			setNextPlayerPiece(p, new Piece(p, PieceState.NORMAL));
		}
		
		lastPush = null;
		number = 0;
	}

	public Piece getPrevPlayerPiece(final Player player) {
		return prevPlayerPieces[player.ordinal()];
	}
	
	private void setPlayerPiece(final Player player, final Piece piece) {
		playerPieces[player.ordinal()] = piece;
	}

	public Piece getPlayerPiece(final Player player) {
		return playerPieces[player.ordinal()];
	}
	
	private void setNextPlayerPiece(final Player p, final Piece piece) {
		this.nextPlayerPieces[p.ordinal()] = piece;
	}
	
	public Piece getNextPlayerPiece(final Player player) {
		return nextPlayerPieces[player.ordinal()];
	}

	/**
	 * The array clones are shallow, so all three arrays start with the previous state's next Piece
	 * objects. doMove replaces entries rather than changing those pieces.
	 */
	private State(final State state, final Push push) {
	
		for(int i=0; i<SIZE; i++) {
			for(int j=0; j<SIZE; j++) {
				board[i][j] = state.board[i][j].clone();
			}
		}
		
		prevPlayerPieces = state.nextPlayerPieces.clone();

		// start with last next player pieces.
		playerPieces = state.nextPlayerPieces.clone();
		nextPlayerPieces = state.nextPlayerPieces.clone();

		lastPush = push;
		
		number = state.number + 1;
	}

	private State(final State state, String result) {
		this(state, (Push)null);
		this.result = result;
	}
	
	/**
	 * Example: a push on 'A' (top, column 0) saves board[5][0], moves column 0 down one row and
	 * puts the inverted piece at board[0][0]. The saved piece then becomes the mover's next piece.
	 * The mover's piece is cloned before inverting, so this state is unchanged. Legality is not
	 * checked here.
	 */
	public State doMove(final Push push) {
		final State state = new State(this, push);
		
		Piece end;
		
		// Flip player piece on player.
		final Player player = push.player;
		Piece extra = getPlayerPiece(player).clone();
		extra.insertIntoBoard();
		state.setPlayerPiece(player, extra);

		if (push.isTop()) {
			end = state.board[LASTCOLUMN][push.j];
			for (int i = LASTCOLUMN; i > 0; i--) {
				state.board[i][push.j] = state.board[i - 1][push.j];
			}
			state.board[0][push.j] = extra;

		} else if (push.isBottom()) {
			end = state.board[0][push.j];
			for (int i = 0; i < LASTCOLUMN; i++) {
				state.board[i][push.j] = state.board[i + 1][push.j];
			}
			state.board[LASTCOLUMN][push.j] = extra;

		} else if (push.isLeft()) {
			end = state.board[push.i][LASTCOLUMN];
			for (int j = LASTCOLUMN; j > 0; j--) {
				state.board[push.i][j] = state.board[push.i][j - 1];
			}
			state.board[push.i][0] = extra;

		} else { // push from the right
			end = state.board[push.i][0];
			for (int j = 0; j < LASTCOLUMN; j++) {
				state.board[push.i][j] = state.board[push.i][j + 1];
			}
			state.board[push.i][LASTCOLUMN] = extra;

		}

		state.setNextPlayerPiece(player, end);
		
		return state;
	}

	public Piece getPieceAt(final int i, final int j) {
		return board[i][j];
	}
	
	/**
	 * Undoes lastPush to find what stood at (i, j) before it: cells step back one place against
	 * the push, and the far-end cell gets the mover's next piece, the one pushed off. For a left
	 * push on row i, (i, 3) returns board[i][4] and (i, 5) returns the pushed-off piece.
	 */
	public Piece getPrevPieceAt(final int i, final int j) {
		if(lastPush == null) return getPieceAt(i,j);
		if(lastPush.isLeft()) {
			if(j == LASTCOLUMN) {
				return getNextPlayerPiece(lastPush.player);
			} else {
				return board[i][j+1];
			}
		}
		if(lastPush.isRight()) {
			if(j == 0) {
				return getNextPlayerPiece(lastPush.player);
			} else {
				return board[i][j-1];
			}
		}
		if(lastPush.isTop()) {
			if(i == LASTCOLUMN) {
				return getNextPlayerPiece(lastPush.player);
			} else {
				return board[i+1][j];
			}
		}
		// bottom
		if(i == 0) {
			return getNextPlayerPiece(lastPush.player);
		} else {
			return board[i-1][j];
		}
	}
	
	/**
	 * A final state shows its result, the start state shows "Start", and any other state the
	 * letter of its last push.
	 */
	@Override
	public String toString() {
		
		if(isFinalState()) {
			return result;
		}
		if(lastPush == null) {
			return "Start";
		}
		return lastPush.toString();
	}
	
	public String print() {

		StringBuilder sb = new StringBuilder("    ");
		
		for (int j = 0; j < State.SIZE; j++) {
			sb.append(Character.toString((char) ('A'+j)));
			sb.append("  ");
		}
		
		sb.append("        YELLOW: ");
		sb.append(getNextPlayerPiece(Player.YELLOW));
		sb.append(", RED: ");
		sb.append(getNextPlayerPiece(Player.RED));
		sb.append("\n");
		
		sb.append("  +-------------------+\n");
		for (int i = 0; i < State.SIZE; i++) {
			sb.append(Character.toString((char) ('X'-i)));
			sb.append(" | ");
			for (int j = 0; j < State.SIZE; j++) {
				sb.append(board[i][j]);
				sb.append(' ');
			}
			sb.append("| ");
			sb.append(Character.toString((char) ('G'+i)));
			sb.append('\n');
		}
		sb.append("  +-------------------+\n    ");
		for (int j = 0; j < State.SIZE; j++) {
			sb.append(Character.toString((char) ('R'-j)));
			sb.append("  ");
		}
		sb.append('\n');
		return sb.toString();
	}

	public Push getLastPush() {
		return lastPush;
	}
	
	public int getNumber() {
		return number;
	}
	
	public void setNextState(final State nextState) {
		this.nextState = nextState;
	}
	
	public State getNextState() {
		return nextState;
	}
	
	public boolean isFinalState() {
		return finalState;
	}
	
	/**
	 * Copy of this position with no push, its number one higher, and finalState set so toString
	 * returns result.
	 */
	public State getFinalState(final String result) {
		State state = new State(this, result);
		state.finalState = true;
		return state;
	}
	
	/**
	 * True when no piece of player on the board is still normal, which also holds when none of
	 * that player's pieces remain.
	 */
	public boolean isFinished(final Player player) {
		for(int i=0; i<State.SIZE; i++) {
			for(int j=0; j<State.SIZE; j++) {
				if(board[i][j].player == player && !board[i][j].isInverted()) {
					return false;
				}
			}
		}
		return true;
	}
	
	public boolean isFinished() {
		if(isFinished(Player.YELLOW) || isFinished(Player.RED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Looks at the piece the push would shove off the far end; the push is legal unless that piece
	 * is an inverted opponent piece. For example a left push on row 2 checks board[2][5]. Corners,
	 * inner cells and off-border positions give false.
	 */
	public boolean isLegalPush(final Player player, final int i, final int j) {
		Piece piece;
		if(Push.isLeft(i, j)) {
			piece = board[i][LASTCOLUMN];
		} else if(Push.isRight(i, j)) {
			piece = board[i][0];
		} else if(Push.isTop(i, j)) {
			piece = board[LASTCOLUMN][j];
		} else if(Push.isBottom(i, j)) {
			piece = board[0][j];
		} else {
			return false;
		}
		if(piece.player == player || !piece.isInverted()) {
			return true;
		} else {
			return false;
		}		
	}
	
}
