package nl.elbevel.invers.caiaplayer;

import static nl.elbevel.invers.SwingSupport.find;
import static nl.elbevel.invers.SwingSupport.onEdt;
import static nl.elbevel.invers.SwingSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

import nl.elbevel.invers.core.Player;
import nl.elbevel.invers.core.Push;
import nl.elbevel.invers.core.State;
import nl.elbevel.invers.core.StateTest;
import nl.elbevel.uicomponents.ImageButton;

/**
 * The game window as main starts it, driven by mouse events sent to its board and, with
 * --player, by lines on its standard input.
 */
public class InversPlayerTest {

	private InversPlayer window;
	private InversPlayerComponent board;
	private JList<?> moves;
	private JLabel instruction;
	private List<ImageButton> buttons;
	private PipedOutputStream input;
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	private void start(String... args) throws Exception {
		List<Frame> before = Arrays.asList(Frame.getFrames());
		input = new PipedOutputStream();
		System.setIn(new PipedInputStream(input));
		System.setOut(new PrintStream(output, true));
		Thread main = new Thread(() -> {
			try {
				InversPlayer.main(args);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
		main.setDaemon(true);
		window = null;
		main.start();
		// Displayable: main has shown it; a frame still being built can look visible to another thread.
		waitFor("the window", () -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof InversPlayer && frame.isDisplayable() && !before.contains(frame)) {
					window = (InversPlayer) frame;
				}
			}
			return window != null;
		});
		board = find(window, InversPlayerComponent.class).get(0);
		moves = find(window, JList.class).get(0);
		// The bottom label; the list's cell renderers are labels too.
		List<JLabel> labels = find(window, JLabel.class);
		instruction = labels.get(labels.size() - 1);
		buttons = find(window, ImageButton.class);
	}

	@After
	public void close() throws Exception {
		System.setOut(stdout);
		onEdt(() -> window.dispose());
	}

	private void send(String line) throws IOException {
		input.write((line + "\n").getBytes());
		input.flush();
	}

	private void awaitTurn(Player player) throws Exception {
		waitFor(player + "'s turn", () -> board.moveRequestedBy == player && board.getMouseListeners().length > 0
				&& instruction.getText().equals(player + ": Make a move"));
	}

	private void mouse(int id, int x, int y) throws Exception {
		onEdt(() -> board.dispatchEvent(new MouseEvent(board, id, 0, 0, x, y, 1, false)));
	}

	/**
	 * Clicks the middle of the border cell that the letter names.
	 */
	private void click(Player player, char letter) throws Exception {
		awaitTurn(player);
		Push push = Push.valueOf(player, letter);
		mouse(MouseEvent.MOUSE_CLICKED, 4 + 34 * (push.j + 1) + 15, 34 * (push.i + 1) + 15);
	}

	private State shown() {
		return (State) moves.getSelectedValue();
	}

	/**
	 * True when the letter's cell on the painted board holds red text.
	 */
	private boolean letterIsRed(char letter) {
		BufferedImage image = new BufferedImage(300, 320, BufferedImage.TYPE_INT_RGB);
		board.paint(image.getGraphics());
		Push push = Push.valueOf(Player.RED, letter);
		for (int x = 0; x < 30; x++) {
			for (int y = 0; y < 30; y++) {
				if (image.getRGB(4 + 34 * (push.j + 1) + x, 34 * (push.i + 1) + y) == Color.RED.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void twoPeoplePlayAWholeGameInTheWindow() throws Exception {
		start();
		awaitTurn(Player.YELLOW);
		mouse(MouseEvent.MOUSE_MOVED, 53, 15);
		assertTrue(board.hovers);
		mouse(MouseEvent.MOUSE_CLICKED, 53, 31); // the gap below A
		mouse(MouseEvent.MOUSE_CLICKED, 121, 117); // the inner cell (2, 2)
		mouse(MouseEvent.MOUSE_CLICKED, 19, 15); // the top left corner
		assertSame(Player.YELLOW, board.moveRequestedBy);
		assertEquals(1, moves.getModel().getSize());

		click(Player.YELLOW, 'H');
		awaitTurn(Player.RED);
		assertEquals("H", shown().toString());
		assertSame(Player.YELLOW, shown().getLastPush().player);
		waitFor("the push animated", () -> !board.isAnimating());
		mouse(MouseEvent.MOUSE_MOVED, 19, 83); // W pushes out Yellow's inverted piece
		assertFalse(board.hovers);
		onEdt(() -> assertTrue(letterIsRed('W') && !letterIsRed('X')));
		mouse(MouseEvent.MOUSE_CLICKED, 19, 83); // the red W is not taken
		assertSame(Player.RED, board.moveRequestedBy);
		onEdt(() -> moves.setSelectedIndex(0)); // nor while the start, where W is black, is shown
		mouse(MouseEvent.MOUSE_CLICKED, 19, 83);
		assertSame(Player.RED, board.moveRequestedBy);

		Player player = Player.RED;
		for (char letter : StateTest.YELLOW_WINS.substring(1).toCharArray()) {
			click(player, letter);
			player = player.opponent();
		}
		waitFor("the result", () -> instruction.getText().equals("Player Yellow wins!"));
		assertEquals(StateTest.YELLOW_WINS.length() + 1, moves.getModel().getSize());
		assertTrue(shown().isFinished(Player.YELLOW));
	}

	@Test
	public void playsOneSideOverStandardInputAndOutput() throws Exception {
		start("--player");
		send("Y");
		click(Player.YELLOW, 'A');
		waitFor("the push printed", () -> output.toString().equals("A\n"));
		waitFor("the wait for Red", () -> instruction.getText().equals("Waiting for move..."));
		send("H");
		awaitTurn(Player.YELLOW);
		assertEquals(3, moves.getModel().getSize());
		assertEquals("H", shown().toString());
		assertSame(Player.RED, shown().getLastPush().player);
		close();

		// Any other first line is Yellow's opening push, and the window plays Red to the end.
		output.reset();
		start("--player");
		String game = StateTest.YELLOW_WINS;
		StringBuilder printed = new StringBuilder();
		send(game.substring(0, 1));
		for (int k = 1; k < game.length(); k += 2) {
			click(Player.RED, game.charAt(k));
			printed.append(game.charAt(k)).append('\n');
			send(game.substring(k + 1, k + 2));
		}
		waitFor("the end", () -> output.toString().equals(printed + "Z\n"));
		assertTrue(shown().isFinished(Player.YELLOW));
	}

	@Test
	public void reviewsTheMovesWithTheListAndTheButtons() throws Exception {
		start();
		click(Player.YELLOW, 'A');
		click(Player.RED, 'H');
		awaitTurn(Player.YELLOW);
		waitFor("the pushes animated", () -> !board.isAnimating());
		State[] states = { (State) moves.getModel().getElementAt(0), (State) moves.getModel().getElementAt(1) };

		onEdt(() -> moves.setSelectedIndex(0));
		assertFalse(board.isAnimating());
		onEdt(() -> moves.setSelectedIndex(1));
		assertTrue(board.isAnimating());
		assertSame(states[1], shown());
		waitFor("the step animated", () -> !board.isAnimating());

		// Play from the start, pause within the first push, then play on to the end.
		onEdt(() -> moves.setSelectedIndex(0));
		onEdt(() -> buttons.get(0).doClick());
		Thread.sleep(300);
		onEdt(() -> buttons.get(1).doClick());
		Thread.sleep(1500);
		assertSame(states[1], shown());
		onEdt(() -> buttons.get(0).doClick());
		waitFor("the play to the end", () -> moves.getSelectedIndex() == 2 && !board.isAnimating());

		// Stop within the first push: nothing moves on.
		onEdt(() -> moves.setSelectedIndex(0));
		onEdt(() -> buttons.get(0).doClick());
		onEdt(() -> buttons.get(2).doClick());
		assertFalse(board.isAnimating());
		Thread.sleep(1500);
		assertSame(states[1], shown());
	}
}
