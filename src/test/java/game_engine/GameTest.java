/*
 * Walks whole games through the MIDlet: name entry into a new game, travel from place to place,
 * the help pages, running out of days into the high-score table, and saving an unfinished game
 * across exit and start. Tests that need a game begin with newGame, so none of them depends on
 * another test's state. timerThreads counts live threads whose names start with "Timer-", the name
 * java.util.Timer gives its threads. This lets a test see whether a timer has ended.
 */
package game_engine;

import static org.junit.Assert.*;

import gui.MessagePanel;
import gui.Phone;
import midlet.GameMenu;

import org.junit.Test;

public class GameTest extends Phone {

	private static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void nameEntryStartsANewGameAtTheFirstPlace() throws Exception {
		// Keys 5, 2, 6, 6 give J, A, M, M. type() waits 1.1 s between the two 6s, so the second
		// press adds a new M instead of cycling the first one to N.
		newGame("5266");
		final PlayerStats player = game().getPlayer();
		assertEquals("JAMM", player.getName());
		assertEquals(30, game().getDaysLeft());
		assertEquals(0, game().getCity().getLocationIndex());
		assertEquals(0, player.getCool());
		assertFalse(player.hasWhiteLabel() || player.hasDubPlate());
		assertEquals("BUY & SELL RECORDS", panel().getSelectedItem());
		// BACK from the actions window leaves the bare game view, where the panel is null. SELECT
		// opens the actions window again.
		press(BACK);
		assertNull(panel());
		press(SELECT);
		assertEquals(0, panel().getType());

		// The first BACK closes the actions window and the second one pauses.
		press(BACK, BACK); // PAUSE opens the main menu
		choose(1);
		assertTrue(panel().isLeftHighlighted()); // the last name is back
		assertEquals("CLEAR", panel().getRightLabel());
		// Four BACKs clear the four letters of JAMM. With the name empty, the right soft key reads
		// BACK instead of CLEAR.
		press(BACK, BACK, BACK, BACK);
		assertFalse(panel().isLeftHighlighted());
		press(SELECT); // START GAME does nothing without a name
		assertEquals("BACK", panel().getRightLabel());
		press(BACK);
		assertEquals(1, panel().getSelectedIndex());
		choose(0); // RESUME GAME
		assertNull(panel());
		assertEquals("JAMM", game().getPlayer().getName());
	}

	@Test
	public void goingSomewhereElseTakesADayAndRenewsThePlace() throws Exception {
		newGame("2");
		action("GO SOMEWHERE ELSE");
		assertSame(game().getCity(), panel());
		assertEquals("THE DANCEHALL", panel().getSelectedItem());
		press(BACK);
		assertEquals(0, panel().getType());

		// From place 0, goTo picks list index 1 because the current place is left out of the list.
		goTo(2);
		assertNull(panel());
		assertEquals(29, game().getDaysLeft());
		assertEquals(2, game().getCity().getLocationIndex());
		press(SELECT);
		assertEquals("VINTAGE DISC STORE", panel().getSelectedItem());
	}

	@Test
	public void viewCharacterAndHelpOpenAndGoBack() throws Exception {
		newGame("2");
		action("VIEW CHARACTER");
		assertSame(game().getPlayer(), panel());
		press(BACK);
		assertEquals("VIEW CHARACTER", panel().getSelectedItem());

		action("VIEW HELP");
		// Nine help items, so choose(8) opens the last one, WORLD.
		assertEquals(9, ((String[]) field(panel(), "menuItems")).length);
		choose(8);
		assertEquals("WORLD", field(panel(), "title"));
		press(BACK);
		assertEquals("WORLD", panel().getSelectedItem());
		press(SELECT, SELECT); // the page's DONE returns to the actions
		assertEquals(0, panel().getType());
	}

	@Test
	public void timeUpEndsTheGameIntoTheHighScoreTable() throws Exception {
		// Key 8 gives the name T.
		newGame("8");
		while (game().getDaysLeft() > 0) goTo(1 - game().getCity().getLocationIndex());
		action("GO SOMEWHERE ELSE");
		assertEquals("TIME IS UP!", field(panel(), "title"));
		press(BACK);
		assertEquals(0, panel().getType());
		// The timer count is taken before the game ends. After the 1.1 s wait, an equal count
		// shows that the timer which unblocks input has ended.
		final long timers = timerThreads();
		press(SELECT, SELECT);

		final GameMenu menu = (GameMenu) panel();
		assertEquals(6, menu.getMenuId());
		assertTrue(game().isFinished());
		assertEquals("HIGH SCORE", field(menu, "title"));
		// The game never traded, and the score equals the $2000 starting money.
		assertEquals(2000, field(menu, "totalScore"));
		final midlet.HighScoreManager table = canvas().getMidlet().getHighScores();
		assertEquals("T", ((String[]) field(table, "names"))[0]);

		Thread.sleep(1100); // input is blocked a second
		assertEquals(timers, timerThreads()); // and the timer that unblocks it has ended
		press(SELECT); // PLAY AGAIN
		assertEquals("T", game().getPlayer().getName());
		assertEquals(30, game().getDaysLeft());
	}

	@Test
	public void anUnfinishedGameIsSavedOnExitAndResumed() throws Exception {
		// Key 9 gives the name W.
		newGame("9");
		goTo(3);
		action("BUY & SELL RECORDS");
		// This buys one record of the first artist, which held[0] confirms after the resume.
		press(RIGHT);
		final int money = game().getPlayer().getMoney();
		game().getPlayer().addCool(60);

		// Exiting saves the unfinished game. After start, RESUME GAME is not greyed, and SELECT
		// restores the day, place, money, cool and name.
		exit();
		start();
		assertFalse(((boolean[]) field(panel(), "itemGreyed"))[0]);
		press(SELECT);
		assertNull(panel());
		assertEquals(29, game().getDaysLeft());
		assertEquals(3, game().getCity().getLocationIndex());
		assertEquals(money, game().getPlayer().getMoney());
		assertEquals(60, game().getPlayer().getCool());
		assertEquals("W", game().getPlayer().getName());
		action("BUY & SELL RECORDS");
		assertEquals(1, ((int[]) field(game().getPerson(), "held"))[0]);
		press(BACK);
		action("LISTEN TO RUMOURS");
		assertTrue(panel() instanceof MessagePanel);
	}

	@Test
	public void aFinishedGameIsNotResumed() throws Exception {
		newGame("7");
		// A game ended before exit is not offered again, so game() is null after start.
		game().endGame();
		exit();
		start();
		assertNull(game());
	}
}
