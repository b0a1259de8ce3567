/*
 * Builds the whole screen in code and keeps the four chosen bands in one array that every
 * interaction edits. Tapping a stripe opens a color list filtered by choicesFor. Tapping the value
 * opens an ohms prompt that asks the calculator for the nearest value bands. After either change
 * the array is pushed back into the resistor view and refreshResult recomputes the shown value and
 * tolerance. The text views are created before the layout so that listeners and refreshResult can
 * reach them.
 */
package com.jaldeto.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity {
    /**
     * Palette for the page, cards and text; the status and navigation bars also take BACKGROUND.
     */
    private static final int BACKGROUND = Color.rgb(16, 19, 25);
    private static final int PANEL = Color.rgb(27, 33, 42);
    private static final int PANEL_SOFT = Color.rgb(35, 42, 52);
    private static final int TEXT = Color.rgb(245, 244, 239);
    private static final int MUTED = Color.rgb(157, 168, 179);
    private static final int ACCENT = Color.rgb(216, 255, 98);

    /**
     * Current bands in order: first digit, second digit, multiplier, tolerance. The start value is
     * 10 × 10^2 = 1000 Ω at ±5%. Slots only ever receive colors valid for their position, so the
     * calculator calls that read this array never throw.
     */
    private final BandColor[] bands = new BandColor[]{
            BandColor.BROWN,
            BandColor.BLACK,
            BandColor.RED,
            BandColor.GOLD
    };

    private ResistorView resistorView;
    private TextView valueText;
    private TextView detailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(BACKGROUND);
        getWindow().setNavigationBarColor(BACKGROUND);
        valueText = new TextView(this);
        detailText = new TextView(this);
        resistorView = new ResistorView(this);
        // The view reports the tapped band position, which is handed straight to showColorPicker.
        resistorView.setOnBandTapListener(this::showColorPicker);

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(dp(22), dp(18), dp(22), dp(28));
        page.setBackgroundColor(BACKGROUND);

        ScrollView scroll = new ScrollView(this);
        scroll.setFillViewport(true);
        scroll.setClipToPadding(false);
        // A WRAP_CONTENT height together with fillViewport lets the page scroll when it is taller
        // than the screen and stretch to fill the screen when it is shorter.
        scroll.addView(page, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);

        addHeader(page);
        addSpace(page, 28);
        addText(page, "RESISTOR COLOR CODE", 11, MUTED, true, 0.12f);
        addSpace(page, 7);
        addText(page, "Build your resistor", 28, TEXT, true, 0f);
        addSpace(page, 8);
        addText(page, "Pick a band color. Jaldeto does the math.", 15, MUTED, false, 0f);

        addSpace(page, 24);
        LinearLayout resultCard = column();
        resultCard.setPadding(dp(20), dp(18), dp(20), dp(16));
        resultCard.setBackground(rounded(PANEL, 24));
        page.addView(resultCard, matchWrap());

        addText(resultCard, "RESISTANCE  ·  TAP VALUE TO EDIT", 11, MUTED, true, 0.05f);
        addSpace(resultCard, 5);
        valueText.setTextColor(ACCENT);
        valueText.setTextSize(38);
        valueText.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        valueText.setIncludeFontPadding(false);
        // The value doubles as a button that opens the ohms prompt.
        valueText.setClickable(true);
        valueText.setFocusable(true);
        valueText.setOnClickListener(view -> showResistanceInput());
        resultCard.addView(valueText, matchWrap());

        detailText.setTextColor(TEXT);
        detailText.setTextSize(13);
        resultCard.addView(detailText, matchWrap());

        addSpace(resultCard, 8);
        // Fixed 126 dp height for the drawing; the width follows the card.
        resistorView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp(126)));
        resultCard.addView(resistorView);

        addSpace(page, 24);
        TextView tapHeading = new TextView(this);
        tapHeading.setText("TAP A STRIPE TO CHANGE ITS COLOR");
        tapHeading.setTextColor(TEXT);
        tapHeading.setTextSize(12);
        tapHeading.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        tapHeading.setLetterSpacing(0.06f);
        page.addView(tapHeading, matchWrap());

        addSpace(page, 5);
        addText(page, "Touch any of the four colored bands on the resistor above.", 13, MUTED, false, 0f);

        addSpace(page, 18);
        LinearLayout note = new LinearLayout(this);
        note.setOrientation(LinearLayout.HORIZONTAL);
        note.setGravity(Gravity.CENTER_VERTICAL);
        note.setPadding(dp(14), dp(12), dp(14), dp(12));
        note.setBackground(rounded(PANEL_SOFT, 16));
        page.addView(note, matchWrap());

        TextView noteMark = new TextView(this);
        noteMark.setText("i");
        noteMark.setTextColor(ACCENT);
        noteMark.setTextSize(16);
        noteMark.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        noteMark.setGravity(Gravity.CENTER);
        noteMark.setBackground(rounded(BACKGROUND, 18));
        note.addView(noteMark, new LinearLayout.LayoutParams(dp(26), dp(26)));

        TextView noteText = new TextView(this);
        noteText.setText("First 2 bands: digits   ·   3rd: multiplier   ·   4th: tolerance");
        noteText.setTextColor(MUTED);
        noteText.setTextSize(11);
        noteText.setPadding(dp(10), 0, 0, 0);
        // Zero width with weight 1 gives the text whatever row width the round mark leaves.
        note.addView(noteText, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        addSpace(page, 16);
        TextView footer = new TextView(this);
        footer.setText("MADE FOR THE CURIOUS   ·   JALDETO");
        footer.setTextColor(0xFF717C88);
        footer.setTextSize(10);
        footer.setGravity(Gravity.CENTER);
        footer.setLetterSpacing(0.08f);
        page.addView(footer, matchWrap());

        // The drawing and the result text are filled only after every view exists, since
        // refreshResult writes to valueText and detailText.
        resistorView.setBands(bands);
        refreshResult();
    }

    /**
     * Lays out the logo, the name block and the badge in one row; the name block's weight pushes
     * the badge to the right edge.
     */
    private void addHeader(LinearLayout page) {
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        page.addView(header, matchWrap());

        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.ic_jaldeto);
        logo.setContentDescription("Jaldeto resistor logo");
        header.addView(logo, new LinearLayout.LayoutParams(dp(42), dp(42)));

        LinearLayout nameBlock = column();
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        nameParams.leftMargin = dp(11);
        header.addView(nameBlock, nameParams);
        addText(nameBlock, "jaldeto", 21, TEXT, true, 0f);
        addText(nameBlock, "RESISTOR STUDIO", 9, MUTED, true, 0.16f);

        TextView badge = new TextView(this);
        badge.setText("4-BAND");
        badge.setTextColor(ACCENT);
        badge.setTextSize(10);
        badge.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        badge.setLetterSpacing(0.05f);
        badge.setGravity(Gravity.CENTER);
        badge.setPadding(dp(12), dp(8), dp(12), dp(8));
        badge.setBackground(rounded(PANEL_SOFT, 20));
        header.addView(badge, wrapWrap());
    }

    /**
     * Lets the user type a target resistance and replaces only the three value bands, so the
     * chosen tolerance stays.
     */
    private void showResistanceInput() {
        BigDecimal currentOhms = ResistorCalculator.resistanceOhms(
                bands[0], bands[1], bands[2]);

        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint("Example: 220");
        // toPlainString avoids exponent notation, so a value held as 4.7E+3 is prefilled as 4700.
        input.setText(currentOhms.toPlainString());
        input.setSelectAllOnFocus(true);
        input.setSelection(input.getText().length());
        input.setContentDescription("Desired resistance in ohms");

        LinearLayout content = column();
        content.setPadding(dp(24), dp(8), dp(24), dp(4));
        content.addView(input, matchWrap());

        TextView hint = new TextView(this);
        hint.setText("Enter ohms. Four-band values range from 0.1 Ω to 99 GΩ; other values "
                + "round to the nearest code.");
        hint.setTextColor(MUTED);
        hint.setTextSize(12);
        LinearLayout.LayoutParams hintParams = matchWrap();
        hintParams.topMargin = dp(8);
        content.addView(hint, hintParams);

        // The positive button gets its real click handler in the show listener, because getButton
        // returns a button only once the dialog has been shown.
        AlertDialog dialog =
                new AlertDialog.Builder(this)
                        .setTitle("Find colors for an ohm value")
                        .setView(content)
                        .setNegativeButton("Cancel", null)
                        .setPositiveButton("Find colors", null)
                        .create();

        // The positive button keeps the dialog open on invalid input.
        dialog.setOnShowListener(ignored ->
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(view -> {
                            try {
                                // Non-numeric text makes the constructor throw
                                // NumberFormatException, a subclass of IllegalArgumentException,
                                // so it lands in the same catch as an out-of-range value.
                                BigDecimal requested = new BigDecimal(input.getText().toString().trim());
                                BandColor[] valueBands = ResistorCalculator.nearestValueBands(requested);
                                // Slot 3 is left untouched, keeping the chosen tolerance.
                                bands[0] = valueBands[0];
                                bands[1] = valueBands[1];
                                bands[2] = valueBands[2];

                                BigDecimal actual = ResistorCalculator.resistanceOhms(
                                        bands[0], bands[1], bands[2]);
                                resistorView.setBands(bands);
                                refreshResult();
                                // compareTo ignores scale. Typing 220 gives 22 × 10^1, held as
                                // 2.2E+2, which compares equal, so no toast appears. Typing 225
                                // ties between 220 and 230, takes 230, and the toast shows 230 Ω.
                                if (actual.compareTo(requested) != 0) {
                                    Toast.makeText(this,
                                            "Nearest four-band value: "
                                                    + ResistorCalculator.formatResistance(actual),
                                            Toast.LENGTH_LONG).show();
                                }
                                dialog.dismiss();
                            } catch (IllegalArgumentException invalidValue) {
                                // The calculator's range message or the parse message appears on
                                // the field; the fixed text covers exceptions that carry no
                                // message.
                                input.setError(invalidValue.getMessage() == null
                                        ? "Enter a valid positive value in ohms"
                                        : invalidValue.getMessage());
                                input.requestFocus();
                            }
                        }));
        dialog.show();
    }

    /**
     * Opens a list of the colors allowed at this position; picking one stores it in the array and
     * redraws.
     */
    private void showColorPicker(int bandIndex) {
        List<BandColor> choices = BandColor.choicesFor(bandIndex);
        BandColorAdapter adapter = new BandColorAdapter(choices, bandIndex);

        new AlertDialog.Builder(this)
                .setTitle("Choose " + roleFor(bandIndex).toLowerCase(Locale.ROOT))
                .setAdapter(adapter, (dialog, which) -> {
                    // which is the tapped row's position in the same choices list the adapter
                    // shows, so it indexes that list directly.
                    bands[bandIndex] = choices.get(which);
                    resistorView.setBands(bands);
                    refreshResult();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Describes what a color means at a position. Gold (-1) and silver (-2) read ×0.1 and ×0.01 at
     * position 2, and red there reads ×10^2.
     */
    private String valueForBand(BandColor color, int index) {
        if (index < 2) {
            return "digit " + color.digit;
        }
        if (index == 2) {
            // The exponent is unboxed here; position 2 only lists colors with a non-null exponent,
            // because choicesFor(2) leaves out NONE.
            if (color.multiplierExponent == -1) {
                return "×0.1";
            }
            if (color.multiplierExponent == -2) {
                return "×0.01";
            }
            return "×10^" + color.multiplierExponent;
        }
        // Position 3 only lists colors that have a tolerance, so the empty string never reaches a
        // picker row.
        return color.tolerancePercent == null ? "" : "±" + color.tolerancePercent + "%";
    }

    /**
     * Recomputes everything from the array, so it must run after any slot changes. For
     * brown-black-red-gold it shows 1 kΩ with ±5% tolerance and 1,000 Ω nominal; the grouping
     * follows the device locale.
     */
    private void refreshResult() {
        BigDecimal ohms = ResistorCalculator.resistanceOhms(bands[0], bands[1], bands[2]);
        String displayValue = ResistorCalculator.formatResistance(ohms);
        valueText.setText(displayValue);
        valueText.setContentDescription(displayValue
                + ". Tap the value to enter a target resistance in ohms and find its colors.");
        // Slot 3 is only ever set from tolerance choices, so this value is never null.
        String tolerance = bands[3].tolerancePercent;
        detailText.setText("±" + tolerance + "% tolerance  ·  " + grouped(ohms) + " Ω nominal");
    }

    /**
     * Formats with the locale's grouping and at most two decimals. The smallest exponent is -2, so
     * a value such as 0.47 keeps all its digits.
     */
    private String grouped(BigDecimal value) {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(0);
        return format.format(value);
    }

    private String roleFor(int index) {
        switch (index) {
            case 0:
                return "1st digit";
            case 1:
                return "2nd digit";
            case 2:
                return "Multiplier";
            default:
                return "Tolerance";
        }
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private void addText(LinearLayout parent, String text, int size, int color,
                         boolean bold, float letterSpacing) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(color);
        view.setLetterSpacing(letterSpacing);
        if (bold) {
            view.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        }
        parent.addView(view, matchWrap());
    }

    private void addSpace(LinearLayout parent, int heightDp) {
        View space = new View(this);
        // One pixel wide and the given height in dp; it serves only as vertical spacing.
        parent.addView(space, new LinearLayout.LayoutParams(1, dp(heightDp)));
    }

    private GradientDrawable rounded(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private LinearLayout.LayoutParams wrapWrap() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts dp to pixels by screen density, rounding to the nearest pixel; at density 2.75, 22
     * dp gives 60.5 and rounds to 61.
     */
    private int dp(float value) {
        return Math.round(getResources().getDisplayMetrics().density * value);
    }

    /**
     * Rows for the color picker; bandIndex decides which meaning each row's second line shows.
     */
    private final class BandColorAdapter extends BaseAdapter {
        private final List<BandColor> colors;
        private final int bandIndex;

        BandColorAdapter(List<BandColor> colors, int bandIndex) {
            this.colors = colors;
            this.bandIndex = bandIndex;
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public BandColor getItem(int position) {
            return colors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the choices list does not change while the
            // dialog is open.
            return position;
        }

        @Override
        public View getView(int position, View recycled, ViewGroup parent) {
            // Builds a new row on every call: a rounded swatch, the color name, and its meaning at
            // this position, which is also the row's spoken description.
            BandColor band = getItem(position);
            LinearLayout row = new LinearLayout(MainActivity.this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(18), dp(7), dp(18), dp(7));
            row.setMinimumHeight(dp(56));
            row.setBackgroundColor(Color.TRANSPARENT);

            View swatch = new View(MainActivity.this);
            GradientDrawable swatchBackground = rounded(band.color, 7);
            // Outline swatches that would blend into the dialog background.
            if (band == BandColor.BLACK || band == BandColor.WHITE
                    || band == BandColor.NONE || band == BandColor.GOLD
                    || band == BandColor.SILVER) {
                swatchBackground.setStroke(dp(1), 0xFF77828D);
            }
            swatch.setBackground(swatchBackground);
            row.addView(swatch, new LinearLayout.LayoutParams(dp(28), dp(28)));

            LinearLayout labels = column();
            LinearLayout.LayoutParams labelsParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            labelsParams.leftMargin = dp(14);
            row.addView(labels, labelsParams);

            TextView name = new TextView(MainActivity.this);
            name.setText(band.label);
            name.setTextColor(TEXT);
            name.setTextSize(15);
            labels.addView(name, matchWrap());

            TextView code = new TextView(MainActivity.this);
            code.setText(valueForBand(band, bandIndex));
            code.setTextColor(MUTED);
            code.setTextSize(12);
            labels.addView(code, matchWrap());
            row.setContentDescription(band.label + ", " + valueForBand(band, bandIndex));
            return row;
        }
    }
}
