package gui;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game_engine.GameState;
import midlet.GameMenu;
import midlet.JDMidlet;

import utilities.TextDraw;

/**
 * Canvas for drawing game and menu.
 */
public class GameCanvas extends Canvas {
	// Parent
	private JDMidlet midlet;

	// Current game
	private GameState game;

	// State
	private BaseScreen panel;
	/**
	 * Null while the game screen is visible; openMenu reloads it.
	 */
	private Image background;
	private boolean gameVisible;
	/**
	 * Gates both key handling and drawing of the soft-key labels.
	 */
	private boolean inputEnabled;

	/**
	 * Creates the canvas for the given midlet.
	 */
	public GameCanvas(JDMidlet midlet) {
		this.setFullScreenMode(true);
		this.setFullScreenMode(true);

		// parent
		this.midlet = midlet;

		// state
		panel = null;
		game = null;
		gameVisible = false;
		inputEnabled = true;
		
		// Load background
		loadBackground("/images/game-menu-background.png");
	}

	/**
	 * Blocks input for delay milliseconds, then re-enables it and repaints so the labels reappear.
	 * Each call starts a new Timer thread, which ends once its task has run, and an earlier timer can
	 * re-enable input before a later delay ends.
	 */
	public final void pauseThenResume(long delay) {
		inputEnabled = false;
		final Timer timer = new Timer();
		TimerTask task = new TimerTask () { 
			public void run () { 
				inputEnabled = true; 
				repaint();
				serviceRepaints();
				timer.cancel();
			} 
		};
		timer.schedule(task, delay);
	}

	public final void disableInput() {
		inputEnabled = false;
	}

	public final void enableInput() {
		inputEnabled = true;
	}

	/**
	 * Sets current game.
	 * 
	 * @param game Current game.
	 */
	public final void setGame(GameState game) {
		this.game = game;
	}

	/**
	 * Returns current game.
	 * 
	 * @return Current game.
	 */
	public final GameState getGame() {
		return game;
	}

	public final boolean hasActiveGame() {
		if (game != null) {
			return !game.isFinished();
		}
		return false;
	}

	/**
	 * Switches to the game view only when an active game exists; otherwise it just repaints.
	 * Clearing the panel makes paint show the ACTIONS and PAUSE labels.
	 */
	public final void showGame() {
		if (hasActiveGame()) {
			gameVisible = true;
			background = null;
			panel = null;
		}
		repaint();
		serviceRepaints();
	}

	/**
	 * Sets panel to be shown.
	 * 
	 * @param panel Panel.
	 */
	public final void setPanel(BaseScreen panel) {
		this.panel = panel;
		repaint();
		serviceRepaints();
	}

	public final JDMidlet getMidlet() {
		return midlet;
	}

	/**
	 * Called by Display. Paints canvas.
	 * 
	 * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
	 */
	protected final void paint(Graphics graphics) {
		// set clip region
		graphics.setClip(0, 0, 176, 220);
		// gameVisible is set only by showGame, which requires a game, so game is non-null here.
		if (gameVisible) {
			// draw game screen
			graphics.drawImage(game.getCity().getGround(), 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(game.getCity().getShadow(), 0, 16, Graphics.TOP | Graphics.LEFT);
			// draw hud stuff
			graphics.setColor(0x000000);
			// The height runs past the screen; the clip keeps only the 16-row strip from y 204 to
			// 220 for the soft-key labels.
			graphics.fillRect(0, 204, 176, 220);
			HudRenderer.drawHud(game, graphics);
		} else {
			// draw menu screen
			graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		// draw panel, if any
		if (panel != null) {
			// panel background
			panel.draw(graphics);
			// left & right labels
			if (inputEnabled) {
				// Labels are hidden while input is disabled, so a pause shows no buttons.
				drawButtons(panel.getLeftLabel(), panel.isLeftHighlighted(), panel.getRightLabel(), panel.isRightHighlighted(), graphics);
			}
		} else {
			// left & right labels
			if (inputEnabled) {
				drawButtons("ACTIONS", true, "PAUSE", true, graphics);
			}
		}
	}

	/**
	 * Called by Display. Processes keystrokes.
	 * Passes keys to the visible panel's listener, otherwise
	 * handles the left and right soft keys.
	 * 
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	protected final void keyPressed(int key) {
		// check if pressing keys is enabled
		if (!inputEnabled) {
			return;
		}
		// is any panel visible?
		if (panel != null) {
			// pass the key to the panel's listener, if any
			ActionListener l = panel.getListener();
			if (l != null) {
				// handle keys, if possible
				l.handleKey(key, panel);
			}
		} else {
			// handle left and right button
			int action = KeyMapper.keyToAction(key);
			if (action == 4) {
				setPanel(game.getActions().buildActionsWindow());
			}
			if (action == 5) {
				openMenu(0, 0);
				JDMidlet.getSound().refresh();
			}
		}
		// update display's content
		repaint();
		serviceRepaints();
	}

	/**
	 * Called by Display. Processes repeated keystrokes.
	 * Repeats left and right keys.
	 * 
	 * @see javax.microedition.lcdui.Canvas#keyRepeated(int)
	 */
	protected final void keyRepeated(int key) {
		// only left and right keys repeat
		int action = KeyMapper.keyToAction(key);
		// Routing through keyPressed keeps the inputEnabled check for repeats.
		if (action == 2 || action == 3) {
			keyPressed(key);
		}
	}

	/**
	 * Hides the game screen and opens the game menu.
	 */
	public final void openMenu(int screenType, int panelType) {
		gameVisible = false;
		GameMenu menu = new GameMenu(this, screenType, panelType);
		loadBackground("/images/game-menu-background.png");
		setPanel(menu);
	}

	/**
	 * Loads bitmap from file.
	 * 
	 * @param file File name.
	 */
	private final void loadBackground(String file) {
		background = TextDraw.loadImage(file);
	}

	/**
	 * Draws button labels.
	 * 
	 * @param left Left button label.
	 * @param leftBright Left button bright border?
	 * @param right Right button label.
	 * @param rightBright Right button bright border?
	 * @param graphics Graphics.
	 */
	private final void drawButtons(String left, boolean leftBright, String right,
			boolean rightBright, Graphics graphics) {
		if (leftBright) {
			TextDraw.drawTextBright(left, 5, 207, graphics);
		} else {
			TextDraw.drawTextPlain(left, 5, 207, graphics);
		}
		if (rightBright) {
			TextDraw.drawRight(right, 171, 207, graphics);
		} else {
			TextDraw.drawTextDim(right, 171, 207, graphics);
		}
	}
}
