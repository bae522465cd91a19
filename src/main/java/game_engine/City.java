/*
 * Tracks which of the four places the player is at, supplies that place's action list and ground
 * image, and doubles as the travel menu. setLocation keeps the index, the ground image and a menu
 * of every other place in step. handleKey turns the chosen row back into a place index and moves
 * there. It then advances the game a day and closes the panel; the back key rebuilds the actions
 * window instead.
 */
package game_engine;

import gui.ActionListener;
import gui.BaseScreen;
import gui.GameCanvas;
import gui.KeyMapper;
import gui.MessagePanel;

import javax.microedition.lcdui.Image;

import utilities.TextDraw;

/**
 * The places of Kingston and where the player is. As a window it lists the other places; going to
 * one takes a day.
 */
public class City extends MessagePanel implements ActionListener {

	/**
	 * A place index is a position here; it also picks the ACTIONS row and the ground image, and
	 * Person sizes its per-place tables by this length.
	 */
	static final String[] NAMES = { "TRENCHTOWN", "THE DANCEHALL", "UPTOWN", "THE STREET" };

	/** What each place offers. ActionManager matches these literals by reference. */
	private static final String[][] ACTIONS = {
		{ "BUY & SELL RECORDS", "BUY WHITE LABEL", "CLOTHES STAND", "LISTEN TO RUMOURS",
			"GO SOMEWHERE ELSE", "VIEW CHARACTER", "VIEW HELP" },
		{ "GIVE WHITE LABEL TO DJ", "CLIMB THE DJ BOOTH", "LISTEN TO RUMOURS",
			"GO SOMEWHERE ELSE", "VIEW CHARACTER", "VIEW HELP" },
		{ "VINTAGE DISC STORE", "HIGH FASHION EMPORIUM", "VISIT PARTY ORGANIZER",
			"GO SOMEWHERE ELSE", "VIEW CHARACTER", "VIEW HELP" },
		{ "BUY & SELL RECORDS", "BUY WHITE LABEL", "CLOTHES CART", "LISTEN TO RUMOURS",
			"GO SOMEWHERE ELSE", "VIEW CHARACTER", "VIEW HELP" } };

	private static final Image SHADOW = TextDraw.loadImage("/images/shadow.png");

	private int location;
	private Image ground;

	public City(GameCanvas canvas, int location) {
		super(canvas);
		setTitle("GO SOMEWHERE ELSE");
		setListener(this);
		setLocation(location);
	}

	public final String[] getActions() {
		return ACTIONS[location];
	}

	public final String getLocationName(int index) {
		return NAMES[index];
	}

	public final int getLocationIndex() {
		return location;
	}

	public final Image getGround() {
		return ground;
	}

	public final Image getShadow() {
		return SHADOW;
	}

	public final void handleKey(int key, BaseScreen screen) {
		final int action = KeyMapper.keyToAction(key);
		if (action == 0) scrollUp();
		if (action == 1) scrollDown();
		// Rows below the current place keep their index and later rows shift by one: at location 1
		// the rows are places 0, 2, 3, so row 1 goes to place 2.
		if (action == 4) {
			// the list skips the current place
			setLocation(selectedIndex < location ? selectedIndex : selectedIndex + 1);
			// Comes after setLocation, so the new day's reset sees the new location index.
			canvas.getGame().nextDay();
			canvas.setPanel(null);
		}
		if (action == 5) canvas.setPanel(canvas.getGame().getActions().buildActionsWindow());
	}

	private final void setLocation(int location) {
		this.location = location;
		ground = TextDraw.loadImage("/images/ground" + location + ".png");
		final String[] others = new String[NAMES.length - 1];
		for (int i = 0; i < others.length; i++) {
			others[i] = NAMES[i < location ? i : i + 1];
		}
		setMenuItems(others);
	}
}
