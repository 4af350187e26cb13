/*
 * Runs animations on the shared AnimationManager and counts their listener calls. It checks that
 * the calls come on the event thread, that each animation finishes once, that stopping freezes
 * progress and starting resumes it, and that a cancel is not reported.
 */
package nl.elbevel.util.animation;

import static nl.elbevel.invers.SwingSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import nl.elbevel.invers.ui.EmptyAnimation;

public class AnimationManagerTest {

	/**
	 * The manager is one shared instance, so a timer started by one test can still be running in
	 * the next.
	 */
	private final AnimationManager manager = AnimationManager.getAnimationManager();

	/**
	 * Starts the event thread before the first animation: on a cold start the toolkit can take
	 * longer than a test's sleep, and a tick still queued when the timer stops is dropped.
	 */
	@BeforeClass
	public static void startEventThread() throws Exception {
		onEdt(() -> {
		});
	}

	/**
	 * Counts the listener calls and checks that they come on the event thread.
	 */
	private static class Counter implements AnimationListener {
		/**
		 * Volatile because the counts are written on the event thread and read on the test thread.
		 */
		volatile int ticks;
		volatile int finished;

		@Override
		public void animationTicked(Animation animation) {
			// A failing assertion here throws on the event thread. The test then sees it only as a
			// count that was never raised.
			assertTrue(SwingUtilities.isEventDispatchThread());
			ticks++;
		}

		@Override
		public void animationFinished(Animation animation) {
			assertTrue(SwingUtilities.isEventDispatchThread());
			finished++;
		}
	}

	/**
	 * The listener is added before registering so that even the first tick is counted.
	 * startAnimations does nothing if the timer already runs.
	 */
	private Counter run(Animation animation) {
		Counter counter = new Counter();
		animation.addAnimationListener(counter);
		manager.addAnimation(animation);
		manager.startAnimations();
		return counter;
	}

	@Test
	public void animationsFinishOnceAndZeroLengthOnTheFirstTick() throws Exception {
		// An empty subclass, since LinearAnimation is abstract. 100 ms at 20 ms ticks gives
		// several ticks well within the 400 ms sleep.
		LinearAnimation animation = new LinearAnimation(100) {
		};
		Counter counter = run(animation);
		Counter empty = run(new EmptyAnimation());
		Thread.sleep(400);
		assertEquals(1, counter.finished);
		assertTrue(counter.ticks >= 2);
		assertEquals(1.0, animation.getProgress(), 0);
		assertEquals(1, empty.finished);
		assertEquals(1, empty.ticks);
	}

	@Test
	public void stopFreezesProgressAndStartResumes() throws Exception {
		LinearAnimation animation = new LinearAnimation(400) {
		};
		Counter counter = run(animation);
		// Stopping 150 ms into 400 ms leaves the progress strictly between 0 and 1.
		Thread.sleep(150);
		manager.stopAnimations();
		double stopped = animation.getProgress();
		Thread.sleep(500);
		assertEquals(stopped, animation.getProgress(), 0);
		assertTrue(stopped > 0 && stopped < 1);
		assertEquals(0, counter.finished);
		manager.startAnimations();
		// Had the stopped time counted, about 150 + 500 + 50 ms would have passed, beyond the 400
		// ms duration. Progress below 1 here shows it was not counted.
		Thread.sleep(50);
		assertTrue(animation.getProgress() < 1);
		Thread.sleep(500);
		assertEquals(1, counter.finished);
	}

	@Test
	public void cancelFinishesWithoutReporting() throws Exception {
		LinearAnimation animation = new LinearAnimation(100) {
		};
		Counter counter = run(animation);
		// Once cancelled, advance returns before calling any listener, and the manager drops the
		// animation as finished.
		animation.cancel();
		Thread.sleep(300);
		assertTrue(animation.isFinished());
		assertEquals(0, counter.finished);
	}
}
