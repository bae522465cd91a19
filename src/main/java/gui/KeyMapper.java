package gui;

/**
 * This class provides helper methods for generic key mapping.
 * KeyMapper class is here to map all known key codes to actions.
 */
public class KeyMapper {
	/**
	 * Converts to screen action.
	 * 
	 * @param keyCode Keyboard code
	 * 
	 * @return Action code (0 up, 1 down, 2 left, 3 right,
	 *         4 left soft key, 5 right soft key, -1 unknown)
	 */
	public static final int keyToAction(int keyCode) {
		// Each action accepts several codes, including the digit characters: '2' up, '8' down, '4'
		// left, '6' right, '1' and '5' left soft, '3' right soft. Fire (-5) counts as the left
		// soft key.
		switch (keyCode) {
			case -7:
			case 22:
			case 51:
				return 5;
			case -6:
			case -5:
			case 20:
			case 21:
			case 49:
			case 53:
				return 4;
			case -4:
			case 5:
			case 54:
				return 3;
			case -3:
			case 2:
			case 52:
				return 2;
			case -2:
			case 6:
			case 56:
				return 1;
			case -1:
			case 1:
			case 50:
				return 0;
			default:
				return -1;
		}
	}
}
