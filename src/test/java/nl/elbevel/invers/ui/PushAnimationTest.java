/*
 * Checks that a PushAnimation claims the cells and the border letters of the pushed line only. It
 * also checks that all four phases paint for pushes from every side and that the animation ends
 * after its full time.
 */
package nl.elbevel.invers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import nl.elbevel.invers.core.Player;
import nl.elbevel.invers.core.Push;
import nl.elbevel.invers.core.State;

public class PushAnimationTest {

	/**
	 * getPushAnimation needs the state after the push, so the push is applied to a fresh start
	 * state first.
	 */
	private static PushAnimation animate(char letter) {
		return PushAnimation.getPushAnimation(new State().doMove(Push.valueOf(Player.YELLOW, letter)));
	}

	@Test
	public void claimsTheCellsAndLettersOfThePushedLine() {
		PushAnimation left = animate('V'); // row 2 from the left
		for (int t = 0; t < State.SIZE; t++) {
			assertTrue(left.paintsPosition(2, t));
			// At t == 2 the cell (2, 2) lies on the pushed row, so (3, 2) is checked instead.
			assertFalse(left.paintsPosition(t == 2 ? 3 : t, 2));
			assertEquals(t == 2, left.paintsLetterLeftRight(t));
			assertFalse(left.paintsLetterTopBottom(t));
		}
		PushAnimation top = animate('C'); // column 2 from the top
		for (int t = 0; t < State.SIZE; t++) {
			assertTrue(top.paintsPosition(t, 2));
			assertFalse(top.paintsPosition(2, t == 2 ? 3 : t));
			assertEquals(t == 2, top.paintsLetterTopBottom(t));
			assertFalse(top.paintsLetterLeftRight(t));
		}
	}

	/**
	 * Every phase of a push from each side paints, the slide reaching past the board on both
	 * ends, and the animation finishes after its second.
	 */
	@Test
	public void paintsAllFourPhasesFromEverySide() {
		Graphics2D g = new BufferedImage(300, 320, BufferedImage.TYPE_INT_RGB).createGraphics();
		new InversComponent().setPlayerNames("Yellow", "Red");
		for (char letter : "AGMS".toCharArray()) {
			PushAnimation animation = animate(letter);
			// Each advance of 250 is a quarter of the 1000 ms duration, so the paints fall at
			// progress 0, 0.25, 0.5 and 0.75, one in each phase. The fourth advance reaches 1000
			// and finishes.
			for (int phase = 0; phase < 4; phase++) {
				animation.paintAnimation(g);
				animation.advance(250);
			}
			assertTrue(animation.isFinished());
		}
	}
}
