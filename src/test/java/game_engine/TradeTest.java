/*
 * Trades records on the Person panel of buy and sell rows and checks how the money moves. The held
 * and price helpers read Person's arrays by reflection, because otherwise only the screen shows
 * these values. The rumour test repeats visits to place 0 until one artist is busy there. It then
 * makes the rumour spread no further and travels until the rumour is gone, checking the price
 * afterwards.
 */
package game_engine;

import static org.junit.Assert.*;

import org.junit.Test;

import gui.Phone;

public class TradeTest extends Phone {

	private static int[] held() throws Exception {
		return (int[]) field(game().getPerson(), "held");
	}

	private static int price(int artist) throws Exception {
		return ((int[]) field(game().getPerson(), "prices"))[artist];
	}

	@Test
	public void buyingAndSellingRecordsMovesTheMoney() throws Exception {
		newGame("2");
		final PlayerStats player = game().getPlayer();
		action("BUY & SELL RECORDS");
		assertSame(game().getPerson(), panel());
		press(DOWN);
		final int price = price(1);
		// Three buys and one sale leave two records, each bought at the same price.
		press(RIGHT, RIGHT, RIGHT, LEFT);
		assertEquals(2, held()[1]);
		assertEquals(2000 - 2 * price, player.getMoney());
		// Selling at the same visit returns the money to exactly 2000, so the buy and sell prices
		// are equal.
		press(SELECT); // sells all held
		assertEquals(0, held()[1]);
		assertEquals(2000, player.getMoney());
		press(LEFT); // none to sell
		assertEquals(2000, player.getMoney());
		// For example, at a price of 300 this buys 6 records and leaves 200.
		press(SELECT); // holding none, buys all the money allows
		assertEquals(2000 / price, held()[1]);
		assertEquals(2000 % price, player.getMoney());
		press(BACK);
		assertEquals(0, panel().getType());
	}

	@Test
	public void aBuyTheMoneyDoesNotAllowDoesNothing() throws Exception {
		newGame("2");
		final PlayerStats player = game().getPlayer();
		// Sets the money to exactly one dollar below artist 7's price.
		player.addMoney(price(7) - 1 - player.getMoney());
		action("BUY & SELL RECORDS");
		scrollTo(7);
		press(RIGHT);
		assertEquals(0, held()[7]);
		assertEquals(price(7) - 1, player.getMoney());
	}

	@Test
	public void aTuneRumourMakesItsArtistHotThereWithPricesSkyRocketing() throws Exception {
		newGame("2");
		final Person person = game().getPerson();
		game().getPlayer().addMoney(100000);
		int artist = -1;
		// Each pass reaches place 0 from another place so that a day passes, then hears a rumour,
		// until some artist is busy there.
		while (artist < 0) { // a juicy rumour spreads nothing: hear another
			if (game().getCity().getLocationIndex() == 0) goTo(3);
			goTo(0);
			action("LISTEN TO RUMOURS");
			press(BACK);
			for (int i = 0; i < 8; i++) if (person.isBusy(0, i)) artist = i;
		}
		final int before = price(artist);
		person.spreadRumour(0, artist, 2, 1);
		action("LISTEN TO RUMOURS"); // heard already: it spreads no more
		press(BACK);
		// Hearing the rumour again leaves its timer at 1.
		assertEquals(1, ((byte[][]) field(person, "timers"))[0][artist]);
		// Each round trip to place 3 and back advances the rumour, and the artist stays busy until
		// the rumour is gone.
		while (!person.isGone(0, artist)) {
			assertTrue(person.isBusy(0, artist));
			goTo(3);
			goTo(0);
		}
		assertTrue(price(artist) > before * 2);

		action("BUY & SELL RECORDS");
		scrollTo(artist);
		final int money = game().getPlayer().getMoney();
		press(RIGHT);
		// A buy at the raised price costs exactly that price.
		assertEquals(money - price(artist), game().getPlayer().getMoney());
	}
}
