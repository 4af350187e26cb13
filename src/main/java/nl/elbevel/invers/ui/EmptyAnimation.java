/*
 * Passes a duration of zero to LinearAnimation and returns false from every paints query, so
 * InversComponent draws each board piece and push letter itself.
 */
package nl.elbevel.invers.ui;

import java.awt.Graphics2D;

import nl.elbevel.util.animation.LinearAnimation;

public class EmptyAnimation extends LinearAnimation implements InversActionAnimation {

	private static final int DURATION = 0;

	public EmptyAnimation() {
		super(DURATION);
	}

	@Override
	public void paintAnimation(Graphics2D g) {
	}

	@Override
	public boolean paintsPosition(int i, int j) {
		return false;
	}

	@Override
	public boolean paintsLetterLeftRight(int i) {
		return false;
	}

	@Override
	public boolean paintsLetterTopBottom(int j) {
		return false;
	}
}
