/*
 * Drives the clothes stand, white-label and dub-plate deals with real key presses through the
 * Phone helpers, then reads the money, cool and held items from PlayerStats after each step. Each
 * test starts a new game under the name typed with key '2', so it begins with $2000 and cool 0, as
 * the first purchase below shows. Setter calls such as addMoney, addCool and buyWhiteLabel put the
 * player into a chosen state so that one outcome can be checked without waiting for it.
 */
package game_engine;

import static org.junit.Assert.*;

import org.junit.Test;

import gui.Phone;

public class DealsTest extends Phone {

	@Test
	public void boughtClothesAreWornAndChangeCoolAndMoney() throws Exception {
		newGame("2");
		final PlayerStats player = game().getPlayer();
		action("CLOTHES STAND");
		assertSame(game().getClothesWindow(), panel());
		assertEquals("CLOTHES STAND", field(panel(), "title"));
		// Money falls from 2000 to 1100, which shows that the hat costs its $900 and that a new
		// game starts with $2000.
		choose(4); // KANGOL HAT, $900, cool +20
		assertEquals(5, player.getClothes(0));
		assertEquals(1100, player.getMoney());
		assertEquals(20, player.getCool());
		// Choosing the item that is already worn charges nothing.
		choose(4); // worn already
		assertEquals(1100, player.getMoney());
		// At $40 this leaves 1060. Cool becomes -8 rather than 12, so the old hat's +20 is taken
		// away.
		choose(0); // STRAW HAT, $40, cool -8, replaces the hat
		assertEquals(1, player.getClothes(0));
		assertEquals(-8, player.getCool());
		// $1500 is more than the 1060 held, so slot 2 stays empty and the money is unchanged.
		choose(14); // DESIGNER BOOTS, $1500: too dear
		assertEquals(0, player.getClothes(2));
		assertEquals(1060, player.getMoney());
		press(BACK);
		assertEquals(0, panel().getType());
	}

	@Test
	public void aWhiteLabelGivenToTheDjPaysByItsResult() throws Exception {
		newGame("2");
		final PlayerStats player = game().getPlayer();
		// This brings the money to 3000, the base for the price checks below.
		player.addMoney(1000);
		action("BUY WHITE LABEL");
		// The price is read from the game because the test does not set it.
		final int price = (Integer) field(game(), "whiteLabelPrice");
		press(SELECT);
		assertTrue(player.hasWhiteLabel());
		assertEquals(3000 - price, player.getMoney());
		action("BUY WHITE LABEL"); // one at a time
		press(SELECT);
		assertEquals(3000 - price, player.getMoney());
		press(BACK);

		// The DJ action is only offered at place 1; action() throws anywhere else.
		goTo(1);
		final int[] pays = { 0, 5000, 8000 };
		for (int result = 0; result < 3; result++) {
			// The label is replaced with one of a forced result, so all three outcomes are checked
			// in turn. Money and cool are captured after this, so the label's cost does not affect
			// the check.
			player.sellWhiteLabel(0);
			player.buyWhiteLabel(result, 0);
			final int money = player.getMoney();
			final int cool = player.getCool();
			action("GIVE WHITE LABEL TO DJ");
			assertEquals(4, panel().getType());
			press(SELECT);
			// The panel type follows the result: 6, 7 or 8.
			assertEquals(6 + result, panel().getType());
			press(SELECT);
			assertEquals(money + pays[result], player.getMoney());
			assertEquals(result == 0, player.getCool() < cool);
			assertFalse(player.hasWhiteLabel());
		}
		action("GIVE WHITE LABEL TO DJ"); // the DJ sends the player away
		assertEquals(5, panel().getType());
		press(SELECT);
		assertEquals(5, panel().getType());
		press(BACK);
		assertEquals(0, panel().getType());
	}

	@Test
	public void thePartyGivesADubPlateThatTheBoothPaysFor() throws Exception {
		newGame("2");
		final PlayerStats player = game().getPlayer();
		goTo(2);
		action("VISIT PARTY ORGANIZER");
		assertEquals(9, panel().getType()); // the door slams below cool level 2
		press(BACK);

		// The cool lifts the player past the door. Money becomes 9000, which is still $1000 short
		// of the $10000 price.
		player.addCool(103);
		player.addMoney(7000);
		// Each pass goes to place 3 and back, so a day passes, until the organizer's panel, type
		// 11, appears.
		while (true) {
			action("VISIT PARTY ORGANIZER");
			if (panel().getType() == 11) break;
			assertEquals(10, panel().getType()); // the organizer is away today
			press(BACK);
			goTo(3);
			goTo(2);
		}
		press(SELECT); // $10000 is more than the money
		assertEquals(11, panel().getType());
		player.addMoney(1000);
		// With exactly 10000, two SELECTs make the purchase, and the money is left at 0.
		press(SELECT, SELECT);
		assertTrue(player.hasDubPlate());
		assertEquals(0, player.getMoney());
		action("VISIT PARTY ORGANIZER");
		assertEquals(10, panel().getType()); // one party a draw
		press(BACK);

		goTo(1);
		action("CLIMB THE DJ BOOTH");
		press(SELECT);
		assertEquals(16, panel().getType());
		press(SELECT);
		assertFalse(player.hasDubPlate());
		// Selling the plate at the booth pays 12000.
		assertEquals(12000, player.getMoney());
		action("CLIMB THE DJ BOOTH");
		assertEquals(15, panel().getType());
		press(BACK);
		assertEquals(0, panel().getType());
	}
}
