package game_engine;

import gui.ActionListener;
import gui.BaseScreen;
import gui.GameCanvas;
import gui.KeyMapper;
import gui.MessagePanel;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import utilities.TextDraw;

/**
 * The clothes shops: five items for each of three slots (head, body, feet), each with a price and
 * an effect on cool. Buying an item wears it in its slot.
 */
public class ClothesWindow extends MessagePanel implements ActionListener {

	private static final int ITEMS_PER_SLOT = 5;

	private static final String[] NAMES = {
		"STRAW HAT", "BANDANA", "BASEBALL CAP", "RASTA TAM", "KANGOL HAT",
		"TOURIST SHIRT", "STRING VEST", "MESH SHIRT", "SILK SHIRT", "GOLD CHAINS",
		"SANDALS", "SNEAKERS", "CLARKS", "CROC SHOES", "DESIGNER BOOTS" };

	private static final int[] PRICES = {
		40, 90, 200, 450, 900,
		60, 120, 260, 600, 1200,
		30, 150, 350, 800, 1500 };

	private static final int[] COOL = {
		-8, 4, 8, 14, 20,
		-12, 5, 9, 15, 22,
		-6, 6, 12, 17, 24 };

	/** Item pictures: 24x24 tiles, a row a slot, a column an item; column 0 is nothing worn. */
	private static final Image SHEET = TextDraw.loadImage("/images/clothes.png");
	private static final int TILE = 24;

	public ClothesWindow(GameCanvas canvas) {
		super(canvas);
		setMenuItems(NAMES);
		setSelectLabel("BUY");
		setListener(this);
	}

	/** Opens the list at the given item. */
	public final void setStartIndex(int index) {
		setSelectedIndex(index);
	}

	/** Draws an item's picture at the origin; nothing worn draws nothing when trimBlanks is set. */
	public static final void drawItem(int slot, int item, boolean trimBlanks, Graphics g) {
		if (item == 0 && trimBlanks) return;
		g.drawRegion(SHEET, item * TILE, slot * TILE, TILE, TILE, Sprite.TRANS_NONE, 0, 0,
				Graphics.TOP | Graphics.LEFT);
	}

	static final int coolOf(int slot, int item) {
		return item == 0 ? 0 : COOL[slot * ITEMS_PER_SLOT + item - 1];
	}

	static final String nameOf(int slot, int item) {
		return NAMES[slot * ITEMS_PER_SLOT + item - 1];
	}

	public final void handleKey(int key, BaseScreen screen) {
		final int action = KeyMapper.keyToAction(key);
		if (action == 0) scrollUp();
		if (action == 1) scrollDown();
		if (action == 4) {
			final PlayerStats player = canvas.getGame().getPlayer();
			final int slot = selectedIndex / ITEMS_PER_SLOT;
			final int item = selectedIndex % ITEMS_PER_SLOT + 1;
			// worn already or too dear: nothing happens
			if (player.getClothes(slot) != item && player.getMoney() >= PRICES[selectedIndex]) {
				player.addMoney(-PRICES[selectedIndex]);
				player.setClothes(slot, item);
			}
		}
		if (action == 5) canvas.setPanel(canvas.getGame().getActions().buildActionsWindow());
	}

	/** Worn items are grey; the selected one is shown with its cool below the list. */
	protected final void drawScreen(Graphics g) {
		final PlayerStats player = canvas.getGame().getPlayer();
		for (int i = 0; i < NAMES.length; i++) {
			setItemGreyed(i, player.getClothes(i / ITEMS_PER_SLOT) == i % ITEMS_PER_SLOT + 1);
		}
		super.drawScreen(g);
		for (int i = 0; i < NAMES.length; i++) {
			TextDraw.drawRight("$" + PRICES[i], width - 8, itemY(i), g);
		}
		final int top = itemY(NAMES.length) + 4;
		g.translate(8, top);
		drawItem(selectedIndex / ITEMS_PER_SLOT, selectedIndex % ITEMS_PER_SLOT + 1, false, g);
		g.translate(-8, -top);
		final int cool = COOL[selectedIndex];
		TextDraw.drawText("COOL " + (cool > 0 ? "+" : "") + cool, 40, top + 10, g);
	}
}
