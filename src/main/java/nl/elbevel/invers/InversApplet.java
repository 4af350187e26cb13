/*
 * Replays a finished Invers game in an applet. The applet parameters give the pushes, the player
 * names and the result, and init turns them into a chain of State objects listed beside the board.
 * Selecting an entry either animates the single push from the shown position or jumps straight to
 * it. Play walks the chain by starting the next animation each time animationFinished reports the
 * current one done. The button handlers, the list listener and the animation callbacks all share
 * currentState, currentAnimation, running and paused, and the list listener is detached while
 * selection is changed in code.
 */
package nl.elbevel.invers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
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
import nl.elbevel.invers.ui.InversComponent;
import nl.elbevel.invers.ui.InversListCellRenderer;
import nl.elbevel.invers.ui.PushAnimation;
import nl.elbevel.uicomponents.ImageButton;
import nl.elbevel.util.animation.Animation;
import nl.elbevel.util.animation.AnimationListener;
import nl.elbevel.util.animation.AnimationManager;

public class InversApplet extends JApplet implements ListSelectionListener, ActionListener, AnimationListener {

	private static final long serialVersionUID = -8862749615625741946L;

	/**
	 * Only the width counts here: in the EAST slot BorderLayout stretches the list to the full
	 * height, so the zero height is not used.
	 */
	private static final Dimension MOVES_DIMENSION = new Dimension(175, 0);
	/**
	 * In the NORTH slot BorderLayout takes only the preferred height; the width of -1 is replaced
	 * by the applet's width.
	 */
	private static final Dimension TOP_DIMENSION = new Dimension(-1, 30);
	private static final Dimension RESULT_DIMENSION = new Dimension(0, 20);

	private InversComponent invers;
	private JList movesList;
	private JScrollPane movesScrollPane;
	private String whitePlayerName;
	private String blackPlayerName;
	private String result;
	private String resultDescription;
	/**
	 * Positions in play order: the opening one, one per push, then a closing state carrying the
	 * result. Rows are selected by getNumber, so a state's number must equal its index here.
	 */
	private Vector<State> stateList;
	private JPanel buttonRow;
	private JButton stopButton;
	private JButton playButton;
	private JButton pauseButton;
	private JLabel resultLabel;
	private JPanel namesPanel;
	private JLabel whiteLabel;
	private JLabel blackLabel;
	private JPanel bottomPanel;
	private JPanel topPanel;
	private AnimationManager animationManager = AnimationManager.getAnimationManager();
	/**
	 * The position the board shows, which is the base for the successor test in valueChanged and
	 * for each play step.
	 */
	private State currentState;
	/**
	 * Non-null only while a push is being animated; valueChanged uses this to choose between
	 * stepping and cancelling.
	 */
	private InversActionAnimation currentAnimation;

	public InversApplet() {
		setBackground(InversListCellRenderer.BACKGROUND);
		stateList = new Vector<State>();
		movesScrollPane = new JScrollPane(movesList = new JList());

		add(invers = new InversComponent(), BorderLayout.CENTER);
		add(movesScrollPane = new JScrollPane(movesList = new JList()), BorderLayout.EAST);
		movesScrollPane.setBorder(new LineBorder(Color.BLACK));
		movesScrollPane.setPreferredSize(MOVES_DIMENSION);
		movesList.setCellRenderer(new InversListCellRenderer());

		add(topPanel = new JPanel(new BorderLayout()), BorderLayout.NORTH);
		topPanel.setPreferredSize(TOP_DIMENSION);
		topPanel.setBackground(InversListCellRenderer.BACKGROUND);
		topPanel.add(new JLabel("  Invers - NIO 2011"), BorderLayout.CENTER);
		topPanel.add(namesPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT)), BorderLayout.EAST);
		namesPanel.add(whiteLabel = new JLabel(InversListCellRenderer.getPlayerImageIcon(Player.YELLOW)));
		namesPanel.setOpaque(false);
		namesPanel.add(new JLabel(" vs "));
		namesPanel.add(blackLabel = new JLabel(InversListCellRenderer.getPlayerImageIcon(Player.RED)));

		add(bottomPanel = new JPanel(new BorderLayout()), BorderLayout.SOUTH);
		bottomPanel.add(resultLabel = new JLabel(""), BorderLayout.CENTER);
		resultLabel.setOpaque(true);
		resultLabel.setBackground(InversListCellRenderer.BACKGROUND);
		resultLabel.setPreferredSize(RESULT_DIMENSION);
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
	}

	@Override
	public void init() {
		super.init();
		String moves = getParameter("moves");
		whitePlayerName = getParameter("white");
		blackPlayerName = getParameter("black");
		result = getParameter("result");
		resultDescription = getParameter("resultDesc");

		whiteLabel.setText(whitePlayerName);
		blackLabel.setText(blackPlayerName);
		namesPanel.revalidate();
		invers.setPlayerNames(whitePlayerName, blackPlayerName);

		int i = 0;
		// The opening position heads the list and is also the first one shown.
		stateList.add(currentState = new State());
		State state = stateList.get(0);
		Push push;
		State nextState;
		Player player = Player.YELLOW;
		// Each character of the moves parameter is one push; players alternate, yellow first
		for (i = 0; i < moves.length(); i++) {
			push = Push.valueOf(player, moves.charAt(i));
			nextState = state.doMove(push);
			state.setNextState(nextState);
			stateList.add(nextState);
			state = nextState;
			player = player.opponent();
		}
		// A closing state built from the result string is chained after the last push. With moves
		// "AB" the list holds four entries: the start, yellow's A, red's B and that final state.
		State finalState = state.getFinalState(result);
		state.setNextState(finalState);
		stateList.add(finalState);

		// The listener is attached only after row 0 is selected, so this first selection does not
		// run valueChanged.
		movesList.setListData(stateList);
		movesList.setSelectedIndex(0);
		movesList.addListSelectionListener(this);
		invers.setState(currentState);
	}

	private int nextSelectedIndex;

	/**
	 * Selects the state's row later, on the event thread, with the listener detached. Because the
	 * index lives in a field, a second call made before the Runnable runs changes the row that
	 * both runs select.
	 */
	public void setNextState(State currentState) {
		nextSelectedIndex = currentState.getNumber();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				movesList.removeListSelectionListener(InversApplet.this);
				movesList.setSelectedIndex(nextSelectedIndex);
				movesList.ensureIndexIsVisible(nextSelectedIndex);
				movesList.addListSelectionListener(InversApplet.this);
			}
		});
	}

	/**
	 * Shows a state without animation and drops any animation held by the board. The result text
	 * appears only on the final state.
	 */
	private void jumpNextState(State toState) {
		invers.setState(toState);
		invers.setCurrentAnimation(null);
		currentState = toState;
		if (toState.isFinalState()) {
			resultLabel.setText("  " + result + ": " + resultDescription);
		} else {
			resultLabel.setText("");
		}
		invers.repaint();
	}

	/**
	 * Animates the push that led to the state. A state with no last push, such as the opening
	 * position, gets an EmptyAnimation, so there is always an animation to register this listener
	 * on and to report back.
	 */
	private void startNextStateAnimated(State state) {
		Push action = state.getLastPush();
		if (action == null) {
			currentAnimation = new EmptyAnimation();
		} else {
			currentAnimation = PushAnimation.getPushAnimation(state);
		}
		currentAnimation.addAnimationListener(this);
		invers.setState(state);
		invers.setCurrentAnimation(currentAnimation);
		currentState = state;
		updateList(state);
		if (state.isFinalState()) {
			resultLabel.setText("  " + result + ": " + resultDescription);
		} else {
			resultLabel.setText("");
		}
		// Once registered and started, the manager drives the animation's ticks, and each tick
		// repaints the board through animationTicked.
		animationManager.addAnimation(currentAnimation);
		animationManager.startAnimations();
	}

	/**
	 * Moves the selection to the state's row and scrolls it into view with the listener detached,
	 * so this change made in code does not reach valueChanged and restart or cancel anything.
	 */
	private void updateList(State state) {
		movesList.removeListSelectionListener(this);
		movesList.setSelectedIndex(state.getNumber());
		movesList.ensureIndexIsVisible(state.getNumber());
		movesList.addListSelectionListener(this);
	}

	/**
	 * Does nothing when no animation is running. Otherwise it stops the manager and clears the
	 * board's animation, so the repaint draws the state on its own.
	 */
	private void cancelAnimation() {
		if (currentAnimation != null) {
			currentAnimation.cancel();
			animationManager.stopAnimations();
			invers.setCurrentAnimation(null);
			currentAnimation = null;
			repaint();
		}
	}

	/**
	 * running makes each finished animation chain on to the next state; paused means the manager
	 * was stopped mid-animation and can be resumed.
	 */
	private boolean running = false;
	private boolean paused = false;

	/**
	 * Resumes when paused; otherwise starts playback once from the shown state, and presses while
	 * running are ignored. When the shown state has no next state, nothing is animated.
	 */
	private void playPressed() {
		if (paused) {
			paused = false;
			animationManager.startAnimations();

		} else {
			if (!running) {
				running = true;
				if (currentAnimation != null) {
					currentAnimation.cancel();
				}
				State state = currentState.getNextState();
				if (state != null) {
					startNextStateAnimated(state);
				}
			}
		}
	}

	/**
	 * Works as a toggle: a second press restarts the manager.
	 */
	private void pausePressed() {
		if (paused) {
			paused = false;
			animationManager.startAnimations();

		} else {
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

			// With nothing animating, choosing the shown state's direct successor animates that
			// one push, and any other choice jumps there. Both paths clear running, so clicking
			// the list ends playback.
			if (currentAnimation == null) {
				paused = false;
				running = false;
				if (currentState.getNextState() == state) {
					startNextStateAnimated(state);
				} else {
					jumpNextState(state);
				}

			} else {
				// During an animation, picking another state cancels the animation. A successor is
				// then stepped once (running cleared afterwards), and anything else is just
				// redrawn, with the result text only on the final state.
				if (currentState != state) {
					cancelAnimation();
				}

				if (currentState.getNextState() == state) {
					startNextStateAnimated(state);
					running = false;

				} else {
					currentState = state;
					invers.setState(state);
					if (state.isFinalState()) {
						resultLabel.setText("  " + result + ": " + resultDescription);
					} else {
						resultLabel.setText("");
					}
					invers.repaint();
				}
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == playButton)
			playPressed();
		else if (ev.getSource() == pauseButton)
			pausePressed();
		else if (ev.getSource() == stopButton)
			stopPressed();
	}

	/**
	 * Queued by animationFinished; it checks running again, so a stop pressed in between ends
	 * playback instead of starting another step.
	 */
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
		// Only the animation started last is expected to report back; any other one means the
		// bookkeeping is out of step, and an Error is thrown.
		if (currentAnimation != animation)
			throw new Error();
		currentAnimation = null;
		if (running) {
			// The next step is queued on the event thread rather than started inside this
			// callback.
			SwingUtilities.invokeLater(nextAnim);
		}
	}

	@Override
	public void animationTicked(Animation animation) {
		invers.repaint();
	}
}
