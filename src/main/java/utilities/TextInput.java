package utilities;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Name entry on a phone keypad: repeated presses of one digit key within a second cycle through
 * its letters, '0' gives a space and the clear key removes the last letter.
 */
public class TextInput {

	private static final String STORE = "PLAYER_NAME";

	/** Letters of the keys '0' to '9'; '1' gives none. */
	private static final String[] KEY_LETTERS = {
		" ", "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ" };

	private static final int MAX_LENGTH = 10;
	private static final long TAP_DELAY = 1000;

	private final StringBuffer text = new StringBuffer();
	private int lastKey = -1;
	private long lastTime;
	private int tap;

	public final void keyPressed(int keyCode) {
		if (keyCode == -7 || keyCode == 22) {
			if (text.length() > 0) text.setLength(text.length() - 1);
			lastKey = -1;
			return;
		}
		if (keyCode < '0' || keyCode > '9' || KEY_LETTERS[keyCode - '0'].length() == 0) return;

		final String letters = KEY_LETTERS[keyCode - '0'];
		final long now = System.currentTimeMillis();
		if (keyCode == lastKey && now - lastTime < TAP_DELAY) {
			tap = (tap + 1) % letters.length();
			text.setCharAt(text.length() - 1, letters.charAt(tap));
		} else if (text.length() < MAX_LENGTH) {
			tap = 0;
			text.append(letters.charAt(0));
		} else {
			return;
		}
		lastKey = keyCode;
		lastTime = now;
	}

	public final String getText() {
		return text.toString();
	}

	/** Loads the last saved name; none saved leaves the text empty. */
	public final void load() {
		try {
			final RecordStore store = RecordStore.openRecordStore(STORE, false);
			final byte[] data = store.getRecord(1);
			store.closeRecordStore();
			text.setLength(0);
			text.append(TextDraw.readString(data, 0, data.length));
		} catch (RecordStoreException e) {
			// no name saved yet
		}
	}

	public final void save() {
		try {
			final RecordStore store = RecordStore.openRecordStore(STORE, true);
			final byte[] data = new byte[text.length()];
			TextDraw.writeString(getText(), data, 0);
			if (store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
			else store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			System.out.println("TextInput.save()\n" + e.toString());
		}
	}
}
