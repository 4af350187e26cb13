package nl.elbevel.util.animation;

/**
 * Something that changes over time and is driven by the {@link AnimationManager}. Listeners hear
 * of every step and of the end.
 */
public interface Animation {

	/**
	 * Registers a listener for {@link AnimationListener#animationTicked(Animation)} and
	 * {@link AnimationListener#animationFinished(Animation)}.
	 */
	public void addAnimationListener(AnimationListener listener);

	/**
	 * True once the animation has reached its end or was cancelled.
	 */
	public boolean isFinished();

	/**
	 * Ends the animation at once. It counts as finished, but its listeners are not told, so a
	 * window can start a new animation straight after without hearing from the old one.
	 */
	public void cancel();

	/**
	 * Moves the animation on by the given number of milliseconds and tells the listeners. Called
	 * by the {@link AnimationManager} on the event thread.
	 */
	public void advance(long elapsed);
}
