/*
 * Checks that InversApplet, given only its parameters, lists the game as a start entry, one entry
 * per push letter and the result. It also checks that the applet shows the player names and shows
 * the result description only while the result entry is selected.
 */
package nl.elbevel.invers;

import static nl.elbevel.invers.SwingSupport.find;
import static nl.elbevel.invers.SwingSupport.onEdt;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

public class InversAppletTest {

	@Test
	public void initListsTheGameAndShowsTheResultOnTheLastEntry() throws Exception {
		Map<String, String> parameters = Map.of("moves", "AGMS", "white", "Alice", "black", "Bob", "result", "1-0",
				"resultDesc", "Red resigned");
		// The host's part, as examples/ReplayApplet.java does it through an AppletStub.
		InversApplet applet = new InversApplet() {
			@Override
			public String getParameter(String name) {
				return parameters.get(name);
			}
		};
		applet.init();
		JList<?> moves = find(applet, JList.class).get(0);
		List<String> entries = new ArrayList<String>();
		// Entries are compared by their text: "Start", then each letter of moves, then the result.
		for (int k = 0; k < moves.getModel().getSize(); k++) {
			entries.add(moves.getModel().getElementAt(k).toString());
		}
		assertEquals(List.of("Start", "A", "G", "M", "S", "1-0"), entries);
		List<JLabel> labels = find(applet, JLabel.class);
		List<String> names = new ArrayList<String>();
		for (JLabel label : labels) {
			names.add(label.getText());
		}
		// Only the run of labels from Alice to Bob is compared, so other labels around them do not
		// matter.
		assertEquals(List.of("Alice", " vs ", "Bob"), names.subList(names.indexOf("Alice"), names.indexOf("Bob") + 1));
		// find returns labels in layout order, so the result label is taken as the last one.
		JLabel result = labels.get(labels.size() - 1);
		// Entries are Start, A, G, M, S and 1-0, so index 5 is the result and index 2 the state
		// after G, where no description shows.
		onEdt(() -> moves.setSelectedIndex(5));
		assertEquals("  1-0: Red resigned", result.getText());
		onEdt(() -> moves.setSelectedIndex(2));
		assertEquals("", result.getText());
	}
}
