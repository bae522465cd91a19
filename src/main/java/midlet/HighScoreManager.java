/*
 * Keeps a table of up to ten high-score entries (score, percent, name) in three parallel arrays
 * sorted highest score first, and shows it as a two-page screen: page 0 draws the table and page 1
 * asks whether to reset it with a NO/YES choice. addEntry is the single way entries enter the
 * table, whether typed in play or read back by loadScores, so the limit of ten and the ordering
 * hold for both. saveScores deletes the record store and writes one record per live entry, which
 * loadScores decodes with the same byte layout. handleKey moves between the pages and runs the
 * reset, which clears count and then saves.
 */
package midlet;

import gui.ActionListener;
import gui.BaseScreen;
import gui.GameCanvas;
import gui.KeyMapper;
import utilities.TextDraw;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class HighScoreManager extends BaseScreen implements ActionListener
{
    private static final int MAX_SHOWN = 10;

    /**
     * Slot i of scores, percents and names belongs to one entry; only slots below count are live.
     */
    private int[] scores = new int[MAX_SHOWN];
    private int[] percents = new int[MAX_SHOWN];

    private String[] names = new String[MAX_SHOWN];

    /**
     * Number of live entries, from 0 to MAX_SHOWN; every loop that reads or writes entries stops
     * here.
     */
    private int count = 0;

    /**
     * handleKey treats selectedIndex 1, the "YES" entry, as confirming the reset, so this order
     * matters.
     */
    private static final String[] menuOptions = {
        "NO",
        "YES"
    };

    public HighScoreManager( final GameCanvas gameCanvas )
    {
        // Occupies a 176 by 220 area at the origin, starts on the table page and registers itself
        // to receive its own key events.
        super(gameCanvas, 0, 0, 176, 220);
        setPage( (byte)0 );
        setListener(this);
    }

    public final void addEntry( final int score, final int percent, final String name )
    {
        // When the table is full, a tie with the lowest score still replaces it; for example, with
        // a lowest entry of 300, a new 300 takes its slot.
        if ( count == MAX_SHOWN )
        {
            // table is full: replace the lowest entry if the new score is at least as high
            final int lowest = findLowestIndex();
            if ( score >= scores[lowest] )
            {
                scores[lowest] = score;
                percents[lowest] = percent;
                names[lowest] = name;
                sortScores();
            }
        }
        else
        {
            scores[count] = score;
            percents[count] = percent;
            names[count] = name;
            ++count;
            // Sorting after each append keeps slot 0 as the highest score, which drawScreen relies
            // on for the position numbers.
            sortScores();
        }
    }

    /**
     * Matches addEntry: if the table is full, any score at or above some stored score is also at
     * or above the lowest, so addEntry will keep it.
     */
    public final boolean qualifies( final int score )
    {
        if ( count < MAX_SHOWN )
        {
            return true;
        }
        for ( int i = 0; i < MAX_SHOWN; ++i )
        {
            if ( score >= scores[i] )
            {
                return true;
            }
        }
        return false;
    }

    public final void setPage( final byte page )
    {
        super.setPage(page);
        if ( page == 0 )
        {
            // Page 0 offers RESET; other pages show the NO/YES options for the reset question.
            setSelectLabel("RESET");
        }
        else
        {
            setSelectLabel("SELECT");
            setMenuItems(menuOptions);
        }
    }

    public final void handleKey( final int keyCode, final BaseScreen source )
    {
        final int action = KeyMapper.keyToAction(keyCode);
        // The checks are separate ifs, but each compares the same action value, so at most one
        // branch runs per key.
        if ( action == 0 )
        {
            scrollUp();
        }
        if ( action == 1 )
        {
            scrollDown();
        }
        if ( action == 4 )
        {
            // On the table page, action 4 only opens the confirmation page; the reset itself needs
            // a second action 4 while "YES" is selected.
            if ( currentPage == 0 )
            {
                setPage( (byte)1 );
            }
            else
            {
                // option 1 is "YES"
                if ( selectedIndex == 1 )
                {
                    resetScores();
                }
                setPage( (byte)0 );
            }
        }
        if ( action == 5 )
        {
            if ( currentPage == 0 )
            {
                canvas.openMenu( 0, 2 );
            }
            else
            {
                // Action 5 on the confirmation page returns to the table without resetting.
                setPage( (byte)0 );
            }
        }
    }

    // selection sort, highest score first
    private final void sortScores()
    {
        // Each pass finds the largest remaining score and swaps it, with its percent and name,
        // into slot i. For example, scores 5, 9, 7 become 9, 5, 7 and then 9, 7, 5. Because the
        // comparison is strict, a score equal to an earlier one is never picked over it within a
        // pass.
        for ( int i = 0; i < count; ++i )
        {
            int max = Integer.MIN_VALUE;
            int index = i;
            for ( int j = i; j < count; ++j )
            {
                if ( scores[j] > max )
                {
                    max = scores[j];
                    index = j;
                }
            }
            final int tmpScore = scores[i];
            final int tmpPercent = percents[i];
            final String tmpName = names[i];
            scores[i] = scores[index];
            percents[i] = percents[index];
            names[i] = names[index];
            scores[index] = tmpScore;
            percents[index] = tmpPercent;
            names[index] = tmpName;
        }
    }

    private final int findLowestIndex()
    {
        int lowestIndex = 0;
        int lowestScore = Integer.MAX_VALUE;
        // Stops at the first null name, but it is only called when count equals MAX_SHOWN, so all
        // ten slots are searched then.
        for ( int i = 0; i < scores.length && names[i] != null; ++i )
        {
            if ( scores[i] < lowestScore )
            {
                lowestScore = scores[i];
                lowestIndex = i;
            }
        }
        return lowestIndex;
    }

    protected final void drawScreen( final Graphics graphics )
    {
        if ( currentPage == 0 )
        {
            TextDraw.drawCentered("HIGH SCORES", 90, 48, graphics);
            TextDraw.drawRight("POS", 25, 63, graphics);
            TextDraw.drawText("NAME", 30, 63, graphics);
            TextDraw.drawRight("COOL", 120, 63, graphics);
            TextDraw.drawRight("SCORE", 160, 63, graphics);
            // All ten position numbers are drawn even when fewer entries exist. Rows start at y 78
            // and step by 8, so row 10 sits at y 150.
            for ( int i = 0; i < 10; ++i )
            {
                final int rowY = 78 + i * 8;
                TextDraw.drawRight((i + 1) + ".", 25, rowY, graphics);
                if ( i < count )
                {
                    TextDraw.drawText(names[i], 30, rowY, graphics);
                    TextDraw.drawRight(percents[i] + " %", 120, rowY, graphics);
                    TextDraw.drawRight("" + scores[i], 160, rowY, graphics);
                }
            }
        }
        else
        {
            TextDraw.drawCentered("RESET HIGH SCORES?", 90, 68, graphics);
            for ( int j = 0; j < menuItems.length; ++j )
            {
                // With the two options, NO is drawn at y 83 and YES at y 91, and the one at
                // selectedIndex is highlighted.
                final int optionY = 63 + j * 8 + 20;
                if ( j == selectedIndex )
                {
                    TextDraw.drawHighlightedCentered(menuItems[j], 90, optionY, graphics);
                }
                else
                {
                    TextDraw.drawCentered(menuItems[j], 90, optionY, graphics);
                }
            }
        }
    }

    private final void resetScores()
    {
        // Only count is cleared. Old record contents remain but are ignored, because drawing,
        // saving and addEntry read or overwrite only slots below count.
        count = 0;
        // Saving with count 0 deletes the store and writes no records, so the empty table survives
        // a restart.
        saveScores();
    }

    public final void loadScores()
    {
        RecordStore store = null;
        RecordEnumeration records = null;

        try
        {
            // Clearing count first means a missing store leaves an empty table instead of stale
            // entries.
            count = 0;
            store = RecordStore.openRecordStore("SCORE_RECORD_STORE", false);
            records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement())
            {
                final byte[] record = records.nextRecord();
                // Uses the layout written by saveScores: score at byte 0, percent at byte 4, name
                // length at byte 8 and name from byte 9. Going through addEntry keeps at most ten
                // entries and sorts them whatever order the records come back in.
                addEntry(TextDraw.readInt(record, 0), TextDraw.readInt(record, 4), TextDraw.readString(record, 9, record[8]));
            }
        }
        catch (RecordStoreNotFoundException recordStoreNotFoundException)
        {
            // no scores saved yet
        }
        catch (RecordStoreFullException e)
        {
            System.out.println("JDHighScoreManager.load()\n" + e.toString());
        }
        catch (RecordStoreNotOpenException e)
        {
            System.out.println("JDHighScoreManager.load()\n" + e.toString());
        }
        catch (InvalidRecordIDException e)
        {
            System.out.println("JDHighScoreManager.load()\n" + e.toString());
        }
        catch (RecordStoreException e)
        {
            System.out.println("JDHighScoreManager.load()\n" + e.toString());
        }
        finally
        {
            // Runs on success and on every caught failure, releasing the enumeration before the
            // store it came from.
            if (records != null)
            {
                records.destroy();
            }
            if (store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch (RecordStoreException e)
                {
                    System.out.println("JDHighScoreManager.load(): finally\n" + e.toString());
                }
            }
        }
    }

    public final void saveScores()
    {
        try
        {
            // Deleting the whole store first stops the rewrite below from adding to old records. A
            // missing store is not an error, but any other failure returns early and leaves the
            // old store in place.
            RecordStore.deleteRecordStore("SCORE_RECORD_STORE");
        }
        catch (RecordStoreNotFoundException recordStoreNotFoundException)
        {}
        catch (RecordStoreException e)
        {
            System.out.println("JDHighScoreManager.save(): could not delete previous info");
            System.out.println(e.toString());
            return;
        }

        RecordStore store = null;

        try
        {
            store = RecordStore.openRecordStore("SCORE_RECORD_STORE", true);
            // Only live slots are written, in sorted order.
            for ( int i = 0; i < count; ++i )
            {
                // record layout: score (4 bytes), percent (4 bytes), name length (1 byte), name
                final byte[] record = new byte[8 + names[i].length() + 1];
                TextDraw.writeInt( scores[i], record, 0 );
                TextDraw.writeInt(percents[i], record, 4);
                record[8] = (byte)names[i].length();
                TextDraw.writeString(names[i], record, 9);
                store.addRecord(record, 0, record.length);
            }
        }
        catch (RecordStoreNotFoundException e)
        {
            System.out.println("JDHighScoreManager.save(): could not create record store");
            System.out.println(e.toString());
        }
        catch (RecordStoreFullException e)
        {
            System.out.println("JDHighScoreManager.save(): record store full");
            System.out.println(e.toString());
        }
        catch (RecordStoreNotOpenException e)
        {
            System.out.println("JDHighScoreManager.save(): record store not open");
            System.out.println(e.toString());
        }
        catch (RecordStoreException e)
        {
            System.out.println("JDHighScoreManager.save(): could not create record store");
            System.out.println(e.toString());
        }
        finally
        {
            if (store != null)
            {
                try
                {
                    // Always attempted when the store was opened, even if a write failed part way
                    // through.
                    store.closeRecordStore();
                }
                catch (RecordStoreNotOpenException e) {}
                catch (RecordStoreException e)
                {
                    System.out.println("JDHighScoreManager.save(): could not close record store");
                    System.out.println(e.toString());
                }
            }
        }
    }
}
