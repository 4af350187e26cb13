/*
 * Lets a person play Invers in a window, with one person playing both sides or with one side
 * played by a counterpart over standard input and output. main shows the frame, then runs the game
 * loop on the main thread. For the local player the loop hands a move request to the board and
 * blocks on a one-slot queue until takePush delivers a push; for the counterpart it decodes a
 * line. Each new state is appended to the moves list on the event thread, and that selection
 * drives the same animate-or-jump playback that the list, the buttons and the animation callbacks
 * share.
 */
package nl.elbevel.invers.caiaplayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import nl.elbevel.invers.core.Player;
import nl.elbevel.invers.core.Push;
import nl.elbevel.invers.core.State;
import nl.elbevel.invers.ui.EmptyAnimation;
import nl.elbevel.invers.ui.InversActionAnimation;
import nl.elbevel.invers.ui.InversListCellRenderer;
import nl.elbevel.invers.ui.PushAnimation;
import nl.elbevel.uicomponents.ImageButton;
import nl.elbevel.util.animation.Animation;
import nl.elbevel.util.animation.AnimationListener;
import nl.elbevel.util.animation.AnimationManager;

public class InversPlayer extends JFrame implements ListSelectionListener, ActionListener, AnimationListener {

	private static final long serialVersionUID = -3155775389820053294L;

	private static final String GAMENAME = "Invers";
	private static final String WHITENAME = "Yellow";
	private static final String BLACKNAME = "Red";

	private InversPlayerComponent component;
	private JList movesList;
	private JScrollPane movesScrollPane;
	/**
	 * Every position so far, the game's own last. The board checks a clicked push against that
	 * one, whichever position is shown.
	 */
	Vector<State> stateList;
	private JPanel buttonRow;
	private JButton stopButton;
	private JButton playButton;
	private JButton pauseButton;

	private static final Dimension MOVES_DIMENSION = new Dimension(175, 0);
	private static final Dimension RESULT_DIMENSION = new Dimension(0, 20);

	private AnimationManager animationManager = AnimationManager.getAnimationManager();

	private JPanel bottomPanel;
	private JLabel instructionLabel;

	/**
	 * Set in main before anything else runs; it is read only in --player mode, by doGameLoop and
	 * readMove.
	 */
	private static BufferedReader in;

	/**
	 * Starts with only the opening position on the board; the moves list gets its data in
	 * initGame.
	 */
	public InversPlayer() throws IOException {
		setBackground(InversListCellRenderer.BACKGROUND);
		stateList = new Vector<State>();
		movesScrollPane = new JScrollPane(movesList = new JList());

		add(component = new InversPlayerComponent(), BorderLayout.CENTER);
		add(movesScrollPane = new JScrollPane(movesList = new JList()), BorderLayout.EAST);
		movesScrollPane.setBorder(new LineBorder(Color.BLACK));
		movesScrollPane.setPreferredSize(MOVES_DIMENSION);
		movesList.setCellRenderer(new InversListCellRenderer());

		// The listener is attached from the start, so the selection of row 0 in initGame already
		// goes through valueChanged.
		movesList.addListSelectionListener(this);

		add(bottomPanel = new JPanel(new BorderLayout()), BorderLayout.SOUTH);
		bottomPanel.add(instructionLabel = new JLabel("Please wait..."), BorderLayout.CENTER);
		instructionLabel.setOpaque(true);
		instructionLabel.setBackground(InversListCellRenderer.BACKGROUND);
		instructionLabel.setPreferredSize(RESULT_DIMENSION);
		bottomPanel.add(buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT)), BorderLayout.EAST);
		buttonRow.setBackground(InversListCellRenderer.BACKGROUND);
		buttonRow.add(playButton = new ImageButton(20, 20, "play.png"));
		playButton.setFocusable(false);
		playButton.addActionListener(this);
		buttonRow.add(pauseButton = new ImageButton(20, 20, "pause.png"));
		pauseButton.setFocusable(false);
		pauseButton.addActionListener(this);
		buttonRow.add(stopButton = new ImageButton(20, 20, "stop.png"));
		stopButton.setFocusable(false);
		stopButton.addActionListener(this);

		stateList.add(currentState = new State());
		component.setState(currentState);
	}

	private void initGame() throws IOException {
		component.setPlayerNames(WHITENAME, BLACKNAME);
		movesList.setListData(stateList);
		movesList.setSelectedIndex(0);
		repaint();
	}

	/**
	 * Hand-over point between the board, which calls takePush, and the game loop, which takes in
	 * expectMove. With capacity one, a second put waits until the loop has taken the first push.
	 */
	private BlockingQueue<Push> availableMove = new ArrayBlockingQueue<Push>(1);
	private int nextSelectedIndex;
	private State currentState;
	private InversActionAnimation currentAnimation;

	/**
	 * Links the game's last state, not the shown one, to the new state, so the successor test in
	 * valueChanged matches even after the user has browsed back. The listener is off while the
	 * data is replaced, then back on before the last row is selected, so that selection runs
	 * valueChanged and animates the new push.
	 */
	private void appendToMovesList(State state) {
		movesList.removeListSelectionListener(this);
		currentState = stateList.elementAt(stateList.size() - 1);
		currentState.setNextState(state);
		stateList.add(state);
		movesList.setListData(stateList);
		movesList.addListSelectionListener(this);
		movesList.setSelectedIndex(stateList.size() - 1);
		repaint();
	}

	/**
	 * Called from the game-loop thread. The list is changed on the event thread, so never while it
	 * is being painted, and the call returns once the new state's animation has started.
	 */
	private void updateMovesList(final State state) throws InterruptedException {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					appendToMovesList(state);
				}
			});
		} catch (InvocationTargetException ex) {
			throw new Error(ex);
		}
	}

	/**
	 * Asks the board for a push by the given player and waits for it. The push is printed and
	 * flushed, so a counterpart reading standard output receives it at once.
	 */
	private Push expectMove(Player player) throws InterruptedException {
		instructionLabel.setText(player + ": Make a move");
		repaint();

		// Blocks until the component hands over the push via takePush
		component.playerRequestsMove(player, this);
		Push push = availableMove.take();
		System.out.println(push);
		System.out.flush();
		return push;
	}

	/**
	 * If the put is interrupted, the trace is printed and the push is not queued, and expectMove
	 * keeps waiting.
	 */
	public void takePush(Push push) {
		try {
			availableMove.put(push);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Decodes one counterpart line by its first character: A to X is a push for the given player,
	 * Z ends the process, and anything else throws an Error. The line must hold at least one
	 * character.
	 */
	private Push readMove(Player player) throws IOException {
		instructionLabel.setText("Waiting for move...");
		repaint();

		char ch = in.readLine().charAt(0);
		if (ch >= 'A' && ch <= 'X')
			return Push.valueOf(player, ch);
		if (ch == 'Z') {
			System.exit(0);
			return null;
		}
		throw new Error();
	}

	/**
	 * Both sides are clicked on this board, yellow first. The loop breaks after yellow's push so
	 * red is not asked to move in a finished game. The label then names the player for whom
	 * isFinished reports true, yellow checked first, and otherwise shows Tie.
	 */
	private void doGameLoopStandalone() throws InterruptedException, IOException {
		State state = currentState;
		while (!state.isFinished()) {
			state = state.doMove(expectMove(Player.YELLOW));
			updateMovesList(state);
			if (state.isFinished())
				break;
			state = state.doMove(expectMove(Player.RED));
			updateMovesList(state);
		}
		if (state.isFinished(Player.YELLOW)) {
			instructionLabel.setText("Player Yellow wins!");
		} else if (state.isFinished(Player.RED)) {
			instructionLabel.setText("Player Red wins!");
		} else {
			instructionLabel.setText("Tie");
		}
	}

	private void doGameLoopWhite() throws InterruptedException, IOException {
		setTitle("Invers - Yellow");
		State state = currentState;
		while (!state.isFinished()) {
			state = state.doMove(expectMove(Player.YELLOW));
			updateMovesList(state);
			if (state.isFinished())
				break;
			// Polls every 10 ms until the board has finished animating the local push before
			// reading and applying the reply; an interrupt just ends the wait early.
			try {
				while (component.isAnimating()) {
					Thread.sleep(10);
				}
			} catch (InterruptedException ex) {}
			state = state.doMove(readMove(Player.RED));
			updateMovesList(state);
		}
	}

	/**
	 * The first line already holds yellow's opening push in its first character. It is applied
	 * before the loop asks the local player for red's move.
	 */
	private void doGameLoopBlack(String move) throws InterruptedException, IOException {
		setTitle("Invers - Red");
		State state = currentState;
		state = state.doMove(Push.valueOf(Player.YELLOW, move.charAt(0)));
		updateMovesList(state);
		while (!state.isFinished()) {
			state = state.doMove(expectMove(Player.RED));
			updateMovesList(state);
			if (state.isFinished())
				break;
			try {
				while (component.isAnimating()) {
					Thread.sleep(10);
				}
			} catch (InterruptedException ex) {}
			state = state.doMove(readMove(Player.YELLOW));
			updateMovesList(state);
		}
	}

	/**
	 * The counterpart's first line picks the side: "Y" makes this window yellow, moving first,
	 * while "C", for example, is yellow's opening push C and leaves this window red. At the end a
	 * Z is written, the same character readMove treats as the end.
	 */
	private void doGameLoop() throws IOException, InterruptedException {
		String move = in.readLine();
		if (move.charAt(0) == 'Y') {
			doGameLoopWhite();
		} else {
			doGameLoopBlack(move);
		}
		System.out.println('Z');
		System.out.flush();
	}

	/**
	 * Selects the state's row later, on the event thread, with the listener detached; the index is
	 * read from the field when the Runnable runs.
	 */
	public void setNextState(State currentState) {
		nextSelectedIndex = currentState.getNumber();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				movesList.removeListSelectionListener(InversPlayer.this);
				movesList.setSelectedIndex(nextSelectedIndex);
				movesList.ensureIndexIsVisible(nextSelectedIndex);
				movesList.addListSelectionListener(InversPlayer.this);
			}
		});
	}

	private void jumpNextState(State toState) {
		component.setState(toState);
		component.setCurrentAnimation(null);
		currentState = toState;
		component.repaint();
	}

	/**
	 * Animates the push that produced the state, or an EmptyAnimation when it has none, and moves
	 * the list selection there without running valueChanged.
	 */
	private void startNextStateAnimated(State state) {
		Push action = state.getLastPush();
		if (action == null) {
			currentAnimation = new EmptyAnimation();
		} else {
			currentAnimation = PushAnimation.getPushAnimation(state);
		}
		currentAnimation.addAnimationListener(this);
		component.setState(state);
		component.setCurrentAnimation(currentAnimation);
		currentState = state;
		updateList(state);
		animationManager.addAnimation(currentAnimation);
		animationManager.startAnimations();
	}

	private void updateList(State state) {
		movesList.removeListSelectionListener(this);
		movesList.setSelectedIndex(state.getNumber());
		movesList.ensureIndexIsVisible(state.getNumber());
		movesList.addListSelectionListener(this);
	}

	private void cancelAnimation() {
		if (currentAnimation != null) {
			currentAnimation.cancel();
			animationManager.stopAnimations();
			component.setCurrentAnimation(null);
			currentAnimation = null;
			repaint();
		}
	}

	private boolean running = false;
	private boolean paused = false;

	private void playPressed() {
		if (paused) {
			paused = false;
			animationManager.startAnimations();

		} else {
			if (!running) {
				running = true;
				State state = currentState.getNextState();
				if (state != null) {
					startNextStateAnimated(state);
				}
			}
		}
	}

	/**
	 * Pausing applies only while playback runs; resuming goes through play, which restarts the
	 * manager when paused.
	 */
	private void pausePressed() {
		if (running) {
			paused = true;
			animationManager.stopAnimations();
		}
	}

	private void stopPressed() {
		running = false;
		paused = false;
		cancelAnimation();
	}

	@Override
	public void valueChanged(ListSelectionEvent ev) {
		if (ev.getSource() == movesList) {
			State state = (State) movesList.getSelectedValue();

			// With nothing animating, the shown state's direct successor is animated and any other
			// choice is jumped to. This is also the path that animates each move appended by
			// appendToMovesList.
			if (currentAnimation == null) {
				paused = false;
				running = false;
				if (currentState.getNextState() == state) {
					startNextStateAnimated(state);
				} else {
					jumpNextState(state);
				}

			} else {
				// During an animation, choosing a different state cancels it. The successor is
				// then animated once with running cleared; otherwise the board simply shows the
				// chosen state.
				if (currentState != state) {
					cancelAnimation();
				}

				if (currentState.getNextState() == state) {
					startNextStateAnimated(state);
					running = false;

				} else {
					currentState = state;
					component.setState(state);
					component.repaint();
				}
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == playButton) {
			playPressed();

		} else if (ev.getSource() == pauseButton) {
			pausePressed();

		} else if (ev.getSource() == stopButton) {
			stopPressed();
		}
	}

	private Runnable nextAnim = new Runnable() {
		@Override
		public void run() {
			if (running) {
				State state = currentState.getNextState();
				if (state != null) {
					startNextStateAnimated(state);
				}
			}
		}
	};

	@Override
	public void animationFinished(Animation animation) {
		// Only the animation started last may report back. The board's reference is cleared as
		// well, so it paints without an animation until the next one starts.
		if (currentAnimation != animation)
			throw new Error();
		component.setCurrentAnimation(null);
		currentAnimation = null;
		if (running) {
			// Queued on the event thread; nextAnim checks running again before stepping.
			SwingUtilities.invokeLater(nextAnim);
		}
	}

	@Override
	public void animationTicked(Animation animation) {
		component.repaint();
	}

	/**
	 * With --player this window plays one side against standard input and output; otherwise both
	 * sides are played here. The game loop runs on the main thread after the frame is shown,
	 * blocking while it waits for moves.
	 */
	public static void main(String[] args) throws Exception {
		in = new BufferedReader(new InputStreamReader(System.in));
		InversPlayer player = new InversPlayer();
		player.setTitle("Invers");
		player.setSize(new Dimension(500, 375));
		player.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		player.setVisible(true);
		if (args.length > 0 && args[0].equals("--player")) {
			player.initGame();
			player.doGameLoop();
		} else {
			player.initGame();
			player.doGameLoopStandalone();
		}
	}
}
