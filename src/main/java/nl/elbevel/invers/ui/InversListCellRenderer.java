package nl.elbevel.invers.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

import nl.elbevel.invers.core.Player;
import nl.elbevel.invers.core.Push;
import nl.elbevel.invers.core.State;

/**
 * Renders a State in the moves list: its text ("Start", the push letter or the result) and, after
 * a push, the icon of the player who pushed.
 */
public class InversListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 2931772402425716519L;

	/**
	 * The colour around the board, the same grey the board paints, so the window reads as one.
	 */
	public static final Color BACKGROUND = InversComponent.BACKGROUND;

	private static final int ICON_SIZE = 16;

	/**
	 * A small picture of the player's piece, in the board's colours.
	 */
	public static ImageIcon getPlayerImageIcon(Player player) {
		BufferedImage image = new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// paintPieceXY draws at the board's size, so the picture is scaled down to the icon.
		g.scale((double) ICON_SIZE / InversComponent.DISC_SIZE, (double) ICON_SIZE / InversComponent.DISC_SIZE);
		InversComponent.paintPieceXY(g, InversComponent.getInnerColor(player), InversComponent.getBorderColor(player),
				0, 0, false);
		g.dispose();
		return new ImageIcon(image);
	}

	/**
	 * Made once, indexed by the player's ordinal, since the list renders its cells on every paint.
	 */
	private final ImageIcon[] playerIcons = { getPlayerImageIcon(Player.YELLOW), getPlayerImageIcon(Player.RED) };

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		Push push = ((State) value).getLastPush();
		if (push != null) {
			setIcon(playerIcons[push.player.ordinal()]);
		}
		return this;
	}
}
