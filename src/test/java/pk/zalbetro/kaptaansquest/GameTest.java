/*
 * Robolectric tests that drive Game the way the app does: build ChooseCharacter, click a character
 * button, then build Game from the intent that click started. Tests reach into Game's fields
 * (playerPosition, diceValue, sounds) and call takeTurn and checkGameProgress directly. They
 * advance the main looper so that posted and delayed work, such as the machine's move, runs in a
 * set order. Index 0 of playerPosition is player 1 and index 1 is player 2.
 */
package pk.zalbetro.kaptaansquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Squares the tests treat as beasts: landing on one sends a player back to 1, so none may ever
	 * be a resulting position.
	 */
	static final List<Integer> BEASTS = Arrays.asList(10, 28, 57, 75, 99);

	/**
	 * Stands in for the device's audio: MediaPlayer.create needs media info for its source.
	 */
	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * Taps a button of ChooseCharacter and starts the Game that it asks for.
	 */
	ActivityController<Game> play(int button) {
		ChooseCharacter choice = Robolectric
				.buildActivity(ChooseCharacter.class).setup().get();
		choice.findViewById(button).performClick();
		// getNextStartedActivity yields the intent that ChooseCharacter passed to startActivity,
		// so Game receives the same Kaptaan extra a real tap would send.
		return Robolectric.buildActivity(Game.class,
				shadowOf(choice).getNextStartedActivity()).setup();
	}

	boolean shows(Game game, int die) {
		return game.findViewById(die).getVisibility() == View.VISIBLE;
	}

	@Test
	public void eachCharacterRollsItsOwnDie() {
		Game kaptaan = play(R.id.player1).get();
		assertTrue(shows(kaptaan, R.id.die1) && !shows(kaptaan, R.id.die2));
		Game second = play(R.id.player2).get();
		assertTrue(shows(second, R.id.die2) && !shows(second, R.id.die1));
	}

	@Test
	public void aTurnMovesTheUserThenTheMachine() {
		Game game = play(R.id.player2).get();
		// The assertions below expect a move from 30 to land exactly on 30 plus the die value,
		// with no beast or door involved.
		game.playerPosition = new int[] { 30, 30 };
		game.findViewById(R.id.die2).performClick();
		// The second die2 click and the die1 click must change nothing; after idling, the checks
		// expect one move for the user and none yet for player 1.
		game.findViewById(R.id.die2).performClick();
		game.findViewById(R.id.die1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, game.playerPosition[0]);
		assertEquals(30 + game.diceValue, game.playerPosition[1]);
		assertEquals(Integer.toString(game.playerPosition[1]), ((TextView) game
				.findViewById(R.id.scoreP2)).getText().toString());
		assertTrue(shows(game, R.id.die1) && !shows(game, R.id.die2));
		// After two more seconds of looper time the machine's delayed turn has run, moving player
		// 1 by the latest diceValue, and the dice swap back to the user.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(30 + game.diceValue, game.playerPosition[0]);
		assertTrue(shows(game, R.id.die2) && !shows(game, R.id.die1));
	}

	Set<Integer> outcomes(Game game, int from) {
		Set<Integer> seen = new HashSet<>();
		// 300 turns make it very likely that every outcome a single turn can reach appears in the
		// set.
		for (int turn = 0; turn < 300; turn++) {
			game.playerPosition[0] = from;
			game.takeTurn(0);
			seen.add(game.playerPosition[0]);
		}
		return seen;
	}

	@Test
	public void takeTurnFollowsTheBoard() {
		Game game = play(R.id.player1).get();
		// From 98 the test expects only 1, 98 or 100: a roll to 99 hits a beast and goes to 1, an
		// exact roll to 100 is kept, and an overshoot leaves the player on 98.
		assertEquals(new HashSet<>(Arrays.asList(1, 98, 100)), outcomes(game, 98));
		for (int beast : BEASTS) {
			Set<Integer> seen = outcomes(game, beast - 1);
			assertTrue(seen.contains(1) && !seen.contains(beast));
		}
		// Squares the test treats as doors: from one below each, every outcome must be 1 or a
		// non-beast square from the door up to 100, and at least one must land more than five past
		// the door.
		for (int door : new int[] { 2, 27, 44, 69, 85 }) {
			boolean jumped = false;
			for (int p : outcomes(game, door - 1)) {
				assertTrue(p == 1 || p >= door && p <= 100 && !BEASTS.contains(p));
				jumped |= p > door + 5;
			}
			assertTrue(jumped);
		}
	}

	String endMessage(int button, int winner) {
		Game game = play(button).get();
		// Setting a position to 100 and calling checkGameProgress directly skips dice play; Game
		// must then finish and start GameEnd.
		game.playerPosition[winner] = 100;
		game.checkGameProgress();
		assertTrue(game.isFinishing());
		GameEnd end = Robolectric.buildActivity(GameEnd.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		assertEquals(GameEnd.class.getName(), end.getIntent().getComponent()
				.getClassName());
		return ((TextView) end.findViewById(R.id.result)).getText().toString();
	}

	@Test
	public void reachingHundredEndsTheGameAndTellsWhoWon() {
		// The user wins only when the winner index matches the chosen character: player1 button
		// with index 0, player2 button with index 1.
		assertEquals("You won!", endMessage(R.id.player1, 0));
		assertEquals("You won!", endMessage(R.id.player2, 1));
		assertEquals("You lost. The phone won.", endMessage(R.id.player1, 1));
	}

	@Test
	public void leavingMidTurnEndsTheGameAndItsSounds() {
		ActivityController<Game> controller = play(R.id.player1);
		Game game = controller.get();
		game.findViewById(R.id.die1).performClick();
		assertTrue(controller.pause().stop().get().isFinishing());
		controller.destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// With Kaptaan chosen, the machine is player 2, and it must still be on 1 after two
		// seconds, so destroying Game drops its pending move.
		assertEquals(1, game.playerPosition[1]);
		// Each of the three sounds must be released, which puts its player in the END state.
		for (int i = 0; i < 3; i++) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.sounds[i])
					.getState());
		}
	}
}
