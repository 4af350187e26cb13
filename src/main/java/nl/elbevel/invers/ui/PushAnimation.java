package nl.elbevel.invers.ui;

import java.awt.Graphics2D;

import nl.elbevel.invers.core.Push;
import nl.elbevel.invers.core.State;
import nl.elbevel.util.animation.LinearAnimation;

/**
 * Animates the last push of a state in the four phases of InversComponent, each with an equal
 * share of the duration: the piece fades in, settles, the line slides, and the piece that fell
 * off fades out while the corner fades in.
 */
public class PushAnimation extends LinearAnimation implements InversActionAnimation {

	private static final int DURATION = 1000;
	private static final int PHASES = 4;

	private final State state;
	private final Push push;

	private PushAnimation(State state) {
		super(DURATION);
		this.state = state;
		this.push = state.getLastPush();
	}

	/**
	 * The state must have a last push; it is the state after the push.
	 */
	public static PushAnimation getPushAnimation(State state) {
		return new PushAnimation(state);
	}

	/**
	 * Picks the phase from the overall progress and hands it its own progress from 0 to 1.
	 */
	@Override
	public void paintAnimation(Graphics2D g) {
		double progress = getProgress() * PHASES;
		int phase = Math.min((int) progress, PHASES - 1);
		progress -= phase;
		switch (phase) {
		case 0:
			InversComponent.paintPushAnimationPart1(g, state, progress);
			break;
		case 1:
			InversComponent.paintPushAnimationPart2(g, state, progress);
			break;
		case 2:
			InversComponent.paintPushAnimationPart3(g, state, progress);
			break;
		default:
			InversComponent.paintPushAnimationPart4(g, state, progress);
			break;
		}
	}

	@Override
	public boolean paintsPosition(int i, int j) {
		return push.contains(i, j);
	}

	/**
	 * i is a row: the letters of the pushed row are painted by the animation.
	 */
	@Override
	public boolean paintsLetterLeftRight(int i) {
		return push.isLeftRight() && push.i == i;
	}

	/**
	 * j is a column: the letters of the pushed column are painted by the animation.
	 */
	@Override
	public boolean paintsLetterTopBottom(int j) {
		return push.isTopBottom() && push.j == j;
	}
}
