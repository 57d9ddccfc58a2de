/*
 * Drives the letter editors through the real screens. openEditor walks Home, the create entry, a
 * letter kind and a design cell through AppRun, and save fills in and submits the editor's
 * file-name dialog. The tests then compare what the save leaves behind with the editor's card: the
 * PDF and PNG in the letters folder and the row that dbHelper returns. One test matches every kind
 * and design pair against the editor class and background it opens, and one draws a
 * RoundedCornerImageView at two sizes.
 */
package com.telvinix.designer.letterhead.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.cardview.widget.CardView;

import com.telvinix.designer.letterhead.creator.Util.RoundedCornerImageView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Native graphics mode makes drawing give real pixels, which the pixel and sameAs checks below
 * compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTest {

    /**
     * Indexed by grid position. Position 0 opens Create and position n opens Create plus n, whose
     * card background must equal the drawable at that index, so position 17 expects design4.
     */
    static final int[] DESIGNS = {R.drawable.letterhead1, R.drawable.letterhead2, R.drawable.letterhead3,
            R.drawable.letterhead4, R.drawable.letterhead5, R.drawable.letterhead6, R.drawable.letterhead7,
            R.drawable.letterhead8, R.drawable.letterhead9, R.drawable.letterhead10, R.drawable.letterhead11,
            R.drawable.letterhead12, R.drawable.letterhead13, R.drawable.letterhead14, R.drawable.letterhead15,
            R.drawable.letterhead16, R.drawable.letterhead17, R.drawable.design4};

    static final int[] KINDS = {R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6};

    /** Home -> Create -> a letter kind -> a design: the editor that opens. */
    static Activity openEditor(int kind, int design) {
        HomeActivity home = (HomeActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.create).performClick();
        Activity selectTemp = AppRun.next(home);
        selectTemp.findViewById(kind).performClick();
        Activity templates = AppRun.next(selectTemp);
        clickDesign(templates, design);
        return AppRun.next(templates);
    }

    /**
     * Builds the cell's view from the adapter and passes the position as both position and id, so
     * the grid's item click listener runs as it would for a tap on that cell.
     */
    static void clickDesign(Activity templates, int position) {
        GridView grid = templates.findViewById(R.id.grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Taps the editor's save button, types a name in the dialog and taps Save; returns the dialog. */
    static Dialog save(Activity editor, String name) {
        // The dialog must appear at once, because the latest dialog is taken right after the tap.
        editor.findViewById(R.id.dow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etFileName)).setText(name);
        dialog.findViewById(R.id.tv_save).performClick();
        return dialog;
    }

    static File lettersFolder() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir("LetterHeadMaker"), "CreatedPdf");
    }

    @Test
    public void savesTheLetterOnItsDesignAsPdfAndPngAndRecordsIt() throws Exception {
        Activity editor = openEditor(R.id.t1, 4);
        assertEquals(Create4.class, editor.getClass());
        // Design 4 of the first kind must open Create4 with its body already filled in. Only the
        // start of the text is checked.
        assertTrue(((EditText) editor.findViewById(R.id.Etbody)).getText().toString().startsWith("[DATE OF EXECUTION]"));
        CardView card = editor.findViewById(R.id.card);

        Dialog dialog = save(editor, "Offer_letter-1");

        // A closed dialog means the name passed its checks. The files are then looked up by the
        // typed name plus each extension.
        assertFalse(dialog.isShowing());
        File pdf = new File(lettersFolder(), "Offer_letter-1.pdf");
        File png = new File(lettersFolder(), "Offer_letter-1.png");
        Bitmap picture = BitmapFactory.decodeFile(png.getPath());
        assertEquals(card.getWidth(), picture.getWidth());
        assertEquals(card.getHeight(), picture.getHeight());
        // The design's header strip and the page body differ, so the picture is not blank.
        assertNotEquals(picture.getPixel(card.getWidth() / 2, 2), picture.getPixel(card.getWidth() / 2, card.getHeight() - 2));

        // The PDF must hold one page the size of the card with the picture drawn as an image.
        // Sampling every 37th row at a third of the width checks that this image matches the PNG
        // pixel for pixel.
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertEquals(1, document.getNumberOfPages());
            PDPage page = document.getPage(0);
            assertEquals(card.getWidth(), page.getMediaBox().getWidth(), 0);
            assertEquals(card.getHeight(), page.getMediaBox().getHeight(), 0);
            COSName name = page.getResources().getXObjectNames().iterator().next();
            BufferedImage drawn = ((PDImageXObject) page.getResources().getXObject(name)).getImage();
            for (int y = 0; y < picture.getHeight(); y += 37) {
                assertEquals(picture.getPixel(picture.getWidth() / 3, y), drawn.getRGB(picture.getWidth() / 3, y));
            }
        }

        // Robolectric starts each test with empty app data, so this save is the only row. It is
        // stored with absolute paths and fav_num "0".
        List<HistoryModel> rows = new dbHelper(editor).getAllFavData();
        assertEquals(1, rows.size());
        assertEquals(pdf.getAbsolutePath(), rows.get(0).getFav_name());
        assertEquals(png.getAbsolutePath(), rows.get(0).getStrng_bitmap());
        assertEquals("0", rows.get(0).getFav_num());
    }

    @Test
    public void refusesAnEmptyNameAndOneWithOtherCharacters() {
        Activity editor = openEditor(R.id.t6, 0);

        // A name of only spaces counts as empty: a toast appears and the dialog stays open.
        Dialog dialog = save(editor, "  ");
        assertEquals("Filename cannot be empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        EditText name = dialog.findViewById(R.id.etFileName);
        // A space inside a name is refused through an error on the field instead of a toast, and
        // nothing is written or recorded.
        name.setText("my letter");
        dialog.findViewById(R.id.tv_save).performClick();
        assertNotNull(name.getError());
        assertTrue(dialog.isShowing());

        assertFalse(new File(lettersFolder(), "my letter.pdf").exists());
        assertTrue(new dbHelper(editor).getAllFavData().isEmpty());
    }

    @Test
    public void everyDesignOpensItsOwnEditorOnItsOwnBackgroundWithTheKindsLetter() {
        HomeActivity home = (HomeActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        home.findViewById(R.id.create).performClick();
        Activity selectTemp = AppRun.next(home);
        Set<String> letters = new HashSet<>();
        for (int kind : KINDS) {
            selectTemp.findViewById(kind).performClick();
            Activity templates = AppRun.next(selectTemp);
            String letter = null;
            for (int design = 0; design < DESIGNS.length; design++) {
                clickDesign(templates, design);
                // nextIntent takes the started intent without starting the editor, so the same
                // grid stays current for the next design tap.
                Intent intent = AppRun.nextIntent();
                // The short class name has a leading dot for a class in the app's package, which
                // substring(1) drops. For example, position 0 expects Create and position 3
                // expects Create3.
                assertEquals("Create" + (design == 0 ? "" : design), intent.getComponent().getShortClassName().substring(1));
                if (letter == null) {
                    // Every design of one kind must carry the same c1 text, and the set checks
                    // that the six kinds carry six different texts.
                    letter = intent.getStringExtra("c1");
                }
                assertEquals(letter, intent.getStringExtra("c1"));
            }
            letters.add(letter);
        }
        assertEquals(KINDS.length, letters.size());

        for (int design = 0; design < DESIGNS.length; design++) {
            // Each editor is then started by itself with no extras, and its card background is
            // compared with the decoded design drawable.
            Intent intent = new Intent().setClassName(home, home.getPackageName() + ".Create" + (design == 0 ? "" : design));
            CardView card = AppRun.start(intent).findViewById(R.id.card);
            Bitmap expected = BitmapFactory.decodeResource(home.getResources(), DESIGNS[design]);
            assertTrue("design " + (design + 1), ((BitmapDrawable) card.getBackground()).getBitmap().sameAs(expected));
        }
    }

    @Test
    public void aRoundedImageKeepsItsCornersRoundAfterItShrinks() {
        RoundedCornerImageView image = new RoundedCornerImageView(RuntimeEnvironment.getApplication());
        image.setImageDrawable(new ColorDrawable(Color.RED));
        // Drawing at 200 and then at 100 checks that the corner rounding follows the new size
        // rather than the first layout's.
        for (int size : new int[]{200, 100}) {
            image.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
            image.layout(0, 0, size, size);
            Bitmap drawn = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            image.draw(new Canvas(drawn));
            // The middle of the top edge lies inside the shape and stays red. The top-right pixel
            // lies in the cut corner and must be transparent.
            assertEquals(Color.RED, drawn.getPixel(size / 2, 0));
            assertEquals("size " + size, Color.TRANSPARENT, drawn.getPixel(size - 1, 0));
        }
    }
}
