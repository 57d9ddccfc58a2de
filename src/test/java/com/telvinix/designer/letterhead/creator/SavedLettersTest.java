/*
 * Tests the History and Favourites lists on letters that saveLetter plants directly, so no editor
 * has to run: a small PDF and PNG in the letters folder plus a row inserted through dbHelper. Each
 * test opens a list from Home with openFromHome and taps views in its rows. It then checks the
 * files, the rows dbHelper returns, the list's adapter and the intents the list starts. Opened and
 * shared PDFs are read back through the content resolver, which needs the FileProvider that the
 * setup builds before each test.
 */
package com.telvinix.designer.letterhead.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SavedLettersTest {

    /**
     * Open and share URIs must carry this authority.
     */
    static final String PROVIDER = "com.telvinix.designer.letterhead.creator.provider";

    /** FileProvider keeps its roots in a static map that outlives each test's own folders. */
    @Before
    public void freshFileProvider() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Building the provider from the manifest entry, with its meta-data, registers it under
        // that authority for this test, so content resolver reads of its URIs reach the files.
        Robolectric.buildContentProvider(FileProvider.class).create(RuntimeEnvironment.getApplication()
                .getPackageManager().resolveContentProvider(PROVIDER, PackageManager.GET_META_DATA));
    }

    /** A saved letter as an editor leaves it: NAME.pdf and NAME.png in the folder and a row. */
    static File saveLetter(String name) throws Exception {
        File folder = CreateTest.lettersFolder();
        folder.mkdirs();
        File pdf = new File(folder, name + ".pdf");
        // The PDF holds only "%PDF " and the name, so reading a URI back shows which letter's file
        // it points to.
        Files.write(pdf.toPath(), ("%PDF " + name).getBytes());
        File png = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 4 by 4 PNG is enough as the thumbnail, since these tests only check whether
            // it exists or has been renamed.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HistoryModel row = new HistoryModel();
        // Inserted as a non-favourite with absolute paths. The tests read rows and list positions
        // in the order the letters were saved.
        row.setFav_num("0");
        row.setFav_name(pdf.getAbsolutePath());
        row.setStrng_bitmap(png.getAbsolutePath());
        new dbHelper(RuntimeEnvironment.getApplication()).insertFav(row);
        return pdf;
    }

    /** Home, then one of its entries; the list screen once its rows are loaded. */
    static Activity openFromHome(int entry) {
        HomeActivity home = (HomeActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(entry).performClick();
        Activity list = AppRun.next(home);
        // The extra idle gives the opened list time to load its rows before the test looks at
        // them.
        AppRun.idle(500);
        return list;
    }

    static View row(Activity list, int recycler, int position) {
        RecyclerView rows = list.findViewById(recycler);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must be on screen.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<HistoryModel> rows() {
        return new dbHelper(RuntimeEnvironment.getApplication()).getAllFavData();
    }

    static String read(Uri uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            // Reads with the platform's default charset; the planted bytes are plain ASCII.
            return new String(in.readAllBytes());
        }
    }

    @Test
    public void historyShowsTheEmptyStateThenListsEverySavedLetter() throws Exception {
        Activity history = openFromHome(R.id.history);
        // With no rows, the empty-state animation shows and the list is hidden.
        assertEquals(View.VISIBLE, history.findViewById(R.id.animation_view).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.history_recyclerview).getVisibility());

        saveLetter("First");
        saveLetter("Second");
        history = openFromHome(R.id.history);

        assertEquals(View.GONE, history.findViewById(R.id.animation_view).getVisibility());
        RecyclerView rows = history.findViewById(R.id.history_recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Each row shows the PDF's file name, not its path.
        assertEquals("First.pdf", ((TextView) row(history, R.id.history_recyclerview, 0).findViewById(R.id.imagepath)).getText().toString());
        assertEquals("Second.pdf", ((TextView) row(history, R.id.history_recyclerview, 1).findViewById(R.id.imagepath)).getText().toString());
    }

    @Test
    public void historyOpensAndSharesTheLettersPdf() throws Exception {
        saveLetter("Offer");
        Activity history = openFromHome(R.id.history);

        row(history, R.id.history_recyclerview, 0).findViewById(R.id.cardclick).performClick();
        Intent open = AppRun.nextIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The letter is handed over by a provider URI, not a file path, and reading that URI must
        // give the planted bytes.
        assertEquals("application/pdf", open.getType());
        assertEquals(PROVIDER, open.getData().getAuthority());
        assertEquals("%PDF Offer", read(open.getData()));

        row(history, R.id.history_recyclerview, 0).findViewById(R.id.share).performClick();
        Intent share = AppRun.nextIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("%PDF Offer", read(share.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void historyRenamesTheLetterAndRefusesAnEmptyName() throws Exception {
        File pdf = saveLetter("Draft");
        Activity history = openFromHome(R.id.history);

        row(history, R.id.history_recyclerview, 0).findViewById(R.id.rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etRename);
        name.setText(" ");
        dialog.findViewById(R.id.tv_rename).performClick();
        // A single space counts as empty: a toast appears, the dialog stays open and nothing is
        // renamed.
        assertEquals("File name cannot be empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        name.setText("Final");
        dialog.findViewById(R.id.tv_rename).performClick();
        // A valid name renames both files and updates the row's two paths and the row's label.
        AppRun.idle(100);

        File folder = pdf.getParentFile();
        assertFalse(pdf.exists());
        assertFalse(new File(folder, "Draft.png").exists());
        assertTrue(new File(folder, "Final.png").exists());
        assertEquals(new File(folder, "Final.pdf").getAbsolutePath(), rows().get(0).getFav_name());
        assertEquals(new File(folder, "Final.png").getAbsolutePath(), rows().get(0).getStrng_bitmap());
        assertEquals("Final.pdf", ((TextView) row(history, R.id.history_recyclerview, 0).findViewById(R.id.imagepath)).getText().toString());
    }

    @Test
    public void historyRenameLosesNoLetterWhenItCannotRenameBoth() throws Exception {
        File kept = saveLetter("Kept");
        File draft = saveLetter("Draft");
        Activity history = openFromHome(R.id.history);

        // The name of another saved letter.
        rename(history, 1, "Kept");
        // Draft, at position 1, cannot take the name of a PDF that already exists. Both files keep
        // their contents, so nothing was overwritten.
        assertEquals("Rename failed!", ShadowToast.getTextOfLatestToast());
        assertEquals("%PDF Kept", new String(Files.readAllBytes(kept.toPath())));
        assertEquals("%PDF Draft", new String(Files.readAllBytes(draft.toPath())));

        // A thumbnail that is gone.
        assertTrue(new File(draft.getParentFile(), "Draft.png").delete());
        // With its PNG gone, renaming Draft fails as a whole: the PDF keeps its name and the row
        // still points at it.
        rename(history, 1, "Final");
        assertEquals("Rename failed!", ShadowToast.getTextOfLatestToast());
        assertTrue(draft.exists());
        assertEquals(draft.getAbsolutePath(), rows().get(1).getFav_name());
    }

    /**
     * Opens the rename dialog on the row at that position, types the name, taps rename and lets
     * posted work run on the looper.
     */
    static void rename(Activity history, int position, String name) {
        row(history, R.id.history_recyclerview, position).findViewById(R.id.rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etRename)).setText(name);
        dialog.findViewById(R.id.tv_rename).performClick();
        AppRun.idle(100);
    }

    @Test
    public void historyDeletesTheLetter() throws Exception {
        File kept = saveLetter("Kept");
        File deleted = saveLetter("Deleted");
        Activity history = openFromHome(R.id.history);

        // Deletes the second row. The first letter's file and row must survive, and the adapter
        // shrinks to one item.
        row(history, R.id.history_recyclerview, 1).findViewById(R.id.delete).performClick();
        AppRun.idle(100);

        assertFalse(deleted.exists());
        assertEquals(1, rows().size());
        assertEquals(kept.getAbsolutePath(), rows().get(0).getFav_name());
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.history_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aFavouriteMarkedInHistoryIsListedInFavouritesUntilUnmarkedThere() throws Exception {
        File pdf = saveLetter("Liked");
        saveLetter("Other");
        Activity history = openFromHome(R.id.history);

        // The dislike view on a History row marks the letter as a favourite by setting fav_num to
        // "1".
        row(history, R.id.history_recyclerview, 0).findViewById(R.id.dislike).performClick();
        assertEquals("1", rows().get(0).getFav_num());

        Activity favourites = openFromHome(R.id.favourites);
        RecyclerView rows = favourites.findViewById(R.id.recycler_view);
        // Only the marked letter is listed there, by its PDF file name.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Liked.pdf", ((TextView) row(favourites, R.id.recycler_view, 0).findViewById(R.id.cardName)).getText().toString());

        row(favourites, R.id.recycler_view, 0).findViewById(R.id.cardview).performClick();
        assertEquals("%PDF Liked", read(AppRun.nextIntent().getData()));

        row(favourites, R.id.recycler_view, 0).findViewById(R.id.like).performClick();
        assertEquals("0", rows().get(0).getFav_num());
        // Unmarking changes the row at once, but the list shows as empty only after a pause and
        // resume. The PDF stays on disk.
        AppRun.controllers.get(favourites).pause().resume();
        AppRun.idle(500);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.animation_view).getVisibility());
        assertTrue(pdf.exists());
    }

    @Test
    public void favouritesMenuSharesAndDeletesTheLetter() throws Exception {
        File pdf = saveLetter("Shared");
        // Marks the row directly through dbHelper, so the letter starts out in Favourites.
        new dbHelper(RuntimeEnvironment.getApplication()).updateFav(rows().get(0).getId(), "1");
        Activity favourites = openFromHome(R.id.favourites);

        row(favourites, R.id.recycler_view, 0).findViewById(R.id.optionButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The item is chosen by calling the popup's listener through its shadow. Each tap on the
        // option button makes a new menu, so the latest menu is fetched again before the second
        // choice.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_share));
        Intent share = AppRun.nextIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("%PDF Shared", read(share.getParcelableExtra(Intent.EXTRA_STREAM)));

        row(favourites, R.id.recycler_view, 0).findViewById(R.id.optionButton).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        // Delete removes the PDF, the row and the adapter item within the same call, with no idle
        // in between.
        assertFalse(pdf.exists());
        assertTrue(rows().isEmpty());
        assertEquals(0, ((RecyclerView) favourites.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
