package gui;

/**
 * Receives the keys pressed while a screen it listens to is shown.
 */
public interface ActionListener {

	void handleKey(int key, BaseScreen screen);
}
