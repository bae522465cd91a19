/*
 * Runs the in-game actions menu as a chain of MessagePanel dialogs. Builder methods give each
 * panel a title, a picture pair, text and a numeric type, and register this object as its
 * listener. handleKey maps the raw key to a logical key, scrolls, then switches on the sender's
 * type to a handler that either builds the next panel and hands it to the canvas with setPanel, or
 * applies an outcome to the player's stats and returns to the actions menu. Flows chain by type:
 * white label 4 to 6–8, party 11 to 12–13, climb 14 to 16. The organizer flag and the two
 * remembered list rows are the state shared between visits.
 */
package game_engine;

import gui.ActionListener;
import gui.BaseScreen;
import gui.GameCanvas;
import gui.KeyMapper;
import gui.MessagePanel;
import midlet.JDMidlet;
import utilities.MathUtil;
import utilities.TextDraw;

/**
 * Drives the actions menu and every dialog it opens. Each dialog is a MessagePanel that reports
 * back to this listener, and its type number decides which handler in handleKey gets its keys.
 * Types run from 0 to 17, and 1 is not dispatched here.
 */
public class ActionManager implements ActionListener {

  /**
   * The help row the player picks is used directly as the index into this array, TOPIC_LAYOUTS and
   * TOPIC_TEXTS, so all three keep the same nine entries in the same order.
   */
  private static final String[] TOPIC_NAMES = {
    "TRADING RECORDS", "HOT RECORDS", "BUYING CLOTHES",
    "WHITE LABELS", "DUB PLATES", "SOUNDCLASH", "RUMOURS",
    "PARTY ORGANIZER", "WORLD"
  };

  /**
   * Each pair becomes the two arguments of setImage for the matching topic, e.g. topic 2, BUYING
   * CLOTHES, uses {4, 4}.
   */
  private static final byte[][] TOPIC_LAYOUTS = {
    {0, 0}, {0, 0}, {4, 4}, {0, 1}, {0, 2}, {1, 1}, {3, 4}, {3, 3}, {3, 0}
  };

  /**
   * Body lines per topic, each inner array handed whole to setText; empty strings give blank lines
   * between paragraphs.
   */
  private static final String[][] TOPIC_TEXTS = {
    { "BUY WITH RIGHT KEY, SELL", "WITH LEFT KEY. BUY OR SELL",
      "MAXIMUM AMOUNT WITH LEFT", "SOFT KEY.", "", "REMEMBER TO BUY CHEAP",
      "AND SELL EXPENSIVE!", "PRICES CHANGE WHEN", "YOU GO SOMWHERE ELSE." },
    { "WHEN AN ARTIST BECOMES", "HOT, PRICES FOR HIS OR HER", "RECORDS ARE SKY-ROCKETING.", "", "LISTENING TO RUMOURS CAN",
    "HELP YOU PREDICT WHEN AN", "ARTIST WILL BECOME HOT!" },
    { "CLOTHES ARE VERY IMPORTANT", "FOR YOUR STATUS. SOME", "CLOTHES MAKE YOU COOLER,",
    "SOME MAKE YOU LESS COOL!", "", "TO REACH MAXIMUM COOL,", "CLOTHES ARE NOT ENOUGH -", "YOU NEED MORE!" },
    { "A WHITE LABEL IS A RECORD", "WHERE THE ARTIST'S NAME",
    "HAS BEEN REMOVED.", "", "YOUR COOL HELPS YOU",
    "DECIDE IF A WHITE LABEL", "IS GOOD OR NOT.", "", "YOU GAIN COOL IF A DJ",
    "LIKES YOUR WHITE LABEL." },
    { "DUB PLATES ARE SPECIAL",
    "RECORDS MADE BY SOUND", "SYSTEMS TO BE PLAYED",
    "LOUD! THEY ARE USUALLY", "USED AT SOUNDCLASHES.",
    "", "YOU CAN GET DUB PLATES",
    "PLAYED BY CLIMBING THE",
    "DJ BOOTH IN THE DANCEHALL" },
    { "A SOUNDCLASH IS A MUSICAL", "BATTLE BETWEEN TWO RIVAL",
    "SOUND SYSTEMS (DJS AND", "THEIR CREWS)." },
    { "RUMOURS TRAVEL FAST IN", "KINGSTON! IF YOU LISTEN",
    "TO PEOPLE HANGING OUT", "YOU MAY HEAR USEFUL HINTS",
    "ABOUT ARTISTS WHO ARE", "ON THE VERGE OF GETTING",
    "REALLY POPULAR!" },
    { "THE LEGENDARY PARTY", "ORGANIZER PEOH DIDDY",
    "RUNS HIS BUSINESS FROM",
    "UPTOWN.", "", "IF YOU HIRE HIM TO THROW",
    "A PARTY FOR YOUR FRIENDS,",
    "THEY WILL SURELY SHOW BIG", "APPRECIATION!"},
    {"USE THE \"GO SOMEWHERE",
    "ELSE\" ACTION TO MOVE",
    "BETWEEN PLACES.",
    "", "DIFFERENT SPOTS HAVE",
    "DIFFERENT OPPORTUNITIES",
    "FOR BUYING, SELLING AND",
    "INTERACTING WITH PEOPLE!",
    "", "ONE MOVE TAKES ONE DAY!"
    }
  };

  /**
   * Type 5 text, shown when the player has no white label; only the back key leaves that window.
   */
  private static final String[] DJ_REFUSAL_TEXT = {
    "THE DJ TELLS YOU:",
    "",
    "\"HEY DISCSTA, COME BACK",
    "IF YOU HAVE A WHITE LABEL!\"",
    "", "HIS FRIENDS DRAG YOU AWAY",
    "FROM THE DJ BOOTH."
  };

  /**
   * Text for result 0, window type 6, which applyDealResult settles with a sale for 0 and a cool
   * loss.
   */
  private static final String[] FAILURE_TEXT = {
    "ONLY STUPID TOURISTS DANCE",
    "AND YOU SNEAK AWAY AS",
    "EVERYBODY GIGGLE...",
    "",
    "YOU FEEL LESS COOL", "THAN BEFORE!"
  };

  /**
   * The 5000 named here matches what applyDealResult pays for type 7.
   */
  private static final String[] SUCCESS_TEXT = {
    "THE CROWD LIKES IT AND THE",
    "DJ BUYS THE RECORD FOR",
    "5000 BUCKS!",
    "", "EVERYBODY IS LOOKING AT",
    "YOU WITH ADMIRATION.",
    "", "YOU GET COOLER!"
  };

  /**
   * Any result other than 0 or 1 lands here; the 8000 matches the type 8 payout.
   */
  private static final String[] BASHMENT_TEXT = {
    "THE CROWD GOES WILD!",
    "",
    "THE DJ BUYS THE RECORD",
    "FOR 8000 BUCKS AND YOU",
    "GET TO PLAY THE REST OF",
    "THE NIGHT!",
    "",
    "YOU GET MUCH COOLER!"
  };

  /**
   * Picture pair shared by the white label intro, the refusal and all three result windows.
   */
  private static final byte[] PLAY_LAYOUT = {0, 1};

  /**
   * Picture pair for every organizer window, from the door to the party outcome.
   */
  private static final byte[] PARTY_LAYOUT = {3, 3};

  /**
   * Type 9 text, shown whenever cool level is not 2.
   */
  private static final String[] DOOR_SLAMS_TEXT = {
    "THE DOOR SLAMS IN YOUR",
    "FACE!",
    "",
    "IT SEEMS PEOH DIDDY ONLY",
    "LIKES VERY COOL DISCSTAS.",
    "",
    "YOU NEED TO GET COOLER TO",
    "SEE HIM!"
  };

  /**
   * Type 10 text, shown at cool level 2 when the organizer flag is off or the player already holds
   * a dub plate.
   */
  private static final String[] ASSISTANT_TEXT = {
    "AN ASSISTANT SAYS:",
    "",
    "\"PEOH DIDDY IS SPENDING",
    "THE WEEK IN MIAMI, COME",
    "BACK LATER\"", "", "YOU CAN\u2019T HAVE THE PARTY",
    "RIGHT NOW. COME BACK", "ANOTHER DAY."
  };

  /**
   * Type 11 text, shown above the PARTY_PRICE_OPTIONS menu.
   */
  private static final String[] PARTY_PLANS_TEXT = {
    "PEOH DIDDY IS A BUSY",
    "MAN. HE WANTS TO KNOW",
    "YOUR PLANS RIGHT AWAY:",
    "", "\"HOW MUCH DO YOU",
    "WANT TO SPEND? DON\u2019T",
    "BE CHEAP, DISCSTA!\""
  };

  /**
   * Text for the 5000 party, type 13; the 10000 party builds its own text naming an artist.
   */
  private static final String[] PARTY_RESULT_TEXT = {
    "YOU SKANKY JOE AND THE",
    "GANG TRASH THE HOTEL ROOM",
    "AND DRINK TOO MUCH RUM.",
    "",
    "IN THE MORNING YOU STAGGER",
    "OUT WITH A HEADACHE.",
    "", "YOU GAIN COOL!"
  };

  /**
   * Order matters: handlePartyWindow treats row 0 as the 10000 party and any other row as the 5000
   * party.
   */
  private static final String[] PARTY_PRICE_OPTIONS = {
    "$10000", "$5000"
  };

  /**
   * Picture pair for the climb windows, types 14 to 16.
   */
  private static final byte[] CLIMB_LAYOUT = {0, 2};

  /**
   * Type 14 text, shown only when the player holds a dub plate; confirming it leads on to
   * DUB_PLATE_TEXT.
   */
  private static final String[] TAKEOVER_TEXT = {
    "YOU THROW THE DJ FROM",
    "THE BOOTH, CLIMB INSIDE",
    "AND SHOUT:",
    "",
    "\"REMOVE YA! THIS IS",
    "A TAKEOVER!\"",
    "", "YOUR DUB PLATE STARTS",
    "SPINNING AND YOU CHECK",
    "THE CROWD'S REACTION..."
  };

  /**
   * Type 15 text; only the back key leaves it.
   */
  private static final String[] CLIMB_REFUSED_TEXT = {
    "YOU TRY TO CLIMB THE",
    "DJ BOOTH, BUT GET PUSHED",
    "AWAY BY THE DJ\u2019S FRIENDS.",
    "THEY SHOUT:",
    "",
    "\"COME BACK WHEN YOU",
    "HAVE A DUB PLATE!\""
  };

  /**
   * The 12000 named here is what handleClimbSuccess adds on confirm.
   */
  private static final String[] DUB_PLATE_TEXT = {
    "THE DJ CRAWLS BACK INTO",
    "THE BOOTH AND IS",
    "ABSOLUTELY RAVING ABOUT",
    "THE TUFF RIDDIM!",
    "",
    "HE GIVES YOU 12000 BUCKS",
    "FOR THE DUB PLATE!",
    "", "YOU GET COOLER!"
  };

  /**
   * Sole line of the type 17 window, shown when the player tries to move with no days left.
   */
  private static final String[] OUT_OF_TIME_TEXT = {
    "NO DAYS LEFT. COME TO JAH!"
  };

  /**
   * organizerAvailable is the only field written by saveState; listIndex and helpIndex are not persisted.
   */
  private GameCanvas engine;
  /**
   * Decides whether a cool-level-2 player sees the party plans; reset draws it and a finished
   * party clears it.
   */
  private boolean organizerAvailable;
  /**
   * Highlighted row of the actions menu, kept so reopening the menu returns to the last choice.
   */
  private int listIndex;
  /**
   * Highlighted row of the help topics list, kept so leaving a topic returns to the same row.
   */
  private int helpIndex;

  /**
   * Leaves organizerAvailable false and both rows at 0 until reset gives the organizer flag its
   * random start.
   */
  public ActionManager(GameCanvas canvas) {
    engine = canvas;
  }

  /**
   * Turns the organizer on when TextDraw.random(100) returns below 80, and puts both menus back on
   * their first row.
   */
  public final void reset() {
    organizerAvailable = TextDraw.random(100) < 80;
    listIndex = 0;
    helpIndex = 0;
  }

  /**
   * Lists the current location's actions under its name and reselects listIndex; the split index
   * is the action count minus two, e.g. 7 actions gives 5. Most handlers end by returning here.
   */
  public final MessagePanel buildActionsWindow() {
    City city = engine.getGame().getCity();
    String[] locationActions = city.getActions();
    MessagePanel window = new MessagePanel(engine);
    window.setTitle(city.getLocationName(city.getLocationIndex()));
    window.setMenuItems(locationActions);
    window.setSplitIndex(locationActions.length - 2, false);
    window.setType((byte) 0);
    window.setBackgroundColor(0x2a201d);
    window.setListener(this);
    window.setSelectedIndex(listIndex);
    return window;
  }

  /**
   * Type 2 list of TOPIC_NAMES with the row from helpIndex reselected.
   */
  private final MessagePanel buildHelpWindow() {
    MessagePanel window = new MessagePanel(engine);
    window.setTitle("HELP TOPICS");
    window.setImage((byte) 4, (byte) 3);
    window.setMenuItems(TOPIC_NAMES);
    window.setType((byte) 2);
    window.setListener(this);
    window.setSelectedIndex(helpIndex);
    return window;
  }

  /**
   * topicIndex must lie in 0..8; a value outside that throws ArrayIndexOutOfBoundsException at the
   * TOPIC_LAYOUTS lookup. DONE goes to the actions menu and back goes to the help list.
   */
  private final MessagePanel buildTopicWindow(int topicIndex) {
    byte[] layout = TOPIC_LAYOUTS[topicIndex];
    MessagePanel window = new MessagePanel(engine);
    window.setTitle(TOPIC_NAMES[topicIndex]);
    window.setImage(layout[0], layout[1]);
    window.setText(TOPIC_TEXTS[topicIndex]);
    window.setType((byte) 3);
    window.setSelectLabel("DONE");
    window.setListener(this);
    return window;
  }

  /**
   * With a white label the intro is type 4, names the player and hides the back label; without one
   * it is type 5 with an empty select label. Nothing is sold here; the sale waits for
   * applyDealResult.
   */
  private final MessagePanel buildWhiteLabelWindow() {
    MessagePanel window;
    PlayerStats player = engine.getGame().getPlayer();
    window = new MessagePanel(engine);
    window.setTitle("PLAY WHITE LABEL");
    window.setImage(PLAY_LAYOUT[0], PLAY_LAYOUT[1]);
    window.setListener(this);
    if (player.hasWhiteLabel()) {
      String[] introLines = {"YOU GIVE YOUR WHITE LABEL",
                             "TO THE DJ.", "", "HE INTRODUCES THE TUNE AS",
                             (player.getName() + "'S SPECIAL!"),
                             "", "YOU NERVOUSLY AWAIT THE",
                             "CROWD\u2019S REACTION..."
                            };
      window.setType((byte) 4);
      window.setText(introLines);
      window.setSelectLabel("CONTINUE");
      window.setBackLabel("");
    } else {
      window.setType((byte) 5);
      window.setText(DJ_REFUSAL_TEXT);
      window.setSelectLabel("");
    }
    return window;
  }

  /**
   * Maps result to type: 0 gives 6, 1 gives 7, anything else 8. The sound plays as soon as the
   * window is built, while the stats change only when the player confirms.
   */
  private final MessagePanel buildResultWindow(int result) {
    MessagePanel window;
    window = new MessagePanel(engine);
    window.setImage(PLAY_LAYOUT[0], PLAY_LAYOUT[1]);
    window.setListener(this);
    window.setSelectLabel("CONTINUE");
    window.setBackLabel("");
    switch (result) {
    case 0:
      window.setTitle("FAILURE");
      window.setText(FAILURE_TEXT);
      window.setType((byte) 6);
      JDMidlet.getSound().playSound((byte) 2, 1);
      break;
    case 1:
      window.setTitle("SUCCESS");
      window.setText(SUCCESS_TEXT);
      window.setType((byte) 7);
      JDMidlet.getSound().playSound((byte) 11, 1);
      break;
    default:
      window.setTitle("BASHMENT");
      window.setText(BASHMENT_TEXT);
      window.setType((byte) 8);
      JDMidlet.getSound().playSound((byte) 0, 1);
      break;
    }
    return window;
  }

  /**
   * Chooses one of three windows from cool level, the organizer flag and the dub plate; only type
   * 11 carries a menu.
   */
  private final MessagePanel buildPartyWindow() {
    MessagePanel window;
    PlayerStats player = engine.getGame().getPlayer();
    window = new MessagePanel(engine);
    window.setListener(this);
    window.setTitle("THROW A PARTY");
    window.setImage(PARTY_LAYOUT[0], PARTY_LAYOUT[1]);
    // Only cool level 2 gets past the door. The plans are offered only while organizerAvailable holds and
    // the player has no dub plate, so a party never adds a second plate.
    if (player.getCoolLevel() != 2) {
      window.setText(DOOR_SLAMS_TEXT);
      window.setType((byte) 9);
      window.setSelectLabel("");
    } else if (organizerAvailable && !player.hasDubPlate()) {
      window.setText(PARTY_PLANS_TEXT);
      window.setType((byte) 11);
      window.setMenuItems(PARTY_PRICE_OPTIONS);
    } else {
      window.setText(ASSISTANT_TEXT);
      window.setType((byte) 10);
      window.setSelectLabel("");
    }
    return window;
  }

  /**
   * The result byte becomes the window type, so callers pass 12 or 13; any value other than 12
   * gets the plain party text. For 12 the text names the artist at the game Person's
   * getArtistIndex.
   */
  private final MessagePanel buildPartyResultWindow(byte result) {
    MessagePanel window;
    window = new MessagePanel(engine);
    window.setTitle("THROW A PARTY");
    window.setImage(PARTY_LAYOUT[0], PARTY_LAYOUT[1]);
    window.setListener(this);
    window.setType(result);
    if (result == 12) {
      Person artist = engine.getGame().getPerson();
      String[] liveText = {
        "LOADS OF ARTISTS, DJS",
        "AND DISCSTAS TURN UP.",
        "THIS IS ONE OF THE BEST",
        "PARTIES OF THE YEAR!",
        "",
        "THE CHAMPAGNE FLOWS",
        ("AND " + artist.nameOf(artist.getArtistIndex())),
        "TOASTS OVER A DUB PLATE",
        "WHICH YOU GET IN THE END!"
      };
      window.setText(liveText);
    } else { // i.e. 13
      window.setText(PARTY_RESULT_TEXT);
    }
    window.setSelectLabel("CONTINUE");
    window.setBackLabel("");
    return window;
  }

  /**
   * A held dub plate opens the type 14 takeover; otherwise the type 15 refusal.
   */
  private final MessagePanel buildClimbWindow() {
    MessagePanel window;
    PlayerStats player = engine.getGame().getPlayer();
    window = new MessagePanel(engine);
    window.setTitle("CLIMB THE DJ BOOTH");
    window.setImage(CLIMB_LAYOUT[0], CLIMB_LAYOUT[1]);
    window.setListener(this);
    if (player.hasDubPlate()) {
      window.setType((byte) 14);
      window.setText(TAKEOVER_TEXT);
      window.setSelectLabel("CONTINUE");
      window.setBackLabel("");
    } else {
      window.setType((byte) 15);
      window.setText(CLIMB_REFUSED_TEXT);
      window.setSelectLabel("");
    }
    return window;
  }

  /**
   * Type 16 plays its sound on build; the plate, money and cool change only when
   * handleClimbSuccess sees select.
   */
  private final MessagePanel buildDubPlateWindow() {
    MessagePanel window;
    window = new MessagePanel(engine);
    window.setTitle("CLIMB THE DJ BOOTH");
    window.setImage(CLIMB_LAYOUT[0], CLIMB_LAYOUT[1]);
    window.setListener(this);
    window.setType((byte) 16);
    window.setText(DUB_PLATE_TEXT);
    window.setSelectLabel("CONTINUE");
    window.setBackLabel("");
    JDMidlet.getSound().playSound((byte) 0, 1);
    return window;
  }

  /**
   * Type 17 shows both labels so the player can either end the game or go back to the menu.
   */
  private final MessagePanel buildTimeUpWindow() {
    MessagePanel window;
    window = new MessagePanel(engine);
    window.setTitle("TIME IS UP!");
    window.setListener(this);
    window.setType((byte) 17);
    window.setText(OUT_OF_TIME_TEXT);
    window.setSelectLabel("CONTINUE");
    window.setBackLabel("BACK");
    window.setBackgroundColor(0x2a201d);
    return window;
  }

  // Logical keys: 0 and 1 scroll, 4 selects, 5 goes back
  public final void handleKey(int key, BaseScreen sender) {
    // Scrolling happens here for every type before dispatch, so handlers only act on select (4)
    // and back (5) and ignore any other logical key.
    int logicalKey = KeyMapper.keyToAction(key);
    if (logicalKey == 0) {
      sender.scrollUp();
    }
    if (logicalKey == 1) {
      sender.scrollDown();
    }
    // Types 6–8 and 12–13 share one handler each, which receives the type itself as the outcome.
    switch (sender.getType()) {
    case 0:
      handleActionsWindow(logicalKey, (MessagePanel)sender);
      break;
    case 2:
      handleHelpWindow(logicalKey, (MessagePanel)sender);
      break;
    case 3:
      handleTopicWindow(logicalKey);
      break;
    case 4:
      handleDjResult(logicalKey);
      break;
    case 5:
      handleWhiteLabelWindow(logicalKey);
      break;
    case 6:
    case 7:
    case 8:
      applyDealResult(logicalKey, sender.getType());
      break;
    case 9:
    case 10:
      handleDoorWindow(logicalKey);
      break;
    case 11:
      handlePartyWindow(logicalKey, (MessagePanel)sender);
      break;
    case 12:
    case 13:
      applyPartyOutcome(logicalKey, sender.getType());
      break;
    case 14:
      handleClimbWindow(logicalKey);
      break;
    case 15:
      handleClimbRefused(logicalKey);
      break;
    case 16:
      handleClimbSuccess(logicalKey);
      break;
    case 17:
      handleTimeUpWindow(logicalKey);
      break;
    default:
      throw new RuntimeException("ActionManager.keyPressed(): unknown window type");
    }
  }

  /**
   * On select, stores the row, plays a click and opens the panel for the chosen label; a label not
   * listed throws. On back, stores the row and passes null to setPanel, closing the menu.
   */
  private final void handleActionsWindow(int logicalKey, MessagePanel sender) {
    GameState state = engine.getGame();
    BaseScreen window;
    if (logicalKey == 4) {
      listIndex = sender.getSelectedIndex();
      JDMidlet.getSound().playSound((byte) 7, 0);
      String selection = sender.getSelectedItem();
      if (selection == "BUY & SELL RECORDS"
          || selection == "VINTAGE DISC STORE") {
        Person artist = state.getPerson();
        engine.setPanel(artist);
      } else if (selection == "BUY WHITE LABEL") {
        window = state.getWhiteLabelWindow();
        engine.setPanel(window);
      } else if (selection == "CLOTHES STAND" || selection == "CLOTHES CART"
                 || selection == "HIGH FASHION EMPORIUM") {
        // One clothes window serves three stalls: its title becomes the chosen stall and its start
        // index returns to 0 on each visit.
        window = state.getClothesWindow();
        ((MessagePanel)window).setTitle(selection);
        ((ClothesWindow)window).setStartIndex(0);
        engine.setPanel(window);
      } else if (selection == "LISTEN TO RUMOURS") {
        window = state.getRumours().createPanel();
        engine.setPanel(window);
      } else if (selection == "GIVE WHITE LABEL TO DJ") {
        window = buildWhiteLabelWindow();
        engine.setPanel(window);
      } else if (selection == "CLIMB THE DJ BOOTH") {
        window = buildClimbWindow();
        engine.setPanel(window);
      } else if (selection == "VISIT PARTY ORGANIZER") {
        window = buildPartyWindow();
        engine.setPanel(window);
      } else if (selection == "VIEW CHARACTER") {
        window = state.getPlayer();
        engine.setPanel(window);
      } else if (selection == "VIEW HELP") {
        window = buildHelpWindow();
        engine.setPanel(window);
      } else if (selection == "GO SOMEWHERE ELSE") {
        // With zero days left, moving opens the time-up window instead of the city panel.
        if (state.getDaysLeft() == 0) {
          engine.setPanel(buildTimeUpWindow());
        } else {
          window = state.getCity();
          engine.setPanel(window);
        }
      } else {
        throw new RuntimeException("ActionManager.actionsWindowkeyPressed(): unknown action");
      }
    } else if (logicalKey == 5) {
      listIndex = sender.getSelectedIndex();
      engine.setPanel(null);
    }
  }

  /**
   * Both keys record the highlighted topic in helpIndex before leaving, so the list reopens on it.
   */
  private final void handleHelpWindow(int logicalKey, MessagePanel sender) {
    if (logicalKey == 4) {
      helpIndex = sender.getSelectedIndex();
      byte topicIndex = sender.getSelectedIndex();
      MessagePanel window = buildTopicWindow(topicIndex);
      engine.setPanel(window);
    }
    if (logicalKey == 5) {
      helpIndex = sender.getSelectedIndex();
      MessagePanel window = buildActionsWindow();
      engine.setPanel(window);
    }
  }

  private final void handleTopicWindow(int logicalKey) {
    if (logicalKey == 4) {
      MessagePanel window = buildActionsWindow();
      engine.setPanel(window);
    }
    if (logicalKey == 5) {
      MessagePanel window = buildHelpWindow();
      engine.setPanel(window);
    }
  }

  /**
   * Reads the player's white label result only when the intro is confirmed and passes it to
   * buildResultWindow; back is ignored here.
   */
  private final void handleDjResult(int logicalKey) {
    PlayerStats player = engine.getGame().getPlayer();
    if (logicalKey == 4) {
      MessagePanel window = buildResultWindow(player.getWhiteLabelResult());
      engine.setPanel(window);
    }
  }

  private final void handleWhiteLabelWindow(int logicalKey) {
    if (logicalKey == 5) {
      MessagePanel window = buildActionsWindow();
      engine.setPanel(window);
    }
  }

  /**
   * The outcome is the window type rather than a new getWhiteLabelResult call, so the payout
   * matches the text shown: 6 sells for 0 and subtracts randomRange(1, 10) cool, 7 sells for 5000
   * and adds randomRange(12, 100), 8 sells for 8000 and adds randomRange(15, 100).
   */
  private final void applyDealResult(int logicalKey, int outcome) {
    if (logicalKey != 4) {
      return;
    }
    PlayerStats player = engine.getGame().getPlayer();
    switch (outcome) {
    case 6:
      player.sellWhiteLabel(0);
      player.addCool(-MathUtil.randomRange(1, 10));
      JDMidlet.getSound().playSound((byte) 6, 1);
      break;
    case 7:
      player.sellWhiteLabel(5000);
      player.addCool(MathUtil.randomRange(12, 100));
      JDMidlet.getSound().playSound((byte) 3, 1);
      break;
    default:
      player.sellWhiteLabel(8000);
      player.addCool(MathUtil.randomRange(15, 100));
      JDMidlet.getSound().playSound((byte) 3, 1);
      break;
    }
    MessagePanel window = buildActionsWindow();
    engine.setPanel(window);
  }

  /**
   * Types 9 and 10 are left only by back.
   */
  private final void handleDoorWindow(int logicalKey) {
    if (logicalKey == 5) {
      MessagePanel window = buildActionsWindow();
      engine.setPanel(window);
    }
  }

  /**
   * Money is checked at selection but not spent: row 0 needs 10000 for type 12, any other row
   * needs 5000 for type 13, and with too little money the window stays. With 7000, row 0 does
   * nothing while row 1 opens the 5000 party.
   */
  private final void handlePartyWindow(int logicalKey, MessagePanel sender) {
    if (logicalKey == 5) {
      MessagePanel window = buildActionsWindow();
      engine.setPanel(window);
    }
    if (logicalKey == 4) {
      PlayerStats player = engine.getGame().getPlayer();
      if (sender.getSelectedIndex() == 0) {
        if (player.getMoney() >= 10000) {
          MessagePanel window = buildPartyResultWindow((byte) 12);
          engine.setPanel(window);
        }
      } else if (player.getMoney() >= 5000) {
        MessagePanel window = buildPartyResultWindow((byte) 13);
        engine.setPanel(window);
      }
    }
  }

  /**
   * Money leaves only here, on confirm: 12 grants the dub plate, subtracts 10000 and adds
   * randomRange(6, 100) cool; 13 subtracts 5000 and adds randomRange(3, 100). Clearing
   * organizerAvailable makes later visits show the assistant until reset draws again.
   */
  private final void applyPartyOutcome(int logicalKey, int outcome) {
    if (logicalKey != 4) {
      return;
    }
    PlayerStats player = engine.getGame().getPlayer();
    if (outcome == 12) {
      player.setDubPlate(true);
      player.addMoney(-10000);
      player.addCool(MathUtil.randomRange(6, 100));
    } else {
      player.addMoney(-5000);
      player.addCool(MathUtil.randomRange(3, 100));
    }
    organizerAvailable = false;
    JDMidlet.getSound().playSound((byte) 12, 1);
    MessagePanel window = buildActionsWindow();
    engine.setPanel(window);
  }

  /**
   * Only back leaves the climb refusal.
   */
  private final void handleClimbRefused(int logicalKey) {
    if (logicalKey == 5) {
      MessagePanel window = buildActionsWindow();
      engine.setPanel(window);
    }
  }

  /**
   * Confirming the takeover moves on to the type 16 payout window; back is ignored.
   */
  private final void handleClimbWindow(int logicalKey) {
    if (logicalKey == 4) {
      MessagePanel window = buildDubPlateWindow();
      engine.setPanel(window);
    }
  }

  /**
   * Clearing the plate lets buildPartyWindow offer the plans again if the organizer flag still
   * holds.
   */
  private final void handleClimbSuccess(int logicalKey) {
    PlayerStats player = engine.getGame().getPlayer();
    if (logicalKey == 4) {
      JDMidlet.getSound().playSound((byte) 3, 1);
      player.setDubPlate(false);
      player.addMoney(12000);
      player.addCool(MathUtil.randomRange(20, 100));
      MessagePanel window = buildActionsWindow();
      engine.setPanel(window);
    }
  }

  /**
   * Select ends the run in this order: stop music, clear the panel, endGame, open menu 6, then
   * pauseThenResume with 1000L. Back returns to the actions menu so the player can still act on
   * the last day.
   */
  private final void handleTimeUpWindow(int logicalKey) {
    if (logicalKey == 4) {
      JDMidlet.getSound().stopMusic();
      engine.setPanel(null);
      engine.getGame().endGame();
      engine.openMenu(6, 0);
      engine.pauseThenResume(1000L);
    } else if (logicalKey == 5) {
      MessagePanel window = buildActionsWindow();
      engine.setPanel(window);
    }
  }

  /**
   * Type 1 is this listener's own type, not one of its dialogs.
   */
  public int getWindowType() {
    return 1;
  }

  public final void saveState(byte[] state, int offset) {
    // Writes one byte at offset, 1 or 0; the restoring constructor reads the same position.
    state[offset] = (byte)(organizerAvailable ? 1 : 0);
  }

  /**
   * Any nonzero byte restores organizerAvailable as true. listIndex and helpIndex start at 0, as in a new
   * instance.
   */
  public ActionManager(byte[] state, int offset, GameCanvas canvas) {
    // Chains to the plain constructor so engine is set before the flag is restored.
    this(canvas);
    organizerAvailable = (state[offset] != 0);
  }
}
