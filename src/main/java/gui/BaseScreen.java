/*
 * Holds what every screen shares: its place and size on the canvas, an item list with its
 * selection and greyed flags, two soft-key labels with their enabled flags, and the listener that
 * gets the keys. draw moves the origin to (x, y) and lets the subclass paint from (0, 0). It then
 * moves the origin back so later drawing on the same Graphics is not offset. setMenuItems must
 * come before setItemGreyed, which writes into the array it allocates.
 */
package gui;

import javax.microedition.lcdui.Graphics;

/**
 * A screen shown on the game canvas: a selectable item list, two soft-key labels and a listener
 * that gets the keys. Subclasses draw themselves in drawScreen, at their own origin.
 */
public abstract class BaseScreen {

	protected GameCanvas canvas;
	protected int x;
	protected int y;
	protected int width;
	protected int height;

	protected int selectedIndex;
	protected String[] menuItems;
	protected boolean[] itemGreyed;
	protected boolean leftCommandEnabled = true;
	protected boolean rightCommandEnabled = true;
	protected byte currentPage;
	protected byte type;

	private ActionListener listener;
	private String selectLabel = "SELECT";
	private String backLabel = "BACK";

	public BaseScreen(GameCanvas canvas, int x, int y, int width, int height) {
		this.canvas = canvas;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void setListener(ActionListener listener) {
		this.listener = listener;
	}

	public final ActionListener getListener() {
		return listener;
	}

	/** Sets the items, none greyed, and selects the first; null clears them. */
	public final void setMenuItems(String[] items) {
		menuItems = items;
		itemGreyed = items == null ? null : new boolean[items.length];
		// Also resets the selection to the top, so a caller wanting another start row sets it
		// afterwards.
		selectedIndex = 0;
	}

	public final void setItemGreyed(int index, boolean greyed) {
		itemGreyed[index] = greyed;
	}

	public final void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/**
	 * The cast keeps the low byte only; an index above 127 comes back negative.
	 */
	public final byte getSelectedIndex() {
		return (byte) selectedIndex;
	}

	public final String getSelectedItem() {
		return menuItems[selectedIndex];
	}

	public final void scrollUp() {
		if (selectedIndex > 0) selectedIndex--;
	}

	/**
	 * Stops at the last item and does nothing when there are no items; scrollUp stops at 0.
	 */
	public final void scrollDown() {
		if (menuItems != null && selectedIndex < menuItems.length - 1) selectedIndex++;
	}

	public final void setSelectLabel(String label) {
		selectLabel = label;
	}

	public final void setBackLabel(String label) {
		backLabel = label;
	}

	public final String getLeftLabel() {
		return selectLabel;
	}

	public final boolean isLeftHighlighted() {
		return leftCommandEnabled;
	}

	public final String getRightLabel() {
		return backLabel;
	}

	public final boolean isRightHighlighted() {
		return rightCommandEnabled;
	}

	public void setPage(byte page) {
		currentPage = page;
	}

	public final int getType() {
		return type;
	}

	public final void draw(Graphics g) {
		g.translate(x, y);
		drawScreen(g);
		g.translate(-x, -y);
	}

	protected abstract void drawScreen(Graphics g);
}
