/*
 * Extends the board view with mouse input so a person can choose a push. playerRequestsMove stores
 * the requesting player and registers this component as mouse and motion listener. mouseMoved then
 * tracks the hovered border square and whether a push there is legal. paintComponent uses that to
 * preview the player's next piece and to colour each border letter black or red. A click on a
 * legal border square builds a Push, passes it to the InversPlayer through takePush and removes
 * the listeners, so no input is taken until the next request.
 */
package nl.elbevel.invers.caiaplayer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import nl.elbevel.invers.core.Player;
import nl.elbevel.invers.core.Push;
import nl.elbevel.invers.core.State;
import nl.elbevel.invers.ui.InversComponent;

public class InversPlayerComponent extends InversComponent implements MouseMotionListener, MouseListener {

	private static final long serialVersionUID = -8821927254363146754L;
	
	/**
	 * Receives the chosen push; it is set on each request and read only by mouseClicked.
	 */
	protected InversPlayer inversPlayer;
	/**
	 * Player whose move is awaited, or null when none is; null keeps every border letter black and
	 * turns off the hover preview.
	 */
	protected Player moveRequestedBy;
	/**
	 * Square of the last click from getI and getJ: -1 or State.SIZE mark a border row or column,
	 * -2 a point outside any square.
	 */
	protected int clickI;
	protected int clickJ;
	/**
	 * Last hovered square, in the same coordinates; it is kept even while hovers is false.
	 */
	protected int hoverI;
	protected int hoverJ;

	/**
	 * Paints in layers: background, border letters, board pieces, the players' held pieces, then
	 * any running animation on top. Letters and cells that a running animation says it paints
	 * itself are skipped, so they are not drawn twice.
	 */
	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		
		Graphics2D g = (Graphics2D)graphics;
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		// The letter font is set only for the loop below, and the previous one is restored after
		// it.
		Font prevFont = g.getFont();
		g.setFont(font);
		
		for(int t=0; t<State.SIZE; t++) {
			
			// t runs from 0 to SIZE-1, so the preview lands only on a non-corner border square. A
			// hover can match at most one of the two tests, so the piece is drawn once.
			if(moveRequestedBy != null && hovers) {
				if((hoverI == -1 || hoverI == State.SIZE) && hoverJ == t) {
					paintPiece(g, state.getNextPlayerPiece(moveRequestedBy), hoverI, hoverJ);
				}
				if((hoverJ == -1 || hoverJ == State.SIZE) && hoverI == t) {
					paintPiece(g, state.getNextPlayerPiece(moveRequestedBy), hoverI, hoverJ);
				}
			}
			
			if(currentAnimation == null || currentAnimation.isFinished() || !currentAnimation.paintsLetterLeftRight(t) ) {
				paintLetterLeft(g, t, state, moveRequestedBy);
				paintLetterRight(g, t, state, moveRequestedBy);
			}
			
			if(currentAnimation == null || currentAnimation.isFinished() || !currentAnimation.paintsLetterTopBottom(t) ) {
				paintLetterTop(g, t, state, moveRequestedBy);
				paintLetterBottom(g, t, state, moveRequestedBy);
			}
		}
	
		g.setFont(prevFont);

		for (int i = 0; i < State.SIZE; i++) {
			for (int j = 0; j < State.SIZE; j++) {
				if(currentAnimation == null || currentAnimation.isFinished() || !currentAnimation.paintsPosition(i, j) ) {
					paintPiece(g, state.getPieceAt(i, j), i, j);
				}
			}
		}
		
		if(currentAnimation == null || currentAnimation.isFinished() ) {
			paintYellowPlayerPiece(g, state);
			paintRedPlayerPiece(g, state);
		}

		if(currentAnimation != null && !currentAnimation.isFinished()) {
			currentAnimation.paintAnimation(g);
		}
		
	}

	/**
	 * Draws the left-edge letter for row i, from 'X' at row 0 up to 'S' at row 5, as in
	 * Push.valueOf. The letter is red when a move is awaited and that push is illegal. The
	 * translate is undone at the end so later painting keeps its origin. The baseline at
	 * (DISC_SIZE + 10) / 2 centres a glyph taken as 10 pixels high.
	 */
	protected static void paintLetterLeft(final Graphics2D g, final int i, final State state, final Player player) {
		final int tx = getTx(-1);
		final int ty = getTy(i);
		g.translate(tx, ty);
		
		char ch = (char)('X'-i);
		
		FontMetrics fm = g.getFontMetrics();
		int charWidth = fm.charWidth(ch);
		float charHeight = 10;
		
		if(player == null || state.isLegalPush(player, i, -1)) {
			g.setColor(Color.BLACK);
		} else {
			g.setColor(Color.RED);
		}
		
		g.drawString(Character.toString(ch), (DISC_SIZE-charWidth)/2f, (DISC_SIZE+charHeight)/2f);
		
		g.translate(-tx, -ty);
	}
	
	/**
	 * Right-edge letter for row i, 'G' at row 0 to 'L' at row 5; legality is checked as a push
	 * from column State.SIZE.
	 */
	protected static void paintLetterRight(final Graphics2D g, final int i, final State state, final Player player) {
		final int tx = getTx(CORNER_SIZE - 1);
		final int ty = getTy(i);
		g.translate(tx, ty);
		
		char ch = (char)('G'+i);
		
		FontMetrics fm = g.getFontMetrics();
		int charWidth = fm.charWidth(ch);
		float charHeight = 10;
		
		if(player == null || state.isLegalPush(player, i, State.SIZE)) {
			g.setColor(Color.BLACK);
		} else {
			g.setColor(Color.RED);
		}
		
		g.drawString(Character.toString(ch), (DISC_SIZE-charWidth)/2f, (DISC_SIZE+charHeight)/2f);

		g.translate(-tx, -ty);
	}
	
	/**
	 * Top letter for column j, 'A' to 'F' from left to right; legality is checked as a push from
	 * row -1.
	 */
	protected static void paintLetterTop(final Graphics2D g, final int j, final State state, final Player player) {
		final int tx = getTx(j);
		final int ty = getTy(-1);
		g.translate(tx, ty);
		
		char ch = (char)('A'+j);
		
		FontMetrics fm = g.getFontMetrics();
		int charWidth = fm.charWidth(ch);
		float charHeight = 10;
		
		if(player == null || state.isLegalPush(player, -1, j)) {
			g.setColor(Color.BLACK);
		} else {
			g.setColor(Color.RED);
		}
		
		g.drawString(Character.toString(ch), (DISC_SIZE-charWidth)/2f, (DISC_SIZE+charHeight)/2f);

		g.translate(-tx, -ty);
	}
	
	/**
	 * Bottom letter for column j, 'R' at column 0 to 'M' at column 5; legality is checked as a
	 * push from row State.SIZE.
	 */
	protected static void paintLetterBottom(final Graphics2D g, final int j, final State state, final Player player) {
		final int tx = getTx(j);
		final int ty = getTy(CORNER_SIZE - 1);
		g.translate(tx, ty);
		
		char ch = (char)('R'-j);
		
		FontMetrics fm = g.getFontMetrics();
		int charWidth = fm.charWidth(ch);
		float charHeight = 10;
		
		if(player == null || state.isLegalPush(player, State.SIZE, j)) {
			g.setColor(Color.BLACK);
		} else {
			g.setColor(Color.RED);
		}
		
		g.drawString(Character.toString(ch), (DISC_SIZE-charWidth)/2f, (DISC_SIZE+charHeight)/2f);
		
		g.translate(-tx, -ty);
	}

	/**
	 * Waits for a click from player, and the listeners stay until a click lands on a legal push.
	 * hovers is reset so a preview from an earlier turn is not drawn.
	 */
	public void playerRequestsMove(Player player, InversPlayer inversPlayer) {
		this.moveRequestedBy = player;
		this.inversPlayer = inversPlayer;
		
		hovers = false;
		
		addMouseMotionListener(this);
		addMouseListener(this);
	}

	/** Maps a y coordinate to a row index (-1..6), or -2 when outside a square. */
	protected int getI(final int y) {
		// Squares are 34 pixels apart, and a remainder above DISC_SIZE falls in the gap between
		// them. For example y = 75 has remainder 7 and 75 / 34 = 2, giving row 1 when 7 does not
		// exceed DISC_SIZE. The first band is the top border row -1.
		int i = y;
		if(i < 0 || (i % 34) > DISC_SIZE) {
			return -2;
		}
		i = i / 34;
		i--;
		if(i > State.SIZE) {
			i = -2;
		}
		return i;
	}
	
	/** Maps an x coordinate to a column index (-1..6), or -2 when outside a square. */
	protected int getJ(final int x) {
		// Same mapping as getI, but measured from HBORDER rather than from 0.
		int j = x - HBORDER;
		if(j < 0 || (j % 34) > DISC_SIZE) {
			return -2;
		}
		j = j / 34;
		j--;
		if(j > State.SIZE) {
			j = -2;
		}
		return j;
	}
	
	@Override
	public void mouseClicked(MouseEvent ev) {
		clickI = getI(ev.getY());
		clickJ = getJ(ev.getX());
		// A click in a gap, past the grid, on an inner cell or a corner, or on a push the rules do
		// not allow on the game's last position (its letter is red there), only repaints and
		// leaves the request open, even while the moves list shows an earlier position.
		if(clickI < -1 || clickJ < -1 || !inversPlayer.stateList.lastElement().isLegalPush(moveRequestedBy, clickI, clickJ)) {
			repaint();
			return;
		}
		
		// Only a legal border push gets here, which Push accepts.
		final Push push = new Push(moveRequestedBy, clickI, clickJ);
		
		// The push is handed over first; the request is cleared and the listeners removed
		// afterwards, so later clicks are ignored.
		inversPlayer.takePush(push);
		
		hovers = false;
		moveRequestedBy = null;
		removeMouseMotionListener(this);
		removeMouseListener(this);
		repaint();
	}
	
	@Override
	public void mouseEntered(MouseEvent ev) {
	}
	
	@Override
	public void mouseExited(MouseEvent ev) {
	}
	
	@Override
	public void mousePressed(MouseEvent ev) {
	}
	
	@Override
	public void mouseReleased(MouseEvent ev) {
	}
	
	@Override
	public void mouseDragged(MouseEvent ev) {
	}

	/**
	 * True only while the last in-grid hover is a legal push for moveRequestedBy.
	 */
	protected boolean hovers = false;
	
	@Override
	public void mouseMoved(MouseEvent ev) {
		hoverI = getI(ev.getY());
		hoverJ = getJ(ev.getX());
		// A point outside every square (-2) leaves hovers unchanged and only repaints. Legality is
		// judged on the displayed state.
		if(hoverI >= -1 && hoverJ >= -1) {
			hovers = state.isLegalPush(moveRequestedBy, hoverI, hoverJ);
		}
		repaint();
	}
	
}
