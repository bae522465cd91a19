/*
 * Renders strings pixel by pixel from a packed glyph table in one of four colours. Its wrappers
 * differ only in colour and in whether x is the left edge, right edge or centre. It also loads
 * images, failing with an unchecked exception, and gives random ints from one shared Random.
 * Big-endian ints and one-byte-per-char strings are read and written here for saved records.
 */
package utilities;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text in a built-in 3x5 pixel font, styled by colour, and holds the small helpers the game
 * shares: images, random numbers and the byte layout of saved records.
 */
public final class TextDraw {

	/**
	 * PLAIN is normal text, BRIGHT marks selection and highlights, GREY dims, and INPUT is used
	 * only by drawInput.
	 */
	private static final int PLAIN = 0xFFFFFF;
	private static final int BRIGHT = 0xF0EA65;
	private static final int GREY = 0x8C8C8C;
	private static final int INPUT = 0x65F0EA;

	/**
	 * A character's index here picks its GLYPHS entry; one not found draws nothing but still takes
	 * its 4-pixel cell.
	 */
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!\"$%&'\u2019()+,-./:?@";

	/** One glyph an entry: five octal digits, one a row from the top, each row 3 bits from the left. */
	private static final int[] GLYPHS = {
		025755, 065656, 034443, 065556, 074647, 074644, 034553, 055755, 072227, 011152,
		055655, 044447, 057755, 065555, 025552, 065644, 025563, 065655, 034216, 072222,
		055557, 055552, 055775, 055255, 055222, 071247,
		075557, 026227, 061247, 061216, 055711, 074616, 034757, 071222, 075757, 075716,
		022202, 055000, 036236, 051245, 025253, 022000, 022000, 012221, 042224, 002720,
		000024, 000700, 000002, 011244, 002020, 061202, 025743 };

	private static final Random RANDOM = new Random();

	private TextDraw() {
	}

	public static final void drawText(String text, int x, int y, Graphics g) {
		draw(text, x, y, PLAIN, g);
	}

	/**
	 * x is the right edge: "$40" is 3 characters, width 11, so at x 118 it starts at 107.
	 */
	public static final void drawRight(String text, int x, int y, Graphics g) {
		draw(text, x - width(text), y, PLAIN, g);
	}

	public static final void drawCentered(String text, int x, int y, Graphics g) {
		draw(text, x - width(text) / 2, y, PLAIN, g);
	}

	public static final void drawSelected(String text, int x, int y, Graphics g) {
		draw(text, x, y, BRIGHT, g);
	}

	public static final void drawTextBright(String text, int x, int y, Graphics g) {
		draw(text, x, y, BRIGHT, g);
	}

	public static final void drawHighlightedCentered(String text, int x, int y, Graphics g) {
		draw(text, x - width(text) / 2, y, BRIGHT, g);
	}

	public static final void drawGrey(String text, int x, int y, Graphics g) {
		draw(text, x, y, GREY, g);
	}

	public static final void drawTextPlain(String text, int x, int y, Graphics g) {
		draw(text, x, y, GREY, g);
	}

	/**
	 * Right-aligned like drawRight, unlike drawGrey and drawTextPlain, which start at x.
	 */
	public static final void drawTextDim(String text, int x, int y, Graphics g) {
		draw(text, x - width(text), y, GREY, g);
	}

	public static final void drawInput(String text, int x, int y, Graphics g) {
		draw(text, x - width(text) / 2, y, INPUT, g);
	}

	/** Draws the lines 8 pixels apart. */
	public static final void drawLines(String[] lines, int x, int y, Graphics g) {
		for (int i = 0; i < lines.length; i++) {
			drawText(lines[i], x, y + i * 8, g);
		}
	}

	public static final void drawNumber(int number, int x, int y, Graphics g) {
		drawText(String.valueOf(number), x, y, g);
	}

	/** The white label icon: placeholder art, a white square. */
	public static final void drawWhiteLabel(Graphics g) {
		g.setColor(PLAIN);
		g.fillRect(1, 1, 11, 11);
	}

	/** The dub plate icon: placeholder art, a dark square. */
	public static final void drawDubPlate(Graphics g) {
		g.setColor(0x303030);
		g.fillRect(1, 1, 11, 11);
	}

	public static final Image loadImage(String file) {
		try {
			return Image.createImage(file);
		} catch (IOException e) {
			// The failure is unchecked, so a missing file fails the static initializer of
			// whichever class loads it into a static field.
			throw new RuntimeException("TextDraw.loadImage(): " + file);
		}
	}

	/** Returns a random int from 0 to n - 1. */
	public static final int random(int n) {
		// n must be positive; Random.nextInt rejects 0 or less.
		return RANDOM.nextInt(n);
	}

	public static final int readInt(byte[] data, int offset) {
		// Big-endian; only the first byte keeps its sign, the others are masked to 0-255 so sign
		// extension cannot spill over: bytes 0, 0, 1, 0x2C give 300.
		return (data[offset] << 24) | ((data[offset + 1] & 0xFF) << 16)
				| ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
	}

	public static final void writeInt(int value, byte[] data, int offset) {
		for (int i = 0; i < 4; i++) {
			data[offset + i] = (byte) (value >> (24 - i * 8));
		}
	}

	public static final String readString(byte[] data, int offset, int length) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// Each byte becomes one char from 0 to 255; writeString keeps only a char's low byte,
			// so only those chars survive the round trip.
			text.append((char) (data[offset + i] & 0xFF));
		}
		return text.toString();
	}

	public static final void writeString(String text, byte[] data, int offset) {
		for (int i = 0; i < text.length(); i++) {
			data[offset + i] = (byte) text.charAt(i);
		}
	}

	/** Every character takes 3 pixels and a 1-pixel gap. */
	private static final int width(String text) {
		return text.length() * 4 - 1;
	}

	private static final void draw(String text, int x, int y, int color, Graphics g) {
		g.setColor(color);
		for (int i = 0; i < text.length(); i++) {
			final int index = CHARS.indexOf(text.charAt(i));
			final int glyph = index < 0 ? 0 : GLYPHS[index];
			for (int bit = 0; bit < 15; bit++) {
				// Step 0 tests bit 14, the top-left pixel; step k lands in column k % 3 and row k
				// / 3, so a glyph of 1 << 14 alone lights (x + i * 4, y).
				if ((glyph & (1 << (14 - bit))) != 0) {
					g.fillRect(x + i * 4 + bit % 3, y + bit / 3, 1, 1);
				}
			}
		}
	}
}
