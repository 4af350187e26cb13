/*
 * Draws an Invers board in Swing. It fills the background, then draws letters around the grid, the
 * pieces of a State, and both players' next pieces with their names in a row below the board.
 * While an unfinished InversActionAnimation is set, it skips the cells and letters that the
 * animation claims, omits the player slots and paints the animation last, on top. Static helpers
 * turn grid indices into pixels and player hues into HSB colours. paintPushAnimationPart1 to Part4
 * are the stages of a push: fade a piece in, settle it, slide the line, then fade out the piece at
 * the far end.
 */
package nl.elbevel.invers.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import nl.elbevel.invers.core.Piece;
import nl.elbevel.invers.core.Player;
import nl.elbevel.invers.core.Push;
import nl.elbevel.invers.core.State;

/**
 * 
 * Java Swing Component for the Invers UI.
 * 
 */
public class InversComponent extends JComponent {

	private static final long serialVersionUID = 4466189424648117672L;

	/**
	 * Used as a grid index. getTy(CORNER_SIZE) = 8 * 34 = 272 puts the player slots one row below
	 * the bottom letters, and CORNER_SIZE - 1 = 6 is the column and row for the right and bottom
	 * letters.
	 */
	protected static final int CORNER_SIZE = 7;
	protected static final int DISC_SIZE = 30;
	protected static final int OPEN_DISC_OFFSET = 5;
	/**
	 * 30 - 2 * 5 = 20, so an open disc keeps a 5-pixel ring. The arc sizes work out to 6 for the
	 * hole and 12 for the disc.
	 */
	protected static final int OPEN_DISC_SIZE = DISC_SIZE - 2 * OPEN_DISC_OFFSET;
	protected static final int OPEN_ARC_SIZE = DISC_SIZE / 5;
	protected static final int ARC_SIZE = 2 * OPEN_ARC_SIZE;
	/**
	 * 30 / 7 = 4 by integer division, so one cell pitch is 34 pixels. HBORDER is 4 and VBORDER is
	 * 0.
	 */
	protected static final int DISC_SPACING = DISC_SIZE / 7;
	protected static final int HBORDER = DISC_SPACING;
	protected static final int VBORDER = DISC_SPACING - 4;

	protected static final Color BACKGROUND = Color.GRAY;

	protected static final Font font = new Font("Serif", Font.PLAIN, 15);

	/**
	 * Must be set through setState before the first paint, because paintComponent calls
	 * state.getPieceAt without a null check.
	 */
	protected State state = null;
	/**
	 * Null means no animation. A finished animation that is still set is treated like null when
	 * painting.
	 */
	protected InversActionAnimation currentAnimation;

	/**
	 * Static, so setPlayerNames on any instance changes the names for all of them. Both must be
	 * set before the player slots are painted, since drawString does not accept a null string.
	 */
	protected static String whitePlayerName;
	protected static String blackPlayerName;

	public void setCurrentAnimation(InversActionAnimation currentAnimation) {
		this.currentAnimation = currentAnimation;
	}

	/**
	 * Returns true whenever an animation object is set, even after its isFinished is true. It only
	 * turns false once setCurrentAnimation(null) is called.
	 */
	public boolean isAnimating() {
		if (currentAnimation != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Update the board according to a given state
	 */
	public void setState(State state) {
		// Only stores the reference and does not call repaint.
		this.state = state;
	}

	/**
	 * Set player names
	 */
	public void setPlayerNames(String whitePlayerName, String blackPlayerName) {
		InversComponent.whitePlayerName = whitePlayerName;
		InversComponent.blackPlayerName = blackPlayerName;
	}

	@Override
	protected void paintComponent(Graphics graphics) {

		super.paintComponent(graphics);

		Graphics2D g = (Graphics2D) graphics;

		// Antialiasing smooths the rounded corners of the discs and the letter glyphs.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// Clear background
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());

		// Paint letters
		g.setColor(Color.BLACK);
		// The previous font is restored after the letters, so the pieces and the animation start
		// with the font the graphics context had.
		Font prevFont = g.getFont();
		g.setFont(font);
		// The index t serves as a row for the left/right letters and as a column for the
		// top/bottom letters. Each pair is skipped only while an unfinished animation claims it.
		for (int t = 0; t < State.SIZE; t++) {
			if (currentAnimation == null || currentAnimation.isFinished()
					|| !currentAnimation.paintsLetterLeftRight(t)) {
				paintLetterLeft(g, t);
				paintLetterRight(g, t);
			}
			if (currentAnimation == null || currentAnimation.isFinished()
					|| !currentAnimation.paintsLetterTopBottom(t)) {
				paintLetterTop(g, t);
				paintLetterBottom(g, t);
			}
		}
		g.setFont(prevFont);

		// Paint board
		for (int i = 0; i < State.SIZE; i++) {
			for (int j = 0; j < State.SIZE; j++) {
				// A cell that an unfinished animation claims is left as bare background for the
				// animation to fill.
				if (currentAnimation == null || currentAnimation.isFinished()
						|| !currentAnimation.paintsPosition(i, j)) {
					paintPiece(g, state.getPieceAt(i, j), i, j);
				}
			}
		}

		// Paint current player
		if (currentAnimation == null || currentAnimation.isFinished()) {
			paintYellowPlayerPiece(g, state);
			paintRedPlayerPiece(g, state);
		}

		// Paint animation
		if (currentAnimation != null && !currentAnimation.isFinished()) {
			currentAnimation.paintAnimation(g);
		}
	}

	/**
	 * Calls the double overload: getTx(-0.5) = (int)(4 + 0.5 * 34) = 21 and y = 272. It draws the
	 * yellow next piece (open if inverted), and whitePlayerName at x = getTx(0.5) = 55 with its
	 * baseline 20 pixels below the disc top.
	 */
	protected static void paintYellowPlayerPiece(Graphics2D g, State state) {
		int tx = getTx(YELLOW_PLAYER_PIECE_OFFSET);
		int ty = getTy(CORNER_SIZE);
		Piece piece = state.getNextPlayerPiece(Player.YELLOW);
		paintPieceXY(g, getInnerColor(piece.player),
				getBorderColor(piece.player), tx, ty, piece.isInverted());
		tx = getTx(YELLOW_PLAYER_PIECE_OFFSET + 1);
		g.setColor(Color.BLACK);
		g.drawString(whitePlayerName, tx, ty + 20);
	}

	/**
	 * Fades the previous yellow piece from its static colours to a grey fill with a black border,
	 * which matches the empty slot shown in parts 2 and 3.
	 */
	protected static void paintYellowPlayerPiecePart1(Graphics2D g,
			State state, double progress) {
		int tx = getTx(YELLOW_PLAYER_PIECE_OFFSET);
		int ty = getTy(CORNER_SIZE);
		Piece piece = state.getPrevPlayerPiece(Player.YELLOW);
		paintPieceXY(g, getInnerColorReversePart1(piece.player, (float) progress),
				getBorderColorReversePart1(piece.player, (float) progress), tx,
				ty, piece.isInverted());
		tx = getTx(YELLOW_PLAYER_PIECE_OFFSET + 1);
		g.setColor(Color.BLACK);
		g.drawString(whitePlayerName, tx, ty + 20);
	}

	/**
	 * Fades the next yellow piece from the grey fill and black border of the empty slot up to its
	 * static colours.
	 */
	protected static void paintYellowPlayerPiecePart4(Graphics2D g,
			State state, double progress) {
		int tx = getTx(YELLOW_PLAYER_PIECE_OFFSET);
		int ty = getTy(CORNER_SIZE);
		Piece piece = state.getNextPlayerPiece(Player.YELLOW);
		paintPieceXY(g, getInnerColorReversePart4(piece.player, (float) progress),
				getBorderColorReversePart4(piece.player, (float) progress), tx,
				ty, piece.isInverted());
		tx = getTx(YELLOW_PLAYER_PIECE_OFFSET + 1);
		g.setColor(Color.BLACK);
		g.drawString(whitePlayerName, tx, ty + 20);
	}

	/**
	 * Draws the slot as empty: a background-grey disc with a black outline. The progress value is
	 * not used.
	 */
	protected static void paintYellowPlayerPieceNone(Graphics2D g,
			State state, double progress) {
		int tx = getTx(YELLOW_PLAYER_PIECE_OFFSET);
		int ty = getTy(CORNER_SIZE);
		paintPieceXY(g, BACKGROUND, Color.BLACK, tx, ty, false);
		tx = getTx(YELLOW_PLAYER_PIECE_OFFSET + 1);
		g.setColor(Color.BLACK);
		g.drawString(whitePlayerName, tx, ty + 20);
	}

	/**
	 * Red slot at getTx(4.0) = 4 + 5 * 34 = 174, with blackPlayerName at getTx(5.0) = 208.
	 */
	protected static void paintRedPlayerPiece(Graphics2D g, State state) {
		int tx = getTx(RED_PLAYER_PIECE_OFFSET);
		int ty = getTy(CORNER_SIZE);
		Piece piece = state.getNextPlayerPiece(Player.RED);
		paintPieceXY(g, getInnerColor(piece.player),
				getBorderColor(piece.player), tx, ty, piece.isInverted());
		tx = getTx(RED_PLAYER_PIECE_OFFSET + 1);
		g.setColor(Color.BLACK);
		g.drawString(blackPlayerName, tx, ty + 20);
	}

	protected static void paintRedPlayerPiecePart1(Graphics2D g, State state,
			double progress) {
		int tx = getTx(RED_PLAYER_PIECE_OFFSET);
		int ty = getTy(CORNER_SIZE);
		Piece piece = state.getPrevPlayerPiece(Player.RED);
		paintPieceXY(g, getInnerColorReversePart1(piece.player, (float) progress),
				getBorderColorReversePart1(piece.player, (float) progress), tx,
				ty, piece.isInverted());
		tx = getTx(RED_PLAYER_PIECE_OFFSET + 1);
		g.setColor(Color.BLACK);
		g.drawString(blackPlayerName, tx, ty + 20);
	}

	protected static void paintRedPlayerPiecePart4(Graphics2D g, State state,
			double progress) {
		int tx = getTx(RED_PLAYER_PIECE_OFFSET);
		int ty = getTy(CORNER_SIZE);
		Piece piece = state.getNextPlayerPiece(Player.RED);
		paintPieceXY(g, getInnerColorReversePart4(piece.player, (float) progress),
				getBorderColorReversePart4(piece.player, (float) progress), tx,
				ty, piece.isInverted());
		tx = getTx(RED_PLAYER_PIECE_OFFSET + 1);
		g.setColor(Color.BLACK);
		g.drawString(blackPlayerName, tx, ty + 20);
	}

	protected static void paintRedPlayerPieceNone(Graphics2D g, State state,
			double progress) {
		int tx = getTx(RED_PLAYER_PIECE_OFFSET);
		int ty = getTy(CORNER_SIZE);
		paintPieceXY(g, BACKGROUND, Color.BLACK, tx, ty, false);
		tx = getTx(RED_PLAYER_PIECE_OFFSET + 1);
		g.setColor(Color.BLACK);
		g.drawString(blackPlayerName, tx, ty + 20);
	}

	/**
	 * The row letter runs down from 'X', so row 0 gets X and row 1 gets W. It is drawn in column
	 * -1 (x = 4). The translate is undone at the end so that later drawing is not shifted.
	 */
	protected static void paintLetterLeft(Graphics2D g, int i) {
		int tx;
		int ty;
		g.translate(tx = getTx(-1), ty = getTy(i));
		char ch = (char) ('X' - i);
		FontMetrics fm = g.getFontMetrics();
		int charWidth = fm.charWidth(ch);
		// A fixed 10-pixel height stands in for the glyph height, which puts the baseline at (30 +
		// 10) / 2 = 20 inside the 30-pixel cell. The width is centred from the font metrics.
		float charHeight = 10.0f;
		g.drawString(Character.toString(ch), (DISC_SIZE - charWidth) / 2f,
				(DISC_SIZE + charHeight) / 2f);
		g.translate(-tx, -ty);
	}

	/**
	 * Row i gets 'G' + i, drawn in column 6 at x = getTx(6) = 242.
	 */
	protected static void paintLetterRight(Graphics2D g, int i) {
		int tx;
		int ty;
		g.translate(tx = getTx(CORNER_SIZE - 1), ty = getTy(i));
		char ch = (char) ('G' + i);
		FontMetrics fm = g.getFontMetrics();
		int charWidth = fm.charWidth(ch);
		float charHeight = 10.0f;
		g.drawString(Character.toString(ch), (DISC_SIZE - charWidth) / 2f,
				(DISC_SIZE + charHeight) / 2f);
		g.translate(-tx, -ty);
	}

	/**
	 * Column j gets 'A' + j, drawn in row -1, which is y = 0.
	 */
	protected static void paintLetterTop(Graphics2D g, int j) {
		int tx;
		int ty;
		g.translate(tx = getTx(j), ty = getTy(-1));
		char ch = (char) ('A' + j);
		FontMetrics fm = g.getFontMetrics();
		int charWidth = fm.charWidth(ch);
		float charHeight = 10.0f;
		g.drawString(Character.toString(ch), (DISC_SIZE - charWidth) / 2f,
				(DISC_SIZE + charHeight) / 2f);
		g.translate(-tx, -ty);
	}

	/**
	 * Column j gets 'R' - j, drawn in row 6 at y = getTy(6) = 238.
	 */
	protected static void paintLetterBottom(Graphics2D g, int j) {
		int tx;
		int ty;
		g.translate(tx = getTx(j), ty = getTy(CORNER_SIZE - 1));
		char ch = (char) ('R' - j);
		FontMetrics fm = g.getFontMetrics();
		int charWidth = fm.charWidth(ch);
		float charHeight = 10.0f;
		g.drawString(Character.toString(ch), (DISC_SIZE - charWidth) / 2f,
				(DISC_SIZE + charHeight) / 2f);
		g.translate(-tx, -ty);
	}

	/**
	 * getTx(-1) = 4 + 0 = 4 and getTx(0) = 4 + 34 = 38. Index -1 is the cell just left of column
	 * 0.
	 */
	protected static int getTx(int j) {
		return HBORDER + (j + 1) * (DISC_SIZE + DISC_SPACING);
	}

	/**
	 * For fractional cell offsets such as the player slots. The cast truncates toward zero.
	 */
	protected static int getTx(double j) {
		return (int) (HBORDER + (j + 1) * (DISC_SIZE + DISC_SPACING));
	}

	/**
	 * Linear interpolation between two columns: progress 0 gives column j1 and 1 gives column j2.
	 * For example, getTx(0, 1, 0.5) = (72 - 38) * 0.5 + 38 = 55.
	 */
	protected static int getTx(int j1, int j2, double progress) {
		int tx1 = getTx(j1);
		int tx2 = getTx(j2);
		return (int) ((tx2 - tx1) * progress + tx1);
	}

	/**
	 * Because VBORDER is 0, getTy(-1) = 0 and getTy(0) = 34.
	 */
	protected static int getTy(int i) {
		return VBORDER + (i + 1) * (DISC_SIZE + DISC_SPACING);
	}

	protected static int getTy(int i1, int i2, double progress) {
		int ty1 = getTy(i1);
		int ty2 = getTy(i2);
		return (int) ((ty2 - ty1) * progress + ty1);
	}

	/**
	 * The outline uses DISC_SIZE - 1 because drawRoundRect covers width + 1 pixels, which keeps
	 * the border inside the 30x30 fill. When open, a 20x20 background-coloured hole at offset 5
	 * turns the disc into a ring.
	 */
	protected static void paintPieceXY(Graphics2D g, Color inner, Color border,
			int x, int y, boolean open) {
		g.setColor(inner);
		g.fillRoundRect(x, y, DISC_SIZE, DISC_SIZE, ARC_SIZE, ARC_SIZE);
		g.setColor(border);
		g.drawRoundRect(x, y, DISC_SIZE - 1, DISC_SIZE - 1, ARC_SIZE, ARC_SIZE);
		if (open) {
			g.setColor(BACKGROUND);
			g.fillRoundRect(x + OPEN_DISC_OFFSET, y + OPEN_DISC_OFFSET,
					OPEN_DISC_SIZE, OPEN_DISC_SIZE, OPEN_ARC_SIZE, OPEN_ARC_SIZE);
		}
	}

	/**
	 * The static colours all use the player's hue: inner saturation 1 and brightness 0.8, border
	 * saturation 0.8 and brightness 0.3. Every fade below starts or ends at these values.
	 */
	protected static Color getInnerColor(Player player) {
		return Color.getHSBColor(player.getHue(), MAX_INNER_SATURATION,
				DEST_INNER_BRIGHTNESS);
	}

	protected static Color getBorderColor(Player player) {
		return Color.getHSBColor(player.getHue(), DEST_BORDER_SATURATION,
				DEST_BORDER_BRIGHTNESS);
	}

	protected static void paintPiece(Graphics2D g, Piece piece, int i, int j) {
		int tx = getTx(j);
		int ty = getTy(i);
		paintPieceXY(g, getInnerColor(piece.player),
				getBorderColor(piece.player), tx, ty, piece.isInverted());
	}

	/****************** PLAYER PIECE OFFSETS ******************/

	private static final double YELLOW_PLAYER_PIECE_OFFSET = -0.5;
	private static final double RED_PLAYER_PIECE_OFFSET = 4.0;

	/****************** INNER COLORS ******************/

	public static final float MAX_INNER_SATURATION = 1.f;
	public static final float DEST_INNER_SATURATION = 1.f;
	public static final float MIN_INNER_SATURATION = 0.f;
	public static final float NONE_INNER_SATURATION = MIN_INNER_SATURATION;
	public static final float VAR1_INNER_SATURATION = MAX_INNER_SATURATION
			- MIN_INNER_SATURATION;
	public static final float REV1_INNER_SATURATION = -1
			* (MAX_INNER_SATURATION - MIN_INNER_SATURATION);
	public static final float VAR2_INNER_SATURATION = 0
			* (MAX_INNER_SATURATION - MIN_INNER_SATURATION);
	public static final float VAR3_INNER_SATURATION = -1
			* (MAX_INNER_SATURATION - MIN_INNER_SATURATION);
	public static final float REV4_INNER_SATURATION = 1
			* (DEST_INNER_SATURATION - MIN_INNER_SATURATION);

	public static final float MAX_INNER_BRIGHTNESS = 0.9f;
	public static final float DEST_INNER_BRIGHTNESS = 0.8f;
	public static final float MIN_INNER_BRIGHTNESS = 0.5f;
	public static final float NONE_INNER_BRIGHTNESS = MIN_INNER_BRIGHTNESS;
	public static final float VAR1_INNER_BRIGHTNESS = MAX_INNER_BRIGHTNESS
			- MIN_INNER_BRIGHTNESS;
	public static final float REV1_INNER_BRIGHTNESS = -0.3f;
	public static final float VAR2_INNER_BRIGHTNESS = DEST_INNER_BRIGHTNESS
			- MAX_INNER_BRIGHTNESS;
	public static final float VAR3_INNER_BRIGHTNESS = -0.3f;
	public static final float REV4_INNER_BRIGHTNESS = 0.3f;

	/****************** BORDER COLORS ******************/

	public static final float MAX_BORDER_SATURATION = 0.8f;
	public static final float DEST_BORDER_SATURATION = 0.8f;
	public static final float MIN_BORDER_SATURATION = 0.f;
	public static final float NONE_BORDER_SATURATION = MIN_BORDER_SATURATION;
	public static final float VAR1_BORDER_SATURATION = MAX_BORDER_SATURATION
			- MIN_BORDER_SATURATION;
	public static final float REV1_BORDER_SATURATION = -1
			* (MAX_BORDER_SATURATION - MIN_BORDER_SATURATION);
	public static final float VAR2_BORDER_SATURATION = 0
			* (MAX_BORDER_SATURATION - MIN_BORDER_SATURATION);
	public static final float VAR3_BORDER_SATURATION = -1
			* (MAX_BORDER_SATURATION - MIN_BORDER_SATURATION);
	public static final float REV4_BORDER_SATURATION = 1
			* (DEST_BORDER_SATURATION - MIN_BORDER_SATURATION);

	public static final float MAX_BORDER_BRIGHTNESS = 0.5f;
	public static final float DEST_BORDER_BRIGHTNESS = 0.3f;
	public static final float MIN_BORDER_BRIGHTNESS = 0.5f;
	public static final float NONE_BORDER_BRIGHTNESS = 0.f;
	public static final float VAR1_BORDER_BRIGHTNESS = MAX_BORDER_BRIGHTNESS
			- MIN_BORDER_BRIGHTNESS;
	public static final float REV1_BORDER_BRIGHTNESS = -0.3f;
	public static final float VAR2_BORDER_BRIGHTNESS = DEST_BORDER_BRIGHTNESS
			- MAX_BORDER_BRIGHTNESS;
	public static final float VAR3_BORDER_BRIGHTNESS = MAX_BORDER_BRIGHTNESS
			- DEST_BORDER_BRIGHTNESS;
	public static final float REV4_BORDER_BRIGHTNESS = 0.3f;

	/**
	 * Inner saturation goes from 0 to 1 and brightness from 0.5 to 0.9. At progress 0, saturation
	 * 0 and brightness 0.5 give RGB 128 grey, the same as BACKGROUND. At 0.5 the values are
	 * saturation 0.5 and brightness 0.7.
	 */
	protected static Color getInnerColorPart1(Player player, float progress) {
		return Color.getHSBColor(player.getHue(), VAR1_INNER_SATURATION
				* progress + MIN_INNER_SATURATION, VAR1_INNER_BRIGHTNESS
				* progress + MIN_INNER_BRIGHTNESS);
	}

	/**
	 * Border saturation goes from 0 to 0.8. VAR1_BORDER_BRIGHTNESS is 0.5 - 0.5 = 0, so the
	 * brightness stays at 0.5.
	 */
	protected static Color getBorderColorPart1(Player player, float progress) {
		return Color.getHSBColor(player.getHue(), VAR1_BORDER_SATURATION
				* progress + MIN_BORDER_SATURATION, VAR1_BORDER_BRIGHTNESS
				* progress + MIN_BORDER_BRIGHTNESS);
	}

	/**
	 * Inner saturation goes from 1 to 0 and brightness from 0.8 to 0.5, which takes the static
	 * colour to background grey.
	 */
	protected static Color getInnerColorReversePart1(Player player,
			float progress) {
		return Color.getHSBColor(player.getHue(), REV1_INNER_SATURATION
				* progress + MAX_INNER_SATURATION, REV1_INNER_BRIGHTNESS
				* progress + DEST_INNER_BRIGHTNESS);
	}

	/**
	 * Inner saturation goes from 0 to 1 and brightness from 0.5 to 0.8, ending exactly at
	 * getInnerColor.
	 */
	protected static Color getInnerColorReversePart4(Player player,
			float progress) {
		return Color.getHSBColor(player.getHue(), REV4_INNER_SATURATION
				* progress + MIN_INNER_SATURATION, REV4_INNER_BRIGHTNESS
				* progress + MIN_INNER_BRIGHTNESS);
	}

	/**
	 * Border saturation goes from 0.8 to 0 and brightness from 0.3 to 0, ending black like the
	 * outline of the empty slot.
	 */
	protected static Color getBorderColorReversePart1(Player player,
			float progress) {
		return Color.getHSBColor(player.getHue(), REV1_BORDER_SATURATION
				* progress + MAX_BORDER_SATURATION, REV1_BORDER_BRIGHTNESS
				* progress + DEST_BORDER_BRIGHTNESS);
	}
	
	/**
	 * Starts black (brightness 0) and ends at getBorderColor (saturation 0.8, brightness 0.3).
	 */
	protected static Color getBorderColorReversePart4(Player player,
			float progress) {
		return Color.getHSBColor(player.getHue(), REV4_BORDER_SATURATION
				* progress + MIN_BORDER_SATURATION, REV4_BORDER_BRIGHTNESS
				* progress + NONE_BORDER_BRIGHTNESS);
	}

	/**
	 * Saturation stays at 1 while brightness falls from 0.9 to 0.8. This starts where Part1 ended
	 * and finishes at the static colour.
	 */
	protected static Color getInnerColorPart2(Player player, float progress) {
		return Color.getHSBColor(player.getHue(), VAR2_INNER_SATURATION
				* progress + MAX_INNER_SATURATION, VAR2_INNER_BRIGHTNESS
				* progress + MAX_INNER_BRIGHTNESS);
	}

	/**
	 * Saturation stays at 0.8 while brightness falls from 0.5 to 0.3, the static border value.
	 */
	protected static Color getBorderColorPart2(Player player, float progress) {
		return Color.getHSBColor(player.getHue(), VAR2_BORDER_SATURATION
				* progress + MAX_BORDER_SATURATION, VAR2_BORDER_BRIGHTNESS
				* progress + MAX_BORDER_BRIGHTNESS);
	}

	/**
	 * Inner colour goes from static (saturation 1, brightness 0.8) to background grey (saturation
	 * 0, brightness 0.5).
	 */
	protected static Color getInnerColorPart4(Player player, float progress) {
		return Color.getHSBColor(player.getHue(), VAR3_INNER_SATURATION
				* progress + MAX_INNER_SATURATION, VAR3_INNER_BRIGHTNESS
				* progress + DEST_INNER_BRIGHTNESS);
	}

	/**
	 * VAR3_BORDER_BRIGHTNESS is 0.5 - 0.3 = 0.2. The border brightens from 0.3 to 0.5 as its
	 * saturation drops to 0, so the whole disc fades into the background.
	 */
	protected static Color getBorderColorPart4(Player player, float progress) {
		return Color.getHSBColor(player.getHue(), VAR3_BORDER_SATURATION
				* progress + MAX_BORDER_SATURATION, VAR3_BORDER_BRIGHTNESS
				* progress + DEST_BORDER_BRIGHTNESS);
	}

	/**
	 * Does nothing when there is no last push. The font is set and restored as in paintComponent.
	 */
	protected static void paintPushLetter(Graphics2D g, State state) {
		Push push = state.getLastPush();
		if (push == null) {
			return;
		}
		g.setColor(Color.BLACK);
		Font prevFont = g.getFont();
		g.setFont(font);
		// A left/right push redraws the letters of row push.i, and any other push redraws those of
		// column push.j.
		if (push.isLeftRight()) {
			paintLetterLeft(g, push.i);
			paintLetterRight(g, push.i);
		} else {
			paintLetterTop(g, push.j);
			paintLetterBottom(g, push.j);
		}
		g.setFont(prevFont);
	}

	/**
	 * A push from one side moves the line toward the opposite side: left slides right, top slides
	 * down, and so on.
	 */
	protected static void paintPush(Graphics2D g, State state, double progress) {
		Push push = state.getLastPush();
		if (push == null) {
			return;
		}
		if (push.isLeft()) {
			paintPushRight(g, state, push.i, progress);
		} else if (push.isRight()) {
			paintPushLeft(g, state, push.i, progress);
		} else if (push.isTop()) {
			paintPushBottom(g, state, push.j, progress);
		} else { // push.isBottom()
			paintPushTop(g, state, push.j, progress);
		}
	}

	/**
	 * j runs up to SIZE inclusive, so getPrevPieceAt must accept column SIZE. Every piece moves
	 * from column j to j - 1.
	 */
	protected static void paintPushLeft(Graphics2D g, State state, int i,
			double progress) {
		for (int j = 0; j <= State.SIZE; j++) {
			Piece piece = state.getPrevPieceAt(i, j);
			paintPieceXY(g, getInnerColor(piece.player),
					getBorderColor(piece.player), getTx(j, j - 1, progress),
					getTy(i), piece.isInverted());
		}
	}

	/**
	 * Starts at j = -1, so the piece in the entry cell left of the board slides into column 0.
	 * Every piece moves from j to j + 1.
	 */
	protected static void paintPushRight(Graphics2D g, State state, int i,
			double progress) {
		for (int j = -1; j < State.SIZE; j++) {
			Piece piece = state.getPrevPieceAt(i, j);
			paintPieceXY(g, getInnerColor(piece.player),
					getBorderColor(piece.player), getTx(j, j + 1, progress),
					getTy(i), piece.isInverted());
		}
	}

	/**
	 * Same as paintPushLeft but vertical. Rows 0 to SIZE each move up one row.
	 */
	protected static void paintPushTop(Graphics2D g, State state, int j,
			double progress) {
		for (int i = 0; i <= State.SIZE; i++) {
			Piece piece = state.getPrevPieceAt(i, j);
			paintPieceXY(g, getInnerColor(piece.player),
					getBorderColor(piece.player), getTx(j),
					getTy(i, i - 1, progress), piece.isInverted());
		}
	}

	/**
	 * Starts at row -1 above the board, and every piece moves down one row.
	 */
	protected static void paintPushBottom(Graphics2D g, State state, int j,
			double progress) {
		for (int i = -1; i < State.SIZE; i++) {
			Piece piece = state.getPrevPieceAt(i, j);
			paintPieceXY(g, getInnerColor(piece.player),
					getBorderColor(piece.player), getTx(j),
					getTy(i, i + 1, progress), piece.isInverted());
		}
	}

	protected static void paintPlayerPiecePart1(Graphics2D g, Piece piece,
			double progress, int i, int j) {
		int tx = getTx(j);
		int ty = getTy(i);
		paintPieceXY(g, getInnerColorPart1(piece.player, (float) progress),
				getBorderColorPart1(piece.player, (float) progress), tx, ty,
				piece.isInverted());
	}

	/**
	 * A last push must exist, because push.player is read without a null check even though
	 * paintPush returns quietly on null.
	 */
	public static void paintPushAnimationPart1(Graphics2D g, State state,
			double progress) {
		// Progress 0 draws the line in its pre-push places, beneath the fading piece.
		paintPush(g, state, 0);
		Push push = state.getLastPush();
		Player player = push.player;
		// The pushing player's piece fades in at the push's own coordinates.
		paintPlayerPiecePart1(g, state.getPlayerPiece(player), progress, push.i,
				push.j);
		// The letters are drawn after the pieces so they stay visible over a piece in the entry
		// cell, which shares the letter's cell.
		paintPushLetter(g, state);
		// Both slots are drawn here because paintComponent omits them while an animation runs.
		// Only the pushing player's slot fades.
		switch (player) {
		case YELLOW:
			paintYellowPlayerPiecePart1(g, state, progress);
			paintRedPlayerPiece(g, state);
			break;
		case RED:
			paintYellowPlayerPiece(g, state);
			paintRedPlayerPiecePart1(g, state, progress);
			break;
		default:
			break;
		}
	}

	protected static void paintPlayerPiecePart2(Graphics2D g, Piece piece,
			double progress, int i, int j) {
		int tx = getTx(j);
		int ty = getTy(i);
		paintPieceXY(g, getInnerColorPart2(piece.player, (float) progress),
				getBorderColorPart2(piece.player, (float) progress), tx, ty,
				piece.isInverted());
	}

	protected static void paintPlayerPiecePart4(Graphics2D g, Piece piece,
			double progress, int i, int j) {
		int tx = getTx(j);
		int ty = getTy(i);
		paintPieceXY(g, getInnerColorPart4(piece.player, (float) progress),
				getBorderColorPart4(piece.player, (float) progress), tx, ty,
				piece.isInverted());
	}

	public static void paintPushAnimationPart2(Graphics2D g, State state,
			double progress) {
		// The line is still drawn unslid while the new piece settles to its static colour.
		paintPush(g, state, 0);
		Push push = state.getLastPush();
		paintPlayerPiecePart2(g, state.getPlayerPiece(push.player), progress,
				push.i, push.j);
		paintPushLetter(g, state);
		switch (push.player) {
		case YELLOW:
			paintYellowPlayerPieceNone(g, state, progress);
			paintRedPlayerPiece(g, state);
			break;
		case RED:
			paintYellowPlayerPiece(g, state);
			paintRedPlayerPieceNone(g, state, progress);
			break;
		default:
			break;
		}
	}

	public static void paintPushAnimationPart3(Graphics2D g, State state,
			double progress) {
		// The only stage that passes its progress to paintPush. No separate player piece is drawn,
		// and the line shows whatever getPrevPieceAt returns.
		paintPush(g, state, progress);
		paintPushLetter(g, state);
		switch (state.getLastPush().player) {
		case YELLOW:
			paintYellowPlayerPieceNone(g, state, progress);
			paintRedPlayerPiece(g, state);
			break;
		case RED:
			paintYellowPlayerPiece(g, state);
			paintRedPlayerPieceNone(g, state, progress);
			break;
		default:
			break;
		}
	}

	public static void paintPushAnimationPart4(Graphics2D g, State state,
			double progress) {
		// Progress 1 draws the line in its final places.
		paintPush(g, state, 1);
		Push push = state.getLastPush();
		// The far end mirrors the push index, so a push from the left (j = -1) gives column 6, just
		// past the board, where the slide left the piece that fell off.
		if (push.isLeftRight()) {
			paintPlayerPiecePart4(g, state.getNextPlayerPiece(push.player),
					progress, push.i, State.LASTCOLUMN - push.j);
		} else {
			paintPlayerPiecePart4(g, state.getNextPlayerPiece(push.player),
					progress, State.LASTCOLUMN - push.i, push.j);
		}
		paintPushLetter(g, state);
		// The pushing player's slot fades in their next piece, and the other slot stays static.
		switch (push.player) {
		case YELLOW:
			paintYellowPlayerPiecePart4(g, state, progress);
			paintRedPlayerPiece(g, state);
			break;
		case RED:
			paintYellowPlayerPiece(g, state);
			paintRedPlayerPiecePart4(g, state, progress);
			break;
		default:
			break;
		}
	}
}
