package gui;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import game_engine.GameState;

/**
 * Base of the tests: runs the real MIDlet in MicroEmulator's Headless host, with file record stores in a
 * temporary home, and presses keys as a user does. Every key waits until the phone has handled it
 * and then paints the canvas, so a drawing fault fails the test. Each test class starts the MIDlet
 * with nothing saved and ends it.
 */
public class Phone {

	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -6, BACK = -7;

	private static final File HOME = new File(System.getProperty("java.io.tmpdir"), "record-dealer-test-" + System.nanoTime());

	static {
		System.setProperty("user.home", HOME.getPath());
		System.setProperty("java.awt.headless", "true");
	}

	/** Starts the MIDlet as a phone does, with nothing saved. */
	@BeforeClass
	public static void startFresh() throws Exception {
		if (MIDletBridge.getCurrentMIDlet() instanceof midlet.JDMidlet) exit();
		delete(new File(HOME, ".microemulator"));
		start();
	}

	/** Starts the MIDlet as a phone does; it returns once the main menu is shown. */
	public static void start() throws Exception {
		Headless.main(new String[] { "--rms", "file", "--appclassloader", "system", "midlet.JDMidlet" });
		sync();
	}

	/** Ends the MIDlet as EXIT on the main menu does, and waits until the phone is back at its launcher. */
	@AfterClass
	public static void exit() throws Exception {
		openMenu(0);
		display().keyPressed(BACK);
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof midlet.JDMidlet; i++) Thread.sleep(100);
	}

	/** Starts a new game from the main menu under a typed name, the last name cleared; the actions window opens. */
	public static void newGame(String keys) throws Exception {
		openMenu(1);
		press(SELECT);
		while (((utilities.TextInput) field(panel(), "nameInput")).getText().length() > 0) press(BACK);
		type(keys);
		press(SELECT);
	}

	/** Chooses an action of the current place, opening the actions window from the game view. */
	public static void action(String name) throws Exception {
		if (panel() == null) press(SELECT);
		final int index = java.util.Arrays.asList(game().getCity().getActions()).indexOf(name);
		if (index < 0) throw new AssertionError(name + " is not offered here");
		choose(index);
	}

	/** Goes to a place: a day passes and the game view shows. */
	public static void goTo(int place) throws Exception {
		final int here = game().getCity().getLocationIndex();
		action("GO SOMEWHERE ELSE");
		choose(place < here ? place : place - 1);
	}

	/** Selects the item at index of the current panel's list. */
	public static void choose(int index) throws Exception {
		scrollTo(index);
		press(SELECT);
	}

	public static void scrollTo(int index) throws Exception {
		for (int i = 0; i < 20; i++) press(UP);
		for (int i = 0; i < index; i++) press(DOWN);
	}

	/** Reads a private field, for state that only the screen shows. */
	public static Object field(Object object, String name) throws Exception {
		Class<?> type = object.getClass();
		while (true) {
			try {
				final Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) throw e;
			}
		}
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	public static GameCanvas canvas() {
		return (GameCanvas) current();
	}

	public static GameState game() {
		return canvas().getGame();
	}

	public static BaseScreen panel() throws Exception {
		final Field field = GameCanvas.class.getDeclaredField("panel");
		field.setAccessible(true);
		return (BaseScreen) field.get(canvas());
	}

	public static void press(int... keys) throws Exception {
		for (int key : keys) {
			display().keyPressed(key);
			sync();
		}
	}

	/** Types text on the keypad, waiting between presses of one key so each is a new letter. */
	public static void type(String keys) throws Exception {
		for (int i = 0; i < keys.length(); i++) {
			if (i > 0 && keys.charAt(i) == keys.charAt(i - 1)) Thread.sleep(1100);
			press(keys.charAt(i));
		}
	}

	/** Waits until the events before it are handled, then paints the current canvas. */
	public static void sync() throws Exception {
		final Throwable[] fault = new Throwable[1];
		final Object done = new Object();
		synchronized (done) {
			Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
				public void run() {
					try {
						if (current() instanceof GameCanvas) canvas().paint(Image.createImage(176, 220).getGraphics());
					} catch (Throwable e) {
						fault[0] = e;
					}
					synchronized (done) {
						done.notify();
					}
				}
			});
			done.wait(10000);
		}
		if (fault[0] != null) throw new AssertionError("painting failed", fault[0]);
	}

	/** Opens the main menu at an item, as PAUSE does. */
	public static void openMenu(int item) throws Exception {
		run(() -> canvas().openMenu(0, item));
	}

	/** Runs code on the phone's event thread, as the phone's own calls run. */
	public static void run(final Runnable code) throws Exception {
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(code);
		sync();
	}

	private static void delete(File file) {
		final File[] children = file.listFiles();
		if (children != null) for (File child : children) delete(child);
		file.delete();
	}
}
