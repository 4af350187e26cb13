package nl.elbevel.util.animation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Animation whose progress runs linearly from 0 to 1 over its duration. Subclasses read
 * {@link #getProgress()} when they paint. A duration of 0 finishes on the first tick.
 */
public abstract class LinearAnimation implements Animation {

	private final int duration;
	private long elapsed = 0;
	private volatile boolean finished = false;
	private final List<AnimationListener> listeners = new CopyOnWriteArrayList<AnimationListener>();

	/**
	 * The duration is in milliseconds.
	 */
	public LinearAnimation(int duration) {
		this.duration = duration;
	}

	@Override
	public void addAnimationListener(AnimationListener listener) {
		listeners.add(listener);
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	/**
	 * Synchronized with {@link #advance(long)}, so a cancel from another thread cannot fall
	 * between the end being reached and animationFinished being reported.
	 */
	@Override
	public synchronized void cancel() {
		finished = true;
	}

	/**
	 * Progress from 0 at the start to 1 at the end.
	 */
	public synchronized double getProgress() {
		if (elapsed >= duration) {
			return 1;
		}
		return (double) elapsed / duration;
	}

	@Override
	public synchronized void advance(long time) {
		if (finished) {
			return;
		}
		elapsed += time;
		finished = elapsed >= duration;
		for (AnimationListener listener : listeners) {
			listener.animationTicked(this);
		}
		if (finished) {
			for (AnimationListener listener : listeners) {
				listener.animationFinished(this);
			}
		}
	}
}
