package game_engine;

import gui.ActionListener;
import gui.BaseScreen;
import gui.GameCanvas;
import gui.KeyMapper;
import gui.MessagePanel;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import utilities.TextDraw;

/**
 * One game: the days left, the place, the player, the artists, the rumour and the actions. It is
 * saved to one record and also keeps the white label seller's window.
 */
public class GameState implements ActionListener {

	private static final String STORE = "SAVED_GAME";
	private static final int DAYS = 30;

	/** White label hints, by quality: failure, success, bashment. */
	private static final String[] HINTS = { "IT SOUNDS WEAK.", "IT SOUNDS GOOD.", "IT'S A KILLER TUNE!" };

	private final GameCanvas canvas;
	private int daysLeft = DAYS;
	private boolean finished;
	private final City city;
	private final PlayerStats player;
	private final Person person;
	private final Rumour rumours;
	private final ActionManager actions;
	private final ClothesWindow clothes;
	private int whiteLabelQuality;
	private int whiteLabelPrice;

	public GameState(String name, GameCanvas canvas) {
		this.canvas = canvas;
		city = new City(canvas, 0);
		player = new PlayerStats(canvas, name);
		person = new Person(canvas);
		rumours = new Rumour(canvas);
		actions = new ActionManager(canvas);
		clothes = new ClothesWindow(canvas);
		// the rumour reads the game from the canvas
		canvas.setGame(this);
		arrive();
	}

	private GameState(byte[] data, GameCanvas canvas) {
		this.canvas = canvas;
		daysLeft = data[0];
		city = new City(canvas, data[1]);
		actions = new ActionManager(data, 2, canvas);
		rumours = new Rumour(data, 3, canvas);
		person = new Person(data, 6, canvas);
		player = new PlayerStats(data, 6 + Person.SIZE, canvas);
		clothes = new ClothesWindow(canvas);
	}

	/** Returns the saved game, or null when none is saved. */
	public static final GameState load(GameCanvas canvas) {
		try {
			final RecordStore store = RecordStore.openRecordStore(STORE, false);
			final byte[] data = store.getRecord(1);
			store.closeRecordStore();
			return new GameState(data, canvas);
		} catch (RecordStoreException e) {
			return null;
		}
	}

	public static final void deleteSaved() {
		try {
			RecordStore.deleteRecordStore(STORE);
		} catch (RecordStoreException e) {
			// nothing saved
		}
	}

	public final void save() {
		final byte[] data = new byte[6 + Person.SIZE + PlayerStats.SIZE + player.getName().length()];
		data[0] = (byte) daysLeft;
		data[1] = (byte) city.getLocationIndex();
		actions.saveState(data, 2);
		rumours.save(data, 3);
		person.save(data, 6);
		player.save(data, 6 + Person.SIZE);
		deleteSaved();
		try {
			final RecordStore store = RecordStore.openRecordStore(STORE, true);
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			System.out.println("GameState.save()\n" + e.toString());
		}
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void endGame() {
		finished = true;
	}

	/** A move to another place: a day passes and the place's prices, party and rumour are new. */
	final void nextDay() {
		daysLeft--;
		arrive();
	}

	private final void arrive() {
		person.newDay(city.getLocationIndex());
		actions.reset();
		rumours.initialize();
	}

	public final City getCity() {
		return city;
	}

	public final PlayerStats getPlayer() {
		return player;
	}

	public final Person getPerson() {
		return person;
	}

	public final Rumour getRumours() {
		return rumours;
	}

	public final ActionManager getActions() {
		return actions;
	}

	public final ClothesWindow getClothesWindow() {
		return clothes;
	}

	public final int getDaysLeft() {
		return daysLeft;
	}

	/**
	 * A new white label on offer, of a hidden quality: the cooler the player, the better the hint.
	 */
	public final MessagePanel getWhiteLabelWindow() {
		final int roll = TextDraw.random(10);
		whiteLabelQuality = roll < 4 ? 0 : roll < 8 ? 1 : 2;
		whiteLabelPrice = 1000 + 100 * TextDraw.random(16);
		final int level = player.getCoolLevel();
		// at level 1 the hint tells good from weak, and is wrong one time in four
		final String hint = level == 2 ? HINTS[whiteLabelQuality]
				: level == 0 ? "YOU CAN'T TELL IF IT'S GOOD."
				: HINTS[(whiteLabelQuality > 0) == (TextDraw.random(4) > 0) ? 1 : 0];
		final MessagePanel window = new MessagePanel(canvas);
		window.setTitle("BUY WHITE LABEL");
		window.setImage((byte) 0, (byte) 1);
		window.setListener(this);
		if (player.hasWhiteLabel()) {
			window.setText(new String[] { "YOU ALREADY CARRY A", "WHITE LABEL." });
			window.setSelectLabel("");
		} else {
			window.setText(new String[] { "A GUY OFFERS YOU A WHITE", "LABEL FOR $" + whiteLabelPrice + ".", "", hint });
			window.setSelectLabel("BUY");
		}
		return window;
	}

	/** Keys of the white label window: buy it if the money allows, or go back. */
	public final void handleKey(int key, BaseScreen screen) {
		final int action = KeyMapper.keyToAction(key);
		if (action == 4 && !player.hasWhiteLabel() && player.getMoney() >= whiteLabelPrice) {
			player.buyWhiteLabel(whiteLabelQuality, whiteLabelPrice);
		} else if (action != 5) {
			return;
		}
		canvas.setPanel(actions.buildActionsWindow());
	}
}
