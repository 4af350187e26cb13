/*
 * The two sides, each with a display colour whose HSB hue is computed once from its RGB values;
 * opponent maps each side to the other.
 */
package nl.elbevel.invers.core;

import java.awt.Color;

public enum Player {
	YELLOW(Color.YELLOW), RED(Color.RED);

	private final Color color;
	private final float hue;

	private Player(final Color color) {
		this.color = color;
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		this.hue = hsb[0];
	}

	public Player opponent() {
		switch (this) {
		case YELLOW:
			return RED;
		case RED:
			return YELLOW;
		default:
		}
		return null;
	}

	public Color getColor() {
		return color;
	}
	
	public float getHue() {
		return hue;
	}
}
