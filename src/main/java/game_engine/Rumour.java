/*
 * Generates and shows one rumour about a person in the current city, then lets the player return
 * to the actions panel. initialize picks a subject who is neither busy nor gone in that city,
 * rolls whether the rumour is hot, and chooses its text. createPanel first runs tick, which for a
 * rumour that is not hot spreads it once and marks it shown, then builds a message panel with this
 * object as its key listener. save and the byte-array constructor keep only subject, hot and
 * shown, so createPanel rebuilds the text when it is null.
 */
package game_engine;

import gui.ActionListener;
import gui.BaseScreen;
import gui.GameCanvas;
import gui.KeyMapper;
import gui.MessagePanel;

import utilities.TextDraw;

public class Rumour implements ActionListener {
	// picture column and row
	private final static byte[] picture = new byte[] { 3, 4 };

	// canvas
	private GameCanvas canvas;

	// state variables
	// rumour subject
	private int subjectIndex;
	// generated rumour
	private String[] rumourLines;
	// is rumour juicy
	private boolean hot;
	private boolean shown;

	public Rumour(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void initialize() {
		GameState g = canvas.getGame();
		Person p = g.getPerson();
		int cityID = g.getCity().getLocationIndex();
		// pick a subject that is neither busy nor gone in this city
		while (true) {
			// Random picks repeat until one qualifies, so at least one person in the city must be
			// neither busy nor gone for the loop to end.
			subjectIndex = p.pickPerson();
			if (!p.isBusy(cityID, subjectIndex) && !p.isGone(cityID, subjectIndex)) {
				break;
			}
		}
		// juicy hot rumour?
		hot = (TextDraw.random(100) > 70);
		shown = false;
		// Built last because pickRumour reads both subjectIndex and hot.
		rumourLines = pickRumour();
	}

	public final MessagePanel createPanel() {
		// Spreading happens when the panel is first built, not in initialize.
		tick();
		MessagePanel panel = new MessagePanel(canvas);
		if (rumourLines == null) {
			rumourLines = pickRumour();
		}
		panel.setTitle("RUMOURS");
		panel.setText(rumourLines);
		panel.setImage(picture[0], picture[1]);
		panel.setSelectLabel("");
		panel.setListener(this);
		return panel;
	}

	public final void handleKey(int key, BaseScreen panel) {
		// right soft key: back to the actions panel
		if (KeyMapper.keyToAction(key) == 5) {
			MessagePanel actions = canvas.getGame().getActions().buildActionsWindow();
			canvas.setPanel(actions);
		}
	}

	private final void tick() {
		// already shown or hot rumour? ignore
		if (shown) {
			return;
		}
		if (hot) {
			return;
		}
		// tune rumour? spread
		GameState g = canvas.getGame();
		int cityID = g.getCity().getLocationIndex();
		// With random(3) giving 0 to 2, the timer is 2, 3 or 4.
		int timer = 2 + TextDraw.random(3);
		g.getPerson().spreadRumour(cityID, subjectIndex, 2, timer);
		// Marking it shown keeps later panel builds from spreading the same rumour again; the flag
		// survives save and load.
		shown = true;
	}

	private final String[] pickRumour() {
		Person p = canvas.getGame().getPerson();
		String[][] rumours = null;
		if (hot) {
			rumours = new String[][] {
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"I&I SHALL CONQUER AND", "BABYLON SHALL FALL!\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"WORKERS IN RUM FACTORIES", "ARE ANGRY. THERE WILL BE", "A MASSIVE STRIKE AND", "DEMONSTRATIONS IN THE", "STREETS.\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"POLICE ARE GOING IN WITH", "BULLDOZERS IN TRENCHTOWN.", "THE CITY COUNCIL WANTS TO", "CLEAN UP THE AREA AND", "THE POOR FOLKS WILL HAVE", "TO MOVE OUT.\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"" + p.nameOf(subjectIndex) + " WAS SEEN", "PASSED OUT IN THE STREET", "AFTER PARTYING WITH THE", "FORMER DANCEHALL QUEEN.\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"FEEL SORRY FI MAGA DOG,", "HIM TURN ROUND BITE YOU.\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"MAN, DID YOU SEE THE", "NEW DANCEHALL QUEEN", "COMPETITION WINNER? IS", "SHE HOT OR WHAT?\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"THEY SAY HIP-HOP IS THE", "NEW DANCEHALL MUSIC.\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"EVERYONE IS BUSY PRE-", "PARING FOR THE JONKANOO", "FESTIVAL.\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"ONE ONE COCO FILL BASKET.\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"WE LIKKLE BUT WE", "TALLAWAH.\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"I HEARD " + p.nameOf(subjectIndex), "GOT RIPPED OFF WORKING", "WITH A HIP-HOP GROUP!\"" }
			};
		} else {
			rumours = new String[][] {
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"MAN, DID YOU HEAR THE NEW", "TUNE BY WHAT'S THE NAME...", p.nameOf(subjectIndex) + "?", "THAT'S REALLY HOT!\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"" + p.nameOf(subjectIndex) + " IS", "GONNA BUST THE CHARTS WITH", "THAT NEW TUNE. MARK MY", "WORDS!\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"EVERYBODY'S TALKING ABOUT", "THIS VITAL NEW TUNE BY", p.nameOf(subjectIndex) + ". I HEAR", "IT'S REALLY HOT!\"" },
				new String[] { "YOU HEAR SOMEONE SAY:", "", "\"" + p.nameOf(subjectIndex) + " IS", "TOURING IN AFRICA! THAT'S", "REALLY HOT!\"" }
			};
		}
		// Needs random to return an index in [0, length).
		return rumours[TextDraw.random(rumours.length)];
	}
	
	public int getType() {
		return 3;
	}

	public final void save(byte[] data, int offset) {
		// The constructor reads this byte back sign-extended, so only subject indices 0 to 127
		// come back unchanged.
		data[offset]   = (byte) subjectIndex;
		data[offset+1] = (byte) (hot ? 1 : 0);
		data[offset+2] = (byte) (shown ? 1 : 0);
	}

	/**
	 * rumourLines stays null here, so createPanel picks the text again, and it can differ from the
	 * text seen before saving.
	 */
	public Rumour(byte[] data, int offset, GameCanvas canvas) {
		this(canvas);
		subjectIndex = data[offset + 0];
		hot = (data[offset + 1] != 0);
		shown = (data[offset + 2] != 0);
	}
}
