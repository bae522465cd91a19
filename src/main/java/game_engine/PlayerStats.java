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
 * The player: name, money, cool, the clothes worn, and the white label and dub plate carried. As a
 * window it shows all of these.
 */
public class PlayerStats extends MessagePanel implements ActionListener {

	/** Three full HUD bars. */
	public static final int MAX_COOL = MathUtil.scale(3);

	private static final int START_MONEY = 2000;

	/** Bytes that save writes before the name, the last of them the name's length. */
	static final int SIZE = 14;

	private String name;
	private int money = START_MONEY;
	private int cool;
	private final byte[] clothes = new byte[3];
	/** Quality of the white label carried, -1 for none. */
	private byte whiteLabel = -1;
	private boolean dubPlate;

	public PlayerStats(GameCanvas canvas, String name) {
		super(canvas);
		this.name = name;
		setTitle("VIEW CHARACTER");
		setSelectLabel("");
		setListener(this);
	}

	public final String getName() {
		return name;
	}

	public final int getMoney() {
		return money;
	}

	public final void addMoney(int amount) {
		money += amount;
	}

	public final int getCool() {
		return cool;
	}

	public final void addCool(int amount) {
		cool += amount;
	}

	/** 0 up to one full bar, 1 up to two, 2 above. */
	public final int getCoolLevel() {
		return cool > MathUtil.scale(2) ? 2 : cool > MathUtil.scale(1) ? 1 : 0;
	}

	public final int getClothes(int slot) {
		return clothes[slot];
	}

	/** Wears an item in its slot; its cool replaces the cool of the item taken off. */
	final void setClothes(int slot, int item) {
		cool += ClothesWindow.coolOf(slot, item) - ClothesWindow.coolOf(slot, clothes[slot]);
		clothes[slot] = (byte) item;
	}

	public final boolean hasWhiteLabel() {
		return whiteLabel >= 0;
	}

	/** 0 failure, 1 success, 2 bashment. */
	public final int getWhiteLabelResult() {
		return whiteLabel;
	}

	final void buyWhiteLabel(int quality, int price) {
		whiteLabel = (byte) quality;
		money -= price;
	}

	public final void sellWhiteLabel(int price) {
		whiteLabel = -1;
		money += price;
	}

	public final boolean hasDubPlate() {
		return dubPlate;
	}

	public final void setDubPlate(boolean dubPlate) {
		this.dubPlate = dubPlate;
	}

	/** The cool percent of the money, which the game-over screen adds to the score. */
	public final int getBonus() {
		final int percent = MathUtil.toInt(MathUtil.multiply(MathUtil.divide(cool, MAX_COOL), MathUtil.toFixed(100)));
		return percent * money / 100;
	}

	public final void handleKey(int key, BaseScreen screen) {
		if (KeyMapper.keyToAction(key) == 5) {
			canvas.setPanel(canvas.getGame().getActions().buildActionsWindow());
		}
	}

	protected final void drawScreen(Graphics g) {
		super.drawScreen(g);
		final String[] labels = { "NAME", "MONEY", "COOL", "WHITE LABEL", "DUB PLATE" };
		final String[] values = { name, "$ " + money, cool + " / " + MAX_COOL,
			hasWhiteLabel() ? "YES" : "NO", dubPlate ? "YES" : "NO" };
		for (int i = 0; i < labels.length; i++) {
			TextDraw.drawGrey(labels[i], 8, 20 + i * 8, g);
			TextDraw.drawRight(values[i], width - 8, 20 + i * 8, g);
		}
		for (int slot = 0; slot < clothes.length; slot++) {
			final int top = 68 + slot * 28;
			g.translate(8, top);
			ClothesWindow.drawItem(slot, clothes[slot], false, g);
			g.translate(-8, -top);
			TextDraw.drawText(clothes[slot] == 0 ? "NOTHING" : ClothesWindow.nameOf(slot, clothes[slot]), 40, top + 10, g);
		}
	}

	/** Writes SIZE bytes, then the name. */
	final void save(byte[] data, int offset) {
		TextDraw.writeInt(money, data, offset);
		TextDraw.writeInt(cool, data, offset + 4);
		System.arraycopy(clothes, 0, data, offset + 8, 3);
		data[offset + 11] = whiteLabel;
		data[offset + 12] = (byte) (dubPlate ? 1 : 0);
		data[offset + 13] = (byte) name.length();
		TextDraw.writeString(name, data, offset + SIZE);
	}

	PlayerStats(byte[] data, int offset, GameCanvas canvas) {
		this(canvas, TextDraw.readString(data, offset + SIZE, data[offset + 13]));
		money = TextDraw.readInt(data, offset);
		cool = TextDraw.readInt(data, offset + 4);
		System.arraycopy(data, offset + 8, clothes, 0, 3);
		whiteLabel = data[offset + 11];
		dubPlate = data[offset + 12] != 0;
	}
}
