package gui;

import game_engine.GameState;
import game_engine.PlayerStats;

import javax.microedition.lcdui.Graphics;

import utilities.MathUtil;
import utilities.TextDraw;

public class HudRenderer {
	// render game HUD
	public static final void drawHud(GameState game, Graphics g) {
		drawName(game, g);
		drawCounters(game, g);
		drawDaysLeft(game, g);
		drawCoolBars(game, g);
		drawIcons(game, g);
	}
	
	// draw player name
	private static final void drawName(GameState game, Graphics g) {
		TextDraw.drawText(game.getPlayer().getName(), 28, 9, g);
	}

	// draw cash and bonus counters
	private static final void drawCounters(GameState game, Graphics g) {
		// cash
		PlayerStats stats = game.getPlayer();
		int cash = stats.getMoney();
		int bonus = stats.getBonus();
		TextDraw.drawNumber(cash, 98, 9, g);
		int length = (cash + "").length();
		// Each digit takes 3 pixels plus a 1-pixel gap: cash 250 has length 3, so x = 98 + 11 + 1
		// = 110. A minus sign counts as a digit.
		int x = 98 + (length * 3 + length - 1) + 1;
		// cool bonus
		g.setColor(0x000000);
		// Slash separator; the bonus starts 5 pixels to the right of x.
		g.drawLine(x + 3, 9, x, 13);
		TextDraw.drawNumber(bonus, x + 5, 9, g);
	}

	private static final void drawDaysLeft(GameState game, Graphics g) {
		int days = game.getDaysLeft();
		// A negative day count hides the counter.
		if (days >= 0) {
			TextDraw.drawNumber(days, 168, 9, g);		
		}
	}

	private static final void drawCoolBars(GameState game, Graphics g) {
		PlayerStats stats = game.getPlayer();
		int cool = stats.getCool();
		// draw cool as colored bars
		if (cool <= 0) {
			return; // no bars
		} else if (cool > PlayerStats.MAX_COOL) {
			// above maximum: a single red bar
			drawBar(0xff0000, 0, MathUtil.scale(3), g);
		} else {
			int level = stats.getCoolLevel();
			if (level == 2) {
				drawBar(0x00bb00, 0, MathUtil.scale(1), g);
				drawBar(0xffff00, 1, MathUtil.scale(1), g);
				drawBar(0xff0000, 2, cool - MathUtil.scale(2), g);
			} else if (level == 1) {
				drawBar(0x00bb00, 0, MathUtil.scale(1), g);
				drawBar(0xffff00, 1, cool - MathUtil.scale(1), g);
			} else {
				drawBar(0x00bb00, 0, cool, g);
			}
		}
	}

	/**
	 * Bars occupy three 51-pixel slots starting at x 21, 72 and 123.
	 */
	private static final void drawBar(int color, int index, int length, Graphics g) {
		// bar area
		int x = 21 + index * 51;
		int y = 1;

		// bar width, at least one pixel
		int w = Math.max(1, MathUtil.absolute(MathUtil.min(length, MathUtil.scale(51))));
		g.setColor(color);
		g.fillRect(x, y, w, 5);
	}
	
	// draw equipped items
	private static final void drawIcons(GameState game, Graphics g) {
		// white label and dub plate
		PlayerStats stats = game.getPlayer();
		// Icons sit 17 pixels down; the white label shifts the dub plate 13 pixels right. The
		// final translate must undo both shifts, or the origin is left moved for later drawing.
		g.translate(0, 17);
		int dx = 0;
		if (stats.hasWhiteLabel()) {
			TextDraw.drawWhiteLabel(g);
			dx += 13;
			g.translate(13, 0);	
		}
		if (stats.hasDubPlate()) {
			TextDraw.drawDubPlate(g);
		}
		g.translate(-dx, -17);
	}
}
