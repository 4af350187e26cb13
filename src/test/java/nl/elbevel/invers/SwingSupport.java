package nl.elbevel.invers;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Reaches into the windows under test: finds their parts, runs code on the event thread and waits
 * for what the windows do in their own time.
 */
public class SwingSupport {

	/**
	 * Every component of the given type inside the container, in layout order.
	 */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	public static void onEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	/**
	 * Checks the condition on the event thread until it holds, for at most ten seconds.
	 */
	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		boolean[] holds = new boolean[1];
		for (int tries = 0; tries < 500; tries++) {
			onEdt(() -> holds[0] = condition.getAsBoolean());
			if (holds[0]) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}
}
