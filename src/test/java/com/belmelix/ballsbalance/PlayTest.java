/*
 * Plays the real game screen by giving slot balls a chosen colour, number and bonus and dropping
 * them, then checks columns, score, tilt, game end and levels. A blown group scores count × 10 ×
 * the sum of its numbers: three balls numbered 2, 3 and 4 give 3*10*9 = 270. A bonus of 6 leaves a
 * ball plain; 0 blows its row, 1 its column and 2 every ball of its colour, as the bonus test
 * shows.
 */
package com.belmelix.ballsbalance;

import static com.belmelix.ballsbalance.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {
	private GameScreen screen;

	@Before
	public void newGame() {
		start();
		run(() -> {
			// Removed so a high score left by an earlier test cannot stand above this test's
			// score.
			prefs().remove("hi");
			return null;
		});
		screen = (GameScreen) screen(BB.GAME);
	}

	@Test
	public void tapOnSlotDropsItsBallIntoThatColumn() {
		Ball slot = run(() -> slots().get(4));
		drop(4, 2, 3, 6);
		assertEquals(1, column(4).size());
		assertEquals(2, column(4).get(0).color);
		assertEquals(3, column(4).get(0).number);
		// 97 is the resting height of a bottom ball once its fall ends.
		waitFor(() -> column(4).get(0).getY() == 97f);
		assertNotSame(slot, run(() -> slots().get(4)));
	}

	@Test
	public void threeOfAColourInARowOrDownAColumnBlowUpAndScore() {
		drop(3, 1, 2, 6);
		drop(4, 1, 3, 6);
		drop(7, 0, 1, 6);
		drop(7, 0, 1, 6);
		drop(7, 2, 1, 6);
		drop(0, 4, 1, 6);
		drop(0, 4, 2, 6);
		// Column 7 holds colours 0, 0 and 2, and column 0 holds two 4s, so nothing matches yet.
		assertEquals("pairs and a broken colour stay", 7, column(0).size() + column(3).size() + column(4).size() + column(7).size());
		// Colour 1 now runs across columns 3, 4 and 5, and those three balls go.
		drop(5, 1, 4, 6);
		assertEquals(0, column(3).size() + column(4).size() + column(5).size());
		drop(0, 4, 3, 6);
		assertEquals(0, column(0).size());
		// 3*10*(2+3+4) and 3*10*(1+2+3), the second while the first is still counting up
		waitFor(() -> score() == 270 + 180);
		waitFor(() -> prefs().getLong("hi") == 450);
	}

	@Test
	public void bonusBallsBlowARowAColumnOrAColour() {
		drop(0, 0, 1, 6);
		drop(0, 1, 1, 6);
		drop(1, 2, 1, 6);
		drop(2, 3, 1, 6);
		drop(2, 4, 1, 6);
		drop(3, 0, 1, 6);
		// Lands second in column 1 and blows that row: the colour 1 ball of column 0, itself and
		// the colour 4 ball of column 2, giving 3*10*3 = 90.
		drop(1, 1, 1, 0);
		assertEquals("row 1 blown", 1, column(0).size());
		assertEquals(1, column(1).size());
		assertEquals(1, column(2).size());
		assertEquals(1, column(3).size());
		waitFor(() -> score() == 90);

		drop(5, 2, 1, 6);
		drop(5, 3, 1, 6);
		// The column blows with its three balls, another 90.
		drop(5, 0, 1, 1);
		assertEquals("column blown", 0, column(5).size());
		waitFor(() -> score() == 180);

		drop(8, 0, 1, 6);
		// Four balls of colour 0 go, one each in columns 0 and 3 and two in column 8: 4*10*4 =
		// 160, so 340 in all.
		drop(8, 0, 1, 2);
		assertEquals("every ball of colour 0 blown", 0, column(0).size() + column(3).size() + column(8).size());
		assertEquals(1, column(1).size());
		assertEquals(1, column(2).size());
		waitFor(() -> score() == 340);
	}

	@Test
	public void frameTiltsTowardsTheHeavierSide() {
		// A weight on the right tilts the frame below zero; a heavier one on the left turns it
		// back.
		drop(9, 0, 9, 6);
		waitFor(() -> tilt() < 0);
		drop(0, 1, 30, 6);
		float before = tilt();
		waitFor(() -> tilt() > before);
	}

	@Test
	public void sixteenDegreesOfTiltEndTheGame() {
		drop(0, 0, 50, 6);
		drop(1, 1, 50, 6);
		waitFor(() -> game.state == 3);
		assertTrue(Math.abs(tilt()) >= 16);
		assertNotNull(run(() -> find(stage().getRoot(), GOWindow.class)));
	}

	@Test
	public void tenFullColumnsEndTheGame() {
		for (int row = 0; row < 6; row++)
			for (int column = 0; column < 10; column++) {
				assertEquals(1, game.state);
				// (row + column) % 5 differs by one from each neighbour, so no three ever match,
				// and number 0 keeps the frame level until all sixty balls are placed.
				drop(column, (row + column) % 5, 0, 6);
			}
		waitFor(() -> game.state == 3);
		assertEquals(0f, tilt(), 0f);
		assertNotNull(run(() -> find(stage().getRoot(), GOWindow.class)));
	}

	@Test
	public void levelsRiseAtTheirGoalsWithAMessage() {
		assertEquals(1, screen.level);
		assertEquals(3000, screen.goal);
		assertTrue(messages().contains("Level 1"));
		// Four in a row on columns 3 to 6 keep the frame level; 4*10*4*19 = 3040 points.
		fourInARow(19);
		waitFor(() -> screen.level == 2);
		assertEquals(9000, screen.goal);
		assertTrue(messages().contains("Level 2"));
		// The second round gives 4*10*4*38 = 6080, bringing the total to 9120, past 9000.
		fourInARow(38);
		waitFor(() -> screen.level == 3);
		assertEquals(18000, screen.goal);
		assertTrue(messages().contains("Level 3"));
		// Messages remove themselves after 1.5 s.
		waitFor(() -> messages().isEmpty());
	}

	private void fourInARow(int number) {
		// Column 4 goes last, so the four meet only when it lands.
		drop(3, 2, number, 6);
		drop(6, 2, number, 6);
		drop(5, 2, number, 6);
		drop(4, 2, number, 6);
	}

	private List<String> messages() {
		return run(() -> {
			List<String> texts = new ArrayList<String>();
			for (MessageDialog m : findAll(stage().getRoot(), MessageDialog.class))
				texts.add(find(m, Label.class).getText().toString());
			return texts;
		});
	}
}
