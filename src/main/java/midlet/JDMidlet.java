package midlet;

import gui.GameCanvas;
import game_engine.GameState;
import sound.SoundManager;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Class holds the core entries of the game.
 * Java ME expects these methods in this class to work properly.
 */
public class JDMidlet extends MIDlet {

	/** Singleton instance. */
	private static JDMidlet instance;

	private Display display;
	private GameCanvas gameScreen;
	private HighScoreManager highScores;
	private SoundManager sound;

	public JDMidlet() {
		// exitApp and getSound reach the MIDlet through this field, so they work only after the
		// platform has constructed this class.
		instance = this;
	}

	protected void startApp() {

		// startApp can run again after a pause; the null check means initialize runs only on the
		// first start.
		if(display == null) {
			this.display = Display.getDisplay(this);
			initialize();
		}

		// Always open the main menu when started
		gameScreen.openMenu(GameMenu.ID_MAIN_MENU, 0);
		display.setCurrent(gameScreen);
	}

	/** Loads saved data and creates the drawing panel. */
	private final void initialize() {
		// The start time is taken before any loading, so the two-second minimum includes the load
		// time.
		final long start = System.currentTimeMillis();

		// Create and set splash screen to hide initialization delays.
		final SplashScreen splashScreen = new SplashScreen("INITIALIZING");
		display.setCurrent(splashScreen);

		// Created before the managers because HighScoreManager and GameState.load both take the
		// canvas.
		gameScreen = new GameCanvas(this);

		splashScreen.setMessage("LOADING HIGHSCORES");
		highScores = new HighScoreManager(gameScreen);
		highScores.loadScores();

		splashScreen.setMessage("INITIALIZING SOUND");
		sound = new SoundManager();
		sound.init();
		sound.startMusic();

		splashScreen.setMessage("LOADING SAVED GAME");
		gameScreen.setGame(GameState.load(gameScreen));

		// Make sure the splash screen is shown at least two seconds
		final long minTime = 2000;
		// If loading took 1500 ms, the delay is 500 ms; if it took 2500 ms, the delay is negative
		// and there is no sleep.
		final long delay = minTime - (System.currentTimeMillis() - start);
		if(delay > 0) {
			splashScreen.setMessage("");
			try { Thread.sleep(delay); } catch(InterruptedException e) { }
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		System.gc();
		try { Thread.sleep(50); } catch(InterruptedException e) { }

		display.setCurrent(new SplashScreen("EXITING..."));

		sound.stopMusic();
		sound.close();

		// Timing starts after the sound is closed, so the minimum covers only the save step.
		final long start = System.currentTimeMillis();

		// Delete a finished game, save an unfinished one
		final GameState game = gameScreen.getGame();
		// The game is null when no game exists; then nothing is saved or deleted.
		if(game != null) {
			if(game.isFinished()) GameState.deleteSaved();
			else game.save();
		}

		// Make sure the splash screen is shown at least two seconds
		final long minTime = 2000;
		long delay = minTime - (System.currentTimeMillis() - start);
		if(delay > 0) {
			try { Thread.sleep(delay); } catch(InterruptedException e) { }
		}
	}

	/**
	 * Quits the game and notifies the device.
	 */
	public static final void exitApp() {
		// A key calls this on the event thread, which must stay free to show the exiting screen.
		new Thread() {
			public void run() {
		// destroyApp runs first so the game is saved before the device is told the MIDlet is gone.
		instance.destroyApp(true);
		instance.notifyDestroyed();
			}
		}.start();
	}

	/**
	 * Returns the high score list.
	 */
	public final HighScoreManager getHighScores() {
		return highScores;
	}

	/**
	 * Returns the sound manager.
	 */
	public static final SoundManager getSound() {
		return instance.sound;
	}
}
