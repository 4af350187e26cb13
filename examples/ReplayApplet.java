import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import nl.elbevel.invers.InversApplet;

/**
 * Example: does an applet host's part for InversApplet, which no browser runs any more. It hands
 * the applet its parameters from name=value arguments, calls init and start, and shows it in a
 * window.
 *
 * java -cp target/classes examples/ReplayApplet.java moves=AGMS white=Alice black=Bob result=1-0 "resultDesc=Red resigned"
 */
@SuppressWarnings("removal")
public class ReplayApplet {

	public static void main(String[] args) {
		final Map<String, String> parameters = new HashMap<String, String>();
		for (String arg : args) {
			int equals = arg.indexOf('=');
			parameters.put(arg.substring(0, equals), arg.substring(equals + 1));
		}

		InversApplet applet = new InversApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return null;
			}

			public URL getCodeBase() {
				return null;
			}

			public String getParameter(String name) {
				return parameters.get(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		applet.init();
		applet.start();

		JFrame frame = new JFrame("Invers replay");
		frame.add(applet);
		frame.setSize(500, 420);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
