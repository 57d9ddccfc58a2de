/*
 * Runs dbHelper on the Robolectric application's database the way the letter lists do. Two rows
 * are inserted, then read back, favourited, renamed and deleted, and each step is checked against
 * what the lists read.
 */
package com.telvinix.designer.letterhead.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class dbHelperTest {

    /** Rows as an editor inserts them, read back, favourited, renamed and deleted as the lists do. */
    @Test
    public void savedLetterRowsGoThroughEveryListAction() {
        dbHelper db = new dbHelper(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"first", "second"}) {
            HistoryModel row = new HistoryModel();
            // Rows start as "0", not favourited, so getSelectedFav("1") at first matches none of
            // them.
            row.setFav_num("0");
            row.setFav_name("/letters/" + name + ".pdf");
            row.setStrng_bitmap("/letters/" + name + ".png");
            db.insertFav(row);
        }

        List<HistoryModel> all = db.getAllFavData();
        assertEquals(2, all.size());
        // Index 1 is "second", which relies on getAllFavData returning the rows in the order they
        // were inserted.
        HistoryModel second = all.get(1);
        assertEquals("0", second.getFav_num());
        assertEquals("/letters/second.pdf", second.getFav_name());
        assertEquals("/letters/second.png", second.getStrng_bitmap());

        // The result is the count of changed rows, and exactly one is expected for this id.
        assertEquals(1, db.updateFav(second.getId(), "1"));
        List<HistoryModel> favourites = db.getSelectedFav("1");
        assertEquals(1, favourites.size());
        assertEquals(second.getId(), favourites.get(0).getId());
        assertEquals("/letters/second.pdf", favourites.get(0).getFav_name());

        db.updateFavName(second.getId(), "/letters/renamed.pdf");
        assertEquals("/letters/renamed.pdf", db.getSelectedFav("1").get(0).getFav_name());

        // Deletion is by file name, not by id, so it is the renamed name that must be given here.
        db.delete_Data("/letters/renamed.pdf");
        all = db.getAllFavData();
        assertEquals(1, all.size());
        assertEquals("/letters/first.pdf", all.get(0).getFav_name());
        // The only favourite was the deleted row, so none remain.
        assertTrue(db.getSelectedFav("1").isEmpty());
    }
}
