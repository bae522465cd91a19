package sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Music and sound effects as square-wave tones, played through the phone's media players. Where
 * the phone has no sound, a player fails and the game goes on silent.
 */
public class SoundManager {

	private static final int RATE = 8000;

	/** Tones in Hz of each sound id. */
	private static final short[][] SOUNDS = {
		{ 523, 659, 784, 1047 }, {}, { 392, 262 }, { 784, 1047 }, { 523, 659, 784 }, {},
		{ 330, 262, 196 }, { 1047 }, {}, {}, {}, { 659, 1047 }, { 523, 659, 784, 1047, 1319 } };

	/** The menu tune, looped. */
	private static final short[] MUSIC = {
		196, 0, 247, 294, 0, 294, 247, 0, 220, 0, 262, 330, 0, 330, 262, 0 };

	private byte[] musicData;
	private Player music;
	private boolean muted;

	public final void init() {
		musicData = wave(MUSIC, 180);
	}

	public final void startMusic() {
		if (muted || music != null) return;
		music = play(musicData, true);
	}

	public final void stopMusic() {
		if (music == null) return;
		try {
			music.stop();
			music.close();
		} catch (Exception e) {
			// the player is dropped all the same
		}
		music = null;
	}

	/** Restarts the menu music where it was stopped, unless muted. */
	public final void refresh() {
		startMusic();
	}

	/** Plays the tones of a sound id; length 0 gives a short click. */
	public final void playSound(byte id, int length) {
		if (!muted) play(wave(SOUNDS[id], length == 0 ? 40 : 120 * length), false);
	}

	public final void setMuted(boolean muted) {
		this.muted = muted;
		if (muted) stopMusic();
	}

	/** Silences everything for good. */
	public final void close() {
		setMuted(true);
	}

	private final Player play(byte[] data, boolean loop) {
		try {
			final Player player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
			if (loop) player.setLoopCount(-1);
			player.start();
			return player;
		} catch (Exception e) {
			return null; // no sound on this phone
		}
	}

	/** A WAV file, 8-bit mono, of the tones one after another; a tone of 0 is a rest. */
	private static final byte[] wave(short[] tones, int millis) {
		final int samples = RATE * millis / 1000;
		final int length = samples * tones.length;
		final byte[] data = new byte[44 + length];
		final String header = "RIFF    WAVEfmt                     data";
		for (int i = 0; i < header.length(); i++) data[i] = (byte) header.charAt(i);
		writeLittle(data, 4, 36 + length, 4);
		writeLittle(data, 16, 16, 4);
		writeLittle(data, 20, 1, 2); // PCM
		writeLittle(data, 22, 1, 2); // mono
		writeLittle(data, 24, RATE, 4);
		writeLittle(data, 28, RATE, 4);
		writeLittle(data, 32, 1, 2);
		writeLittle(data, 34, 8, 2);
		writeLittle(data, 40, length, 4);
		for (int i = 0; i < length; i++) {
			final int tone = tones[i / samples];
			final boolean high = tone != 0 && ((i % samples) * tone * 2 / RATE) % 2 == 0;
			data[44 + i] = (byte) (tone == 0 ? 128 : high ? 176 : 80);
		}
		return data;
	}

	private static final void writeLittle(byte[] data, int offset, int value, int bytes) {
		for (int i = 0; i < bytes; i++) data[offset + i] = (byte) (value >> (i * 8));
	}
}
