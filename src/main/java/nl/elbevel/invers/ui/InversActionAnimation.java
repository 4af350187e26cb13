package nl.elbevel.invers.ui;

import java.awt.Graphics2D;

import nl.elbevel.util.animation.Animation;

/**
 * 
 * An animation that can be used to display the next action..
 * 
 */
public interface InversActionAnimation extends Animation {

	/**
	 * Paints this animation. Recall that {@link #paintsPosition(int, int)} will
	 * be called to check if a position should be painted in the normal (static)
	 * view.
	 */
	public void paintAnimation(Graphics2D g);

	/**
	 * Return whether this animation will paint the piece at the
	 * given position, or whether the position should be painted as normal..
	 */
	public boolean paintsPosition(int i, int j);

	/**
	 * Return whether this animation will paint the push letter at
	 * the left and/or right of the given row, or that the letter 
	 * should be painted as normal.
	 */
	public boolean paintsLetterLeftRight(int i);

	/**
	 * Return whether this animation will paint the push letter at
	 * the top and/or bottom of the given column, or that the letter 
	 * should be painted as normal.
	 */
	public boolean paintsLetterTopBottom(int j);
	
}
