/*
 * Drives every screen outside gameplay. setMenu takes a menu id, resets the shared fields (title,
 * text lines, menu items, name input, command flags, stats visibility) and calls one show method
 * to fill in what that screen needs. handleKey passes raw key codes to the name entry handler. For
 * every other menu it maps the key to an action, scrolls on actions 0 and 1 and otherwise
 * dispatches on the current menu id. drawScreen paints from the same fields, or uses a separate
 * score layout for game over. Leaving a sub-screen calls setMenu with the main menu index of the
 * item that opened it, so the selection returns there.
 */
package midlet;

import game_engine.GameState;
import game_engine.PlayerStats;
import game_engine.ClothesWindow;

import gui.ActionListener;
import gui.BaseScreen;
import gui.GameCanvas;
import gui.KeyMapper;

import sound.SoundManager;

import utilities.MathUtil;
import utilities.TextDraw;
import utilities.TextInput;

import javax.microedition.lcdui.Graphics;

/**
 * The class responsible for all menus in the game.
 */
public class GameMenu extends BaseScreen implements ActionListener {

	/**
	 * Item order is relied on by the index switch in handleMainMenuKey and by the return indexes
	 * the other handlers pass to setMenu; index 0 is greyed when the canvas has no active game.
	 */
	private static final String[] MAIN_MENU_ITEMS = { 
		"RESUME GAME", "NEW GAME", "HIGH SCORES", "SOUND OPTIONS", 
		"INSTRUCTIONS", "ABOUT", "CREDITS" };

	private static final String[] SOUND_MENU_ITEMS = { "SOUND ON", "SOUND OFF" };

	private static final String[] INSTRUCTIONS_TEXT = { "YOU HAVE 30 DAYS TO",
		"BECOME THE RICHEST AND", "COOLEST RECORD DEALER",
		"IN KINGSTON!", "",
		"BUY AND SELL RECORDS", "TO MAKE MONEY AND BUY",
		"CLOTHES TO GET COOLER.", "LISTEN TO RUMOURS TO GET",
		"HINTS ON GOOD DEALS!", };

	private static final String[] ABOUT_TEXT = { "VERSION: V1.10 GOLD", "",
		"DEVELOPED BY EXAMPLE", "STUDIO, DISTRIBUTED BY",
		"SAMPLE PUBLISHER.", "",
		"COPYRIGHT (C) 2004", "EXAMPLE STUDIO", "",
		"FOR SUPPORT EMAIL", "SUPPORT@STUDIO.EXAMPLE",
		"WWW.GAME.EXAMPLE" };

	private static final String[] CREDITS_TEXT = { "THE DEVELOPER TEAM",
		"ALEX EXAMPLE, SAM", "SAMPLE, JORDAN DOE,",
		"CASEY ROE, ROBIN-LEE", "PLACEHOLDER, TAYLOR MOE,",
		"THE NOISE CREW AND JAMIE", "TESTER." };

	// menu id constants
	public static final int ID_MAIN_MENU = 0;
	/**
	 * These ids are private, so only this class can open those screens; setMenu and handleKey
	 * throw on any id outside 0 to 6.
	 */
	private static final int ID_NAME_INPUT = 1;
	private static final int ID_SOUND_MENU = 2;
	private static final int ID_INSTRUCTIONS = 3;
	private static final int ID_ABOUT = 4;
	private static final int ID_CREDITS = 5;
	private static final int ID_GAME_OVER = 6;

	private int menuId;
	private String title;
	private String[] textLines;
	private TextInput nameInput;

	// game over fields
	private int cool; // percent
	private int money;
	private int coolBonus;
	private int totalScore;
	/**
	 * One clothing value per slot, drawn by drawStats on every screen except the text screens.
	 */
	private int[] stats;
	private boolean showStats;

	public GameMenu(GameCanvas canvas, final int startMenuId, int selectedIndex) {
		super(canvas, 0, 0, 176, 220);

		// Send all actions to this class
		setListener(this);

		// Random stats until a game has ended
		stats = new int[3];
		// The menus draw the clothing column before any game has ended, so it needs values;
		// showGameOver replaces them with the player's actual clothing.
		stats[0] = 1 + TextDraw.random(5);
		stats[1] = 1 + TextDraw.random(5);
		stats[2] = 1 + TextDraw.random(5);

		// setMenu always passes its own index to showMainMenu, here 0, so the caller's index is
		// applied afterwards and only for the main menu.
		setMenu(startMenuId, 0);
		if(startMenuId == ID_MAIN_MENU) setSelectedIndex(selectedIndex);
	}

	/**
	 * Shows the menu corresponding to given ID.
	 */
	public final void setMenu(final int menuId, final int selectedIndex) {

		// Default for dialogs
		this.selectedIndex = 0;
		// Resetting every field first keeps state from the previous screen out of this one; for
		// example, leaving name entry nulls nameInput, so drawNameInput stops drawing it.
		this.title = null;
		this.textLines = null;

		this.menuId = menuId;
		showStats = true;
		nameInput = null;
		leftCommandEnabled = true;
		rightCommandEnabled = true;

		// clear menu items
		setMenuItems((String[]) null);

		switch(this.menuId) {
		case ID_MAIN_MENU:   showMainMenu(selectedIndex); break;
		case ID_NAME_INPUT:  showNameEntry();             break;
		case ID_SOUND_MENU:  showSoundMenu();             break;
		case ID_INSTRUCTIONS:showText("INSTRUCTIONS", INSTRUCTIONS_TEXT); break;
		case ID_ABOUT:       showText("ABOUT JAMAICAN DISCSTA", ABOUT_TEXT); break;
		case ID_CREDITS:     showText("CREDITS", CREDITS_TEXT); break;
		case ID_GAME_OVER:   showGameOver();              break;
		default:             throw new IllegalArgumentException("JDGameMenuManager.setMenu()");
		}
	}

	public final int getMenuId() {
		return this.menuId;
	}

	private final void showMainMenu(int selectedIndex) {
		setMenuItems(MAIN_MENU_ITEMS);
		setItemGreyed(0, !canvas.hasActiveGame());
		setSelectedIndex(selectedIndex);

		setSelectLabel("SELECT");
		setBackLabel("EXIT");
	}

	private final void showNameEntry() {
		this.title = "ENTER PLAYER NAME";
		nameInput = new TextInput();
		leftCommandEnabled = false;
		rightCommandEnabled = true;

		setSelectLabel("START GAME");
		setBackLabel("BACK");

		nameInput.load();
		// A saved name enables the start command at once; otherwise handleNameKey enables it after
		// the first key that leaves text.
		if(!nameInput.getText().equals("")) leftCommandEnabled = true;
	}

	private final void showSoundMenu() {
		this.title = "SOUND OPTIONS";
		setMenuItems(SOUND_MENU_ITEMS);

		setSelectLabel("SELECT");
		setBackLabel("BACK");
	}

	private final void showText(final String title, final String[] text) {
		this.showStats = false;

		this.title = title;
		this.textLines = text;

		setSelectLabel("");
		setBackLabel("BACK");
	}

	private final void showGameOver() {

		final HighScoreManager highScores = canvas.getMidlet().getHighScores();
		final PlayerStats player = canvas.getGame().getPlayer();

		// Calculate scores
		cool = MathUtil.toInt(MathUtil.multiply(MathUtil.divide(player.getCool(), PlayerStats.MAX_COOL),
				MathUtil.toFixed(100)));
		money = player.getMoney();
		coolBonus = cool * money / 100;
		totalScore = money + coolBonus;

		// Get stats
		stats = new int[]{ player.getClothes(0), player.getClothes(1), player.getClothes(2) };

		// Check highscore
		if(highScores.qualifies(totalScore)) {
			this.title = "HIGH SCORE";
			highScores.addEntry(totalScore, cool, player.getName());
			highScores.saveScores(); // Save the new score immediately
		} else {
			this.title = "GAME OVER";
		}

		setSelectLabel("PLAY AGAIN");
		setBackLabel("MAIN MENU");
	}

	public final void handleKey(int keyCode, final BaseScreen menu) {

		// Name entry skips KeyMapper because typing needs the raw key codes.
		if(this.menuId == ID_NAME_INPUT) { 
			handleNameKey(keyCode);  // only key handler needed for name entry
			return;
		}

		// Translate some keys
		final int action = KeyMapper.keyToAction(keyCode);

		// Actions 0 and 1 are handled by the base screen
		if(action == 0) {
			scrollUp();
			return;
		} else if(action == 1) {
			scrollDown();
			return;
		}

		// Sends key command to the right key handler
		switch(this.menuId) {
		case ID_MAIN_MENU:    handleMainMenuKey(action); break;
		case ID_SOUND_MENU:   handleSoundKey(action);    break;
		case ID_INSTRUCTIONS: handleTextKey(action);     break;
		case ID_ABOUT:        handleTextKey(action);     break;
		case ID_CREDITS:      handleTextKey(action);     break;
		case ID_GAME_OVER:    handleGameOverKey(action); break;
		default:              throw new IllegalArgumentException("JDGameMenuManager.keyPressed()");
		}
	}

	private final void handleMainMenuKey(final int action) {
		if(action == 5) JDMidlet.exitApp();
		if(action == 4) {
			switch(selectedIndex) {
			// Resume switches to the game and stops the music that the menu plays.
			case 0: canvas.showGame(); JDMidlet.getSound().stopMusic(); break; // resume
			case 1: setMenu(ID_NAME_INPUT, 0);              break; // New game
			case 2: canvas.setPanel(canvas.getMidlet().getHighScores()); break; // Show HighScores
			case 3: setMenu(ID_SOUND_MENU, 0);              break; // Show SoundMenu
			case 4: setMenu(ID_INSTRUCTIONS, 0);            break; // Instructions
			case 5: setMenu(ID_ABOUT, 0);                   break; // About
			// The default case covers index 6, Credits, and any other index.
			default:setMenu(ID_CREDITS, 0);                 break; // Credits
			}
		}
	}

	private final void handleNameKey(int keyCode) {
		// These key codes start a game with the typed name and are ignored while the name is
		// empty. The new GameState replaces any game already on the canvas, and the name is saved
		// so the next name entry preloads it.
		if(keyCode == -5 || keyCode == -6
				|| keyCode == 20 || keyCode == 21) {

			final String name = nameInput.getText();
			if(name.equals("")) return;

			final GameState game = new GameState(name, canvas);
			canvas.setGame(game);
			canvas.showGame();
			canvas.setPanel(game.getActions().buildActionsWindow());

			JDMidlet.getSound().playSound((byte)4, 1);

			nameInput.save();

		} else if((keyCode == -7 || keyCode == 22) && nameInput.getText().equals("")) {
			this.setMenu(ID_MAIN_MENU, 1);
		} else {
			// After each key the start command is enabled only while the text is non-empty.
			nameInput.keyPressed(keyCode);
			if(nameInput.getText().equals("")) {
				this.leftCommandEnabled = false;
			} else {
				this.leftCommandEnabled = true;
			}
		}
	}

	private final void handleSoundKey(final int action) {
		// Back returns to the main menu with SOUND OPTIONS selected; selecting an option leaves
		// this menu open.
		if(action == 5) this.setMenu(ID_MAIN_MENU, 3);
		if(action == 4) {
			final SoundManager sound = JDMidlet.getSound();
			if(selectedIndex == 0) {
				sound.setMuted(false);
				// Unmuting also restarts the music; muting only sets the flag.
				JDMidlet.getSound().startMusic(); // restart the music
			} else {
				sound.setMuted(true);
			}
		}
	}

	private final void handleTextKey(final int action) {
		if(action == 5) {
			switch(this.getMenuId()) {
			// Each text screen returns with its own main menu item selected: 4, 5 or 6.
			case ID_INSTRUCTIONS: this.setMenu(ID_MAIN_MENU, 4); break;
			case ID_ABOUT:        this.setMenu(ID_MAIN_MENU, 5); break;
			case ID_CREDITS:      this.setMenu(ID_MAIN_MENU, 6); break;
			}
		}
	}

	private final void handleGameOverKey(final int action) {
		if(action == 4) {
			// Get the old player name and create new screen
			final String name = canvas.getGame().getPlayer().getName();
			final GameState game = new GameState(name, canvas);
			canvas.setGame(game);
			canvas.setPanel(game.getActions().buildActionsWindow());
			canvas.showGame();
		}
		if(action == 5) {
			setMenu(ID_MAIN_MENU, 1);
		}
	}

	protected final void drawScreen(final Graphics g) {

		// The game over screen draws its own score layout and then adds the title and stats on
		// top.
		if(menuId == ID_GAME_OVER) {
			drawGameOverScreen(g);
			return;
		}

		drawTitle(g);
		drawTextLines(g);
		drawMenuItems(g);
		drawNameInput(g);

		if(showStats) drawStats(g);
	}

	private final void drawTitle(final Graphics g) {
		if(this.title != null) {
			TextDraw.drawCentered(title, 85, 60, g);
		}
	}
	private final void drawTextLines(final Graphics g) {
		if(this.textLines != null) TextDraw.drawLines(textLines, 35, 75, g);
	}

	private final void drawMenuItems(final Graphics g) {
		if(this.menuItems == null) return;

		for(int x = 0; x < menuItems.length; x++) {
			// Items are 8 pixels apart from y 75, so item 2 sits at y 91; the selection highlight
			// is checked first, so a selected greyed item is drawn as selected.
			final int y = 75 + x * 8;
			if(x == this.selectedIndex) {
				TextDraw.drawSelected(menuItems[x], 55, y, g);
			} else if(itemGreyed[x]) {
				TextDraw.drawGrey(menuItems[x], 55, y, g);
			} else {
				TextDraw.drawText(menuItems[x], 55, y,  g);
			}
		}
	}

	private final void drawNameInput(final Graphics g) {
		if(this.nameInput != null) {
			final String name = this.nameInput.getText();
			if(name.equals("")) {
				// The back label is reset on every draw so it follows the text: BACK while the
				// name is empty, CLEAR otherwise.
				this.setBackLabel("BACK");
				TextDraw.drawInput("...", 85, 75, g);
			} else {
				this.setBackLabel("CLEAR");
				TextDraw.drawInput(name, 85, 75, g);
			}
		}
	}

	private final void drawStats(final Graphics g) {
		final int x = 125;
		final boolean trimBlanks = true;

		// Draw the three stats
		for(int i = 0; i < stats.length; i++) {
			// Rows sit at y 70, 98 and 126; translating lets drawItem draw at its own origin, and
			// the reverse translate restores the origin for later drawing.
			int y = 70 + i * 28;
			g.translate(x, y);
			ClothesWindow.drawItem(i, stats[i], trimBlanks, g);
			g.translate(-x, -y);
		}
	}

	private final void drawGameOverScreen(final Graphics g) {

		// Draw score to the right of labels
		final int lx = 35;
		final int rx = 125;
		// Labels start at x 35 and values are right-aligned to x 125, giving two columns.
		TextDraw.drawGrey("MONEY", lx, 75, g);
		TextDraw.drawGrey("COOL ("+cool+"%)", lx, 83, g);
		TextDraw.drawGrey("COOL", lx, 83, g);
		TextDraw.drawGrey("TOTAL SCORE", lx, 102, g);

		TextDraw.drawRight("$ " + money, rx, 75, g);
		TextDraw.drawRight("" + coolBonus, rx, 83, g);
		TextDraw.drawRight("" + totalScore, rx, 102, g);

		// Draw a separator line
		g.setColor(0x000000);
		// A black bar 90 by 3 pixels with a one-pixel yellow line inset inside it separates the
		// cool row from the total row.
		g.fillRect(lx, 95, 90, 3);
		g.setColor(0xF0EA65);
		g.fillRect(lx + 1, 96, 88, 1);

		// Draw the title and the stats
		drawTitle(g);
		drawStats(g);
	}
}
