package nl.elbevel.util.animation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/**
 * The one manager that drives every animation from a Swing timer, so all listener calls come on
 * the event thread. Animations are added and the timer started or stopped from any thread.
 */
public class AnimationManager implements ActionListener {

	/**
	 * Milliseconds between two ticks, about 50 frames a second.
	 */
	private static final int TICK = 20;

	private static final AnimationManager animationManager = new AnimationManager();

	private final List<Animation> animations = new CopyOnWriteArrayList<Animation>();
	private final Timer timer = new Timer(TICK, this);
	private long lastTick;

	private AnimationManager() {
	}

	public static AnimationManager getAnimationManager() {
		return animationManager;
	}

	/**
	 * Registers an animation; it moves while the manager runs, until it is finished.
	 */
	public void addAnimation(Animation animation) {
		animations.add(animation);
	}

	/**
	 * Runs or resumes the registered animations. Time spent stopped does not count, so a paused
	 * animation carries on from where it stood.
	 */
	public synchronized void startAnimations() {
		if (!timer.isRunning()) {
			lastTick = System.currentTimeMillis();
			timer.start();
		}
	}

	/**
	 * Halts every animation where it stands.
	 */
	public synchronized void stopAnimations() {
		timer.stop();
	}

	/**
	 * One tick: every animation moves on by the time since the last tick, and the finished ones,
	 * cancelled ones included, are dropped.
	 */
	@Override
	public void actionPerformed(ActionEvent ev) {
		long elapsed;
		synchronized (this) {
			long now = System.currentTimeMillis();
			elapsed = now - lastTick;
			lastTick = now;
		}
		for (Animation animation : animations) {
			animation.advance(elapsed);
			if (animation.isFinished()) {
				animations.remove(animation);
			}
		}
	}
}
