/*
 * Drives the MIDlet's main menu, its text pages, the sound menu, the high-score reset and EXIT by
 * keys. It also tests HighScoreManager directly on fresh tables for ordering, qualifying and the
 * record layout. Before each test, the MIDlet is started again if an earlier test ended it, and
 * the main menu is opened at item 0, so the tests do not depend on their order.
 */
package midlet;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import gui.Phone;

import utilities.TextDraw;

public class MenuTest extends Phone {

	@Before
	public void mainMenu() throws Exception {
		if (!(MIDletBridge.getCurrentMIDlet() instanceof JDMidlet)) start();
		openMenu(0);
	}

	private static GameMenu menu() throws Exception {
		return (GameMenu) panel();
	}

	private static HighScoreManager highScores() {
		return ((JDMidlet) MIDletBridge.getCurrentMIDlet()).getHighScores();
	}

	@Test
	public void startsAtTheMainMenuWithResumeGreyedWithoutAGame() throws Exception {
		assertEquals(GameMenu.ID_MAIN_MENU, menu().getMenuId());
		assertNull(game());
		assertTrue(((boolean[]) field(menu(), "itemGreyed"))[0]);
		assertEquals("SELECT", menu().getLeftLabel());
		assertEquals("EXIT", menu().getRightLabel());
	}

	@Test
	public void textPagesOpenAndBackReturnsToTheirItem() throws Exception {
		// Main-menu items 4 to 6 open menus with ids one lower.
		for (int item = 4; item <= 6; item++) {
			choose(item);
			assertEquals(item - 1, menu().getMenuId()); // INSTRUCTIONS 3, ABOUT 4, CREDITS 5
			// UP, DOWN and SELECT on a page leave it open; only BACK returns.
			press(UP, DOWN, SELECT);
			assertEquals(item - 1, menu().getMenuId());
			press(BACK);
			assertEquals(GameMenu.ID_MAIN_MENU, menu().getMenuId());
			assertEquals(item, menu().getSelectedIndex());
		}
	}

	@Test
	public void soundOffMutesAndSoundOnUnmutes() throws Exception {
		choose(3);
		// In the sound menu, the second item mutes and also drops the music. UP and SELECT on the
		// first item unmute.
		press(DOWN, SELECT);
		assertEquals(Boolean.TRUE, field(JDMidlet.getSound(), "muted"));
		assertNull(field(JDMidlet.getSound(), "music"));
		press(UP, SELECT);
		assertEquals(Boolean.FALSE, field(JDMidlet.getSound(), "muted"));
		press(BACK);
		assertEquals(GameMenu.ID_MAIN_MENU, menu().getMenuId());
		assertEquals(3, menu().getSelectedIndex());
	}

	@Test
	public void resetAsksAndYesEmptiesTheTableForGood() throws Exception {
		// One entry gives the reset something to remove.
		highScores().addEntry(500, 10, "ANN");
		choose(2);
		assertSame(highScores(), panel());
		press(SELECT);
		// The confirmation opens on NO.
		assertEquals("NO", highScores().getSelectedItem());
		press(SELECT); // NO keeps the table
		assertEquals(1, field(highScores(), "count"));
		// SELECT opens the confirmation again, DOWN moves to YES, and the table empties.
		press(SELECT, DOWN, SELECT);
		assertEquals(0, field(highScores(), "count"));
		assertEquals("RESET", highScores().getLeftLabel());
		press(BACK);
		assertEquals(2, menu().getSelectedIndex());

		// After a restart the table is still empty, so the reset was saved.
		exit();
		start();
		assertEquals(0, field(highScores(), "count"));
	}

	@Test
	public void exitShowsExitingAndEndsTheMidlet() throws Exception {
		// BACK on the main menu is EXIT.
		display().keyPressed(BACK);
		Thread.sleep(500);
		assertEquals("EXITING...", field(current(), "message"));
		// Waits up to 5 s for the MIDlet to end.
		for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() instanceof JDMidlet; i++) Thread.sleep(100);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof JDMidlet);
	}

	@Test
	public void fullTableKeepsTheHighestFirstAndReplacesTheLowest() throws Exception {
		final HighScoreManager table = new HighScoreManager(canvas());
		// Fills all ten slots with scores 100 to 1000.
		for (int i = 1; i <= 10; i++) table.addEntry(i * 100, i, "P" + i);
		// With the table full, a score qualifies only if it is at least the lowest score, 100.
		assertFalse(table.qualifies(99));
		assertTrue(table.qualifies(100));
		// 550 goes between 600 and 500, and 100 drops off the end.
		table.addEntry(550, 55, "NEW");
		final int[] scores = (int[]) field(table, "scores");
		final String[] names = (String[]) field(table, "names");
		assertArrayEquals(new int[] { 1000, 900, 800, 700, 600, 550, 500, 400, 300, 200 }, scores);
		assertEquals("NEW", names[5]);
		assertEquals(55, ((int[]) field(table, "percents"))[5]);
		// 150 is below the lowest score, 200, so nothing changes.
		table.addEntry(150, 1, "LOW");
		assertEquals(200, scores[9]);
	}

	@Test
	public void scoresAreSavedInTheirRecordLayoutAndLoadBack() throws Exception {
		final HighScoreManager table = new HighScoreManager(canvas());
		table.addEntry(300, 30, "BOB");
		table.addEntry(700, 70, "ANNA");
		// Each record holds a 4-byte score, a 4-byte percent, a length byte and then the name.
		// Record 1 is the highest entry, 700 for ANNA.
		table.saveScores();

		final RecordStore store = RecordStore.openRecordStore("SCORE_RECORD_STORE", false);
		final byte[] first = store.getRecord(1);
		store.closeRecordStore();
		assertEquals(700, TextDraw.readInt(first, 0));
		assertEquals(70, TextDraw.readInt(first, 4));
		assertEquals(4, first[8]);
		assertEquals("ANNA", TextDraw.readString(first, 9, 4));

		// A fresh table loads both records in order, with BOB second.
		final HighScoreManager loaded = new HighScoreManager(canvas());
		loaded.loadScores();
		assertEquals(2, field(loaded, "count"));
		assertEquals("BOB", ((String[]) field(loaded, "names"))[1]);
		assertEquals(30, ((int[]) field(loaded, "percents"))[1]);
	}
}
