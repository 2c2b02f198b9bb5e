/*
 * Tests of the item notebook for a logged-in resident: listing items, adding one by hand, scanning
 * codes through ScanActivity, and deleting an item by swiping its row. Each test logs in first.
 * Lists are checked through the items helper, which needs both the adapter count and the laid-out
 * child count to reach the expected number. Scans are simulated by answering ScanActivity's
 * scanner intent with a SCAN_RESULT extra, and swipes by hand-built touch events with a draw after
 * each move.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garbevik.hanhdv.ezcitizenapp.AppTestBase;
import com.garbevik.hanhdv.ezcitizenapp.R;
import com.garbevik.hanhdv.ezcitizenapp.adapter.ItemViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class EzNoteMainActivityTest extends AppTestBase {

    @Before
    public void logInResident() throws Exception {
        logIn("0905000001", "123456");
    }

    private static RecyclerView items(EzNoteMainActivity notes, int count) {
        // Waits on both counts because the adapter can hold the items before its rows are laid
        // out, and the tests read rows by child index.
        RecyclerView list = notes.findViewById(R.id.objRecycleView);
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    /** Scans a code as the device's scanner would answer ScanActivity. */
    private static ItemResultActivity scan(String code) {
        // ScanActivity first starts an ACTION_SCAN intent. Answering it with RESULT_OK and a
        // SCAN_RESULT extra makes it finish and start ItemResultActivity, which this helper starts
        // and returns.
        ScanActivity scan = start(ScanActivity.class);
        Intent scanner = nextStarted(scan);
        assertEquals(ScanActivity.ACTION_SCAN, scanner.getAction());
        Shadows.shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        assertTrue(scan.isFinishing());
        return start(ItemResultActivity.class, nextStarted(scan));
    }

    /** Drags the row leftwards across most of the list, as a finger swipes it away. */
    private static void swipeLeft(RecyclerView list, View row) {
        // The gesture starts 10 pixels inside the right edge, at the row's vertical middle. It
        // moves left in ten steps of 8% of the list width, 50 ms apart, and lifts at 600 ms, 80%
        // of the width to the left. For a width of 1000 the x coordinate runs from 990 to 190.
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, from - i * list.getWidth() * 0.08f, y, 0));
            // Drawing after each step keeps the row's offset current during the move.
            draw(list);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, from - list.getWidth() * 0.8f, y, 0));
        // Advances the main looper by two seconds so that delayed work from the swipe runs before
        // the caller checks the dialog.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static View foregroundOf(RecyclerView list, int row) {
        // viewForeground is the layer that moves with the swipe, so its translationX shows how far
        // the row is pushed.
        return ((ItemViewHolder) list.findViewHolderForAdapterPosition(row)).viewForeground;
    }

    /** Draws the list, as the screen does, which is when a swiped row takes its place. */
    private static void draw(RecyclerView list) {
        // The bitmap matches the list's size, so the whole list is drawn.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void listsItemsAndOpensOne() {
        EzNoteMainActivity notes = start(EzNoteMainActivity.class);
        RecyclerView list = items(notes, 2);
        assertEquals("Tên: Xe máy Honda", text(list.getChildAt(0), R.id.item_name));

        list.getChildAt(0).performClick();

        DetailItemObjectActivity detail = start(DetailItemObjectActivity.class, nextStarted(notes));
        assertEquals("Serial: HD-1234", text(detail.getWindow().getDecorView(), R.id.item_serial));
    }

    @Test
    public void addsAnItemByHand() {
        EzNoteMainActivity notes = start(EzNoteMainActivity.class);
        items(notes, 2);
        notes.findViewById(R.id.btnAddNewItem).performClick();
        EzNoteActivity form = start(EzNoteActivity.class, nextStarted(notes));
        // Saving with an empty name sets an error on the name field. Once a name and serial are
        // filled in, saving finishes the form and starts the list again, where the new item is
        // third.
        form.findViewById(R.id.btnSaveItem).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.txt_item_name)).getError());

        ((EditText) form.findViewById(R.id.txt_item_name)).setText("Tủ lạnh");
        ((EditText) form.findViewById(R.id.txt_item_serial)).setText("TL-9");
        form.findViewById(R.id.btnSaveItem).performClick();
        waitFor(form::isFinishing);

        RecyclerView list = start(EzNoteMainActivity.class, nextStarted(form)).findViewById(R.id.objRecycleView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Position 2 may not be laid out yet, so the list is scrolled there and the view holder is
        // waited on before it is read.
        list.scrollToPosition(2);
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Tên: Tủ lạnh", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.item_name));
    }

    @Test
    public void scanningAKnownCodeShowsItsItemAndLog() {
        // A known code shows its item's name and a log with one entry.
        ItemResultActivity result = scan("QR-001");

        waitFor(() -> text(result.getWindow().getDecorView(), R.id.name_item).equals("Tên: Xe máy Honda"));
        RecyclerView log = result.findViewById(R.id.logRecycleView);
        assertEquals(1, log.getAdapter().getItemCount());
    }

    @Test
    public void scanningAnUnknownCodeLeadsToAddingIt() {
        // An unknown code makes the result screen start the add form with the code in the qrCode
        // extra. After that item is saved, scanning the same code finds it.
        ItemResultActivity result = scan("QR-NEW-7");
        waitFor(() -> Shadows.shadowOf(result).peekNextStartedActivity() != null);
        Intent add = nextStarted(result);
        assertEquals("QR-NEW-7", add.getStringExtra("qrCode"));

        AddNewItemByQrActivity form = start(AddNewItemByQrActivity.class, add);
        ((EditText) form.findViewById(R.id.txt_item_name)).setText("Xe đạp");
        form.findViewById(R.id.btnSaveItem).performClick();
        waitFor(form::isFinishing);

        ItemResultActivity again = scan("QR-NEW-7");
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.name_item).equals("Tên: Xe đạp"));
    }

    @Test
    public void swipingARowAndConfirmingDeletesItOnTheServer() {
        EzNoteMainActivity notes = start(EzNoteMainActivity.class);
        RecyclerView list = items(notes, 2);

        swipeLeft(list, list.findViewHolderForAdapterPosition(1).itemView);
        // After the swipe, the foreground sits left of its place and a dialog asks for
        // confirmation. The negative button, then two seconds of looper time and a draw, puts the
        // row back at offset 0.
        assertTrue(foregroundOf(list, 1).getTranslationX() < 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        draw(list);
        assertEquals(0, foregroundOf(list, 1).getTranslationX(), 0);

        // A second swipe confirmed with the positive button removes the row at once, and a fresh
        // list loaded afterwards also holds one item, so the deletion reached the server.
        swipeLeft(list, list.findViewHolderForAdapterPosition(1).itemView);
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());

        items(start(EzNoteMainActivity.class), 1);
    }
}
