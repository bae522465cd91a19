package gui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import utilities.TextDraw;

/**
 * A window over the game view: a title, a picture, lines of text and a list of items, drawn in
 * that order from the top.
 */
public class MessagePanel extends BaseScreen {

	/** Pictures are 32x32 tiles of one sheet, five by five. */
	private static final Image PICTURES = TextDraw.loadImage("/images/pictures.png");
	private static final int PICTURE_SIZE = 32;

	private String title;
	private String[] text;
	private int pictureColumn = -1;
	private int pictureRow;
	private int splitIndex = -1;
	private boolean splitBright;
	private int backgroundColor = 0x3a2c28;
	private int itemsTop;

	public MessagePanel(GameCanvas canvas) {
		super(canvas, 8, 20, 160, 182);
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setText(String[] text) {
		this.text = text;
	}

	public final void setImage(byte column, byte row) {
		pictureColumn = column;
		pictureRow = row;
	}

	/** Draws a line before the item at index, bright or dim. */
	public final void setSplitIndex(int index, boolean bright) {
		splitIndex = index;
		splitBright = bright;
	}

	public final void setType(byte type) {
		this.type = type;
	}

	public final void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	/** Returns the top of an item's row, for subclasses that draw beside the items. */
	protected final int itemY(int index) {
		return itemsTop + index * 8 + (splitIndex >= 0 && index >= splitIndex ? 4 : 0);
	}

	protected void drawScreen(Graphics g) {
		g.setColor(backgroundColor);
		g.fillRect(0, 0, width, height);
		int top = 6;
		if (title != null) {
			TextDraw.drawCentered(title, width / 2, top, g);
			top += 12;
		}
		if (pictureColumn >= 0) {
			g.drawRegion(PICTURES, pictureColumn * PICTURE_SIZE, pictureRow * PICTURE_SIZE, PICTURE_SIZE,
					PICTURE_SIZE, Sprite.TRANS_NONE, (width - PICTURE_SIZE) / 2, top, Graphics.TOP | Graphics.LEFT);
			top += PICTURE_SIZE + 6;
		}
		if (text != null) {
			TextDraw.drawLines(text, 8, top, g);
			top += text.length * 8 + 4;
		}
		itemsTop = top;
		if (menuItems == null) return;
		if (splitIndex >= 0) {
			g.setColor(splitBright ? 0xF0EA65 : 0x8C8C8C);
			g.fillRect(8, itemY(splitIndex) - 3, width - 16, 1);
		}
		for (int i = 0; i < menuItems.length; i++) {
			if (i == selectedIndex) {
				TextDraw.drawSelected(menuItems[i], 8, itemY(i), g);
			} else if (itemGreyed[i]) {
				TextDraw.drawGrey(menuItems[i], 8, itemY(i), g);
			} else {
				TextDraw.drawText(menuItems[i], 8, itemY(i), g);
			}
		}
	}
}
