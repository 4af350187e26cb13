package nl.elbevel.util.animation;

/**
 * Hears of an animation's steps. Both methods are called on the event thread.
 */
public interface AnimationListener {

	/**
	 * The animation has moved on; a view repaints here.
	 */
	public void animationTicked(Animation animation);

	/**
	 * The animation has reached its end. Called once, after the last tick, and never for a
	 * cancelled animation.
	 */
	public void animationFinished(Animation animation);
}
