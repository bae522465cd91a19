package game_engine;

import gui.ActionListener;
import gui.BaseScreen;
import gui.GameCanvas;
import gui.KeyMapper;
import gui.MessagePanel;

import javax.microedition.lcdui.Graphics;

import utilities.MathUtil;
import utilities.TextDraw;

/**
 * The artists, the price of their records at the current place and the records the player holds.
 * At each place an artist is normal, rumoured (a tune rumour spreads) or hot (prices sky-rocket)
 * until its days run out. As a window it is the record shop.
 */
public class Person extends MessagePanel implements ActionListener {

	private static final String[] NAMES = {
		"RANKING ROY", "SISTA MAVIS", "BIGGA DREAD", "LIKKLE KOOL", "JAH WISE",
		"QUEEN IVY", "DON TALLAWAH", "MIGHTY CRESS" };

	private static final int[] BASE_PRICES = { 40, 60, 90, 120, 150, 200, 260, 320 };

	private static final byte NORMAL = 0;
	private static final byte HOT = 1;
	private static final byte RUMOURED = 2;

	private static final int HOT_DAYS = 3;
	private static final int HOT_FACTOR = 5;

	/** Bytes that save writes. */
	static final int SIZE = NAMES.length * 8 + City.NAMES.length * NAMES.length * 2;

	private final int[] prices = new int[NAMES.length];
	private final int[] held = new int[NAMES.length];
	private final byte[][] states = new byte[City.NAMES.length][NAMES.length];
	private final byte[][] timers = new byte[City.NAMES.length][NAMES.length];
	private int artistIndex;

	public Person(GameCanvas canvas) {
		super(canvas);
		setTitle("RECORDS");
		setText(new String[] { "" });
		setMenuItems(NAMES);
		setSelectLabel("MAX");
		setListener(this);
	}

	/** Picks an artist at random; the party text names the last one picked. */
	public final int pickPerson() {
		artistIndex = TextDraw.random(NAMES.length);
		return artistIndex;
	}

	public final String nameOf(int index) {
		return NAMES[index];
	}

	public final int getArtistIndex() {
		return artistIndex;
	}

	/** A tune rumour is spreading about the artist at that place. */
	public final boolean isBusy(int place, int index) {
		return states[place][index] == RUMOURED;
	}

	/** The artist has already become hot at that place. */
	public final boolean isGone(int place, int index) {
		return states[place][index] == HOT;
	}

	/** Puts the artist in a state at a place; it changes when the days have passed. */
	public final void spreadRumour(int place, int index, int state, int days) {
		states[place][index] = (byte) state;
		timers[place][index] = (byte) days;
	}

	/** A day passes: rumours turn hot, hot artists cool down; then the prices at place are new. */
	final void newDay(int place) {
		for (int p = 0; p < states.length; p++) {
			for (int i = 0; i < NAMES.length; i++) {
				if (timers[p][i] > 0 && --timers[p][i] == 0) {
					states[p][i] = states[p][i] == RUMOURED ? HOT : NORMAL;
					timers[p][i] = (byte) (states[p][i] == HOT ? HOT_DAYS : 0);
				}
			}
		}
		for (int i = 0; i < NAMES.length; i++) {
			prices[i] = BASE_PRICES[i] * MathUtil.randomRange(70, 130) / 100 * (isGone(place, i) ? HOT_FACTOR : 1);
		}
	}

	public final void handleKey(int key, BaseScreen screen) {
		final int action = KeyMapper.keyToAction(key);
		final PlayerStats player = canvas.getGame().getPlayer();
		final int price = prices[selectedIndex];
		// a trade the money or the records held do not allow does nothing
		int amount = 0;
		if (action == 0) scrollUp();
		if (action == 1) scrollDown();
		if (action == 2) amount = -MathUtil.min(1, held[selectedIndex]);
		if (action == 3) amount = MathUtil.min(1, player.getMoney() / price);
		if (action == 4) amount = held[selectedIndex] > 0 ? -held[selectedIndex] : player.getMoney() / price;
		if (action == 5) canvas.setPanel(canvas.getGame().getActions().buildActionsWindow());
		held[selectedIndex] += amount;
		player.addMoney(-amount * price);
	}

	/** Each artist's row shows the price here and the records held. */
	protected final void drawScreen(Graphics g) {
		super.drawScreen(g);
		TextDraw.drawTextDim("PRICE", 118, itemY(0) - 12, g);
		TextDraw.drawTextDim("HELD", width - 8, itemY(0) - 12, g);
		for (int i = 0; i < NAMES.length; i++) {
			TextDraw.drawRight("$" + prices[i], 118, itemY(i), g);
			TextDraw.drawRight(String.valueOf(held[i]), width - 8, itemY(i), g);
		}
	}

	/** Writes SIZE bytes: held records, prices, then each place's states and timers. */
	final void save(byte[] data, int offset) {
		for (int i = 0; i < NAMES.length; i++) {
			TextDraw.writeInt(held[i], data, offset + i * 4);
			TextDraw.writeInt(prices[i], data, offset + (NAMES.length + i) * 4);
		}
		offset += NAMES.length * 8;
		for (int p = 0; p < states.length; p++, offset += NAMES.length * 2) {
			System.arraycopy(states[p], 0, data, offset, NAMES.length);
			System.arraycopy(timers[p], 0, data, offset + NAMES.length, NAMES.length);
		}
	}

	Person(byte[] data, int offset, GameCanvas canvas) {
		this(canvas);
		for (int i = 0; i < NAMES.length; i++) {
			held[i] = TextDraw.readInt(data, offset + i * 4);
			prices[i] = TextDraw.readInt(data, offset + (NAMES.length + i) * 4);
		}
		offset += NAMES.length * 8;
		for (int p = 0; p < states.length; p++, offset += NAMES.length * 2) {
			System.arraycopy(data, offset, states[p], 0, NAMES.length);
			System.arraycopy(data, offset + NAMES.length, timers[p], 0, NAMES.length);
		}
	}
}
