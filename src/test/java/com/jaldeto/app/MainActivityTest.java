/*
 * Robolectric tests that drive MainActivity through its real views. Tapping resistor stripes opens
 * color pickers, tapping the value text opens an ohms prompt, and the shown value, detail line,
 * content description and toasts are checked after each step. Private view fields are read by
 * reflection, and dialogs are found through ShadowAlertDialog.getLatestDialog. The helpers idle
 * the main looper after every click so posted work has run before a test asserts anything.
 */
package com.jaldeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsOneKilohmAtFivePercentWithTheLogo() throws Exception {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and have real sizes for the touch math in pick.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("1 kΩ", this.<TextView>field(activity, "valueText").getText().toString());
        assertEquals("±5% tolerance  ·  1,000 Ω nominal",
                this.<TextView>field(activity, "detailText").getText().toString());
        String description = field(activity, "resistorView").getContentDescription().toString();
        assertTrue(description, description.contains("Brown, Black, Red, and Gold"));
        // viewsOf walks the tree root first, so index 0 is the first ImageView met depth-first in
        // the decor view.
        ImageView logo = viewsOf(activity.getWindow().getDecorView(), ImageView.class).get(0);
        assertEquals(R.drawable.ic_jaldeto,
                shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingAStripeAndPickingAColorChangesTheValue() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView value = field(activity, "valueText");
        TextView detail = field(activity, "detailText");

        // Each pick must open a picker whose title names the band. Changing only the first digit
        // from Brown to Yellow turns 1 kΩ into 4 kΩ.
        pick(activity, 0, "Choose 1st digit", "Yellow, digit 4");
        assertEquals("4 kΩ", value.getText().toString());
        assertEquals("±5% tolerance  ·  4,000 Ω nominal", detail.getText().toString());
        pick(activity, 1, "Choose 2nd digit", "Violet, digit 7");
        assertEquals("4.7 kΩ", value.getText().toString());
        // With 4 and 7 as digits, Orange (×10^3) gives 47 × 1000 = 47,000 Ω. Gold's presence shows
        // that fractional multipliers are listed too.
        List<String> multipliers = pick(activity, 2, "Choose multiplier", "Orange, ×10^3");
        assertTrue(multipliers.contains("Gold, ×0.1"));
        assertEquals("47 kΩ", value.getText().toString());
        pick(activity, 3, "Choose tolerance", "Silver, ±10%");
        assertEquals("±10% tolerance  ·  47,000 Ω nominal", detail.getText().toString());
        String description = field(activity, "resistorView").getContentDescription().toString();
        assertTrue(description, description.contains("Yellow, Violet, Orange, and Silver"));
    }

    @Test
    public void enteringOhmsFindsTheNearestColors() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView value = field(activity, "valueText");

        // The prompt opens with the current value, 1000, already in the field.
        AlertDialog dialog = openOhmsPrompt(value);
        assertEquals("Find colors for an ohm value", shadowOf(dialog).getTitle().toString());
        EditText input = inputOf(dialog);
        assertEquals("1000", input.getText().toString());
        submit(dialog, input, "4700");
        assertEquals("4.7 kΩ", value.getText().toString());
        assertEquals("±5% tolerance  ·  4,700 Ω nominal",
                this.<TextView>field(activity, "detailText").getText().toString());
        // An exact four-band value such as 4700 closes the dialog without any toast.
        assertNull(ShadowToast.getLatestToast());
        assertFalse(dialog.isShowing());

        dialog = openOhmsPrompt(value);
        input = inputOf(dialog);
        // 225 has no exact two-digit match, so the nearest value, 230 Ω, is applied and a toast
        // says so.
        submit(dialog, input, "225");
        assertEquals("230 Ω", value.getText().toString());
        assertEquals("Nearest four-band value: 230 Ω", ShadowToast.getTextOfLatestToast());

        dialog = openOhmsPrompt(value);
        input = inputOf(dialog);
        // Each bad entry must keep the dialog open and set an error. The error is cleared first so
        // a leftover one from the previous entry cannot satisfy the check.
        for (String bad : new String[]{"", "ten", "0.01"}) {
            input.setError(null);
            submit(dialog, input, bad);
            assertTrue(bad, dialog.isShowing());
            assertNotNull(bad, input.getError());
        }
        // After the loop the error belongs to "0.01", which is below the 0.1 Ω floor, and the
        // earlier 230 Ω stays shown.
        assertEquals("Value must be between 0.1 Ω and 99 GΩ", input.getError().toString());
        assertEquals("230 Ω", value.getText().toString());
    }

    /**
     * Taps the middle of a stripe, checks the picker's title and that it lists every color
     * choicesFor allows there, picks the row with the given description and returns all rows'.
     */
    private List<String> pick(MainActivity activity, int band, String title, String row)
            throws Exception {
        // The x position assumes the stripes span a body that starts 16% in and is 68% of the
        // width wide. For a width of 1000, band 0 lands at 160 + 0.25 × 680 = 330.
        ResistorView view = field(activity, "resistorView");
        float left = view.getWidth() * 0.16f;
        float[] positions = {0.25f, 0.41f, 0.57f, 0.79f};
        float x = left + positions[band] * (view.getWidth() * 0.68f);
        float y = view.getHeight() / 2f;
        // A DOWN and an UP at the same point and time form a tap at that spot.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        ListAdapter adapter = dialog.getListView().getAdapter();
        // The picker must offer exactly as many rows as choicesFor allows at this position. Rows
        // are matched by content description, not by index.
        assertEquals(BandColor.choicesFor(band).size(), adapter.getCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View rowView = adapter.getView(i, null, dialog.getListView());
            rows.add(rowView.getContentDescription().toString());
        }
        int position = rows.indexOf(row);
        assertTrue(row, position >= 0);
        // Clicking by position runs the list's item listener. The idle then lets the chosen color
        // reach the views.
        dialog.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    private static AlertDialog openOhmsPrompt(TextView value) {
        value.performClick();
        // Idling makes any dialog the click posted exist before the latest one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static EditText inputOf(AlertDialog dialog) {
        return viewsOf(dialog.getWindow().getDecorView(), EditText.class).get(0);
    }

    /**
     * The positive button both validates and applies, so a valid entry closes the dialog and an
     * invalid one leaves it open.
     */
    private static void submit(AlertDialog dialog, EditText input, String text) {
        input.setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T field(MainActivity activity, String name) throws Exception {
        // The views are private fields of MainActivity, so setAccessible is needed before they can
        // be read. An unknown name throws NoSuchFieldException.
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(activity);
    }

    /**
     * Recursive pre-order search: a match is added before its children, and children are visited
     * in index order.
     */
    private static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(viewsOf(group.getChildAt(i), type));
            }
        }
        return found;
    }
}
