/*
 * Draws a four-band resistor scaled by screen density and turns taps on it into band indices.
 * setBands copies the colours, updates the spoken description and asks for a redraw. onDraw paints
 * leads, body, bands and highlight in that order with one shared Paint, resetting its shader,
 * colour and shadow between steps. On ACTION_UP, onTouchEvent passes the point to bandAt and
 * reports the nearest band to the listener. Drawing and hit testing repeat the same body fractions
 * and band positions, so both must change together.
 */
package com.jaldeto.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ResistorView extends View {

    public interface OnBandTapListener {
        void onBandTap(int index);
    }

    private BandColor[] bands = {BandColor.BROWN, BandColor.BLACK, BandColor.RED, BandColor.GOLD};
    private OnBandTapListener onBandTapListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ResistorView(Context context) { this(context, null); }

    public ResistorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // shadow layer requires software rendering
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        setFocusable(true);
        setContentDescription("Interactive resistor with brown, black, red, and gold color bands. Tap a band to change it.");
    }

    /**
     * Expects exactly four colours: fewer makes the description line throw, and more overruns the
     * four band positions in onDraw. Cloning means later edits to the caller's array leave the
     * drawing unchanged until setBands is called again.
     */
    public void setBands(BandColor[] bands) {
        this.bands = bands.clone();
        setContentDescription("Interactive resistor with " + bands[0].label + ", " + bands[1].label + ", " + bands[2].label + ", and " + bands[3].label + " color bands. Tap a band to change it.");
        invalidate();
    }

    public void setOnBandTapListener(OnBandTapListener l) { this.onBandTapListener = l; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float cy = getHeight() / 2f;

        // The body spans the middle 68% of the width, from 16% to 84%, and bandAt repeats these
        // fractions.
        float bodyLeft = w * 0.16f;
        float bodyRight = w * 0.84f;
        float bodyTop = cy - 29 * density;
        float bodyBottom = cy + 29 * density;
        float radius = 15 * density;
        float lead = 3 * density;

        // leads
        paint.setShader(null);
        paint.setStrokeWidth(lead);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFC4CBD1);
        canvas.drawLine(0, cy, bodyLeft + 5 * density, cy, paint);
        canvas.drawLine(bodyRight - 5 * density, cy, w, cy, paint);

        // body with soft shadow
        RectF body = new RectF(bodyLeft, bodyTop, bodyRight, bodyBottom);
        paint.setColor(0xFF8D795D);
        paint.setShadowLayer(10 * density, 0, 5 * density, 0x66000000);
        canvas.drawRoundRect(body, radius, radius, paint);
        paint.clearShadowLayer();

        // barrel highlight
        paint.setShader(new LinearGradient(0, bodyTop, 0, bodyBottom,
                new int[]{0xFFF0E2BF, 0xFFD8C8A4, 0xFFB9A987}, null, Shader.TileMode.CLAMP));
        // This second pass covers the same rectangle with the gradient and no shadow, so the
        // shadow comes only from the flat fill beneath.
        canvas.drawRoundRect(body, radius, radius, paint);
        paint.setShader(null);

        // colour bands — each drawn with a thin dark strip on its left edge
        float[] positions = {0.25f, 0.41f, 0.57f, 0.79f};
        float bandWidth = 8 * density;
        for (int i = 0; i < bands.length; i++) {
            // Positions are fractions of the body width measured from its left edge; with a 300 px
            // body the first band is centred 75 px in.
            float x = bodyLeft + positions[i] * body.width();
            RectF band = new RectF(x - bandWidth / 2f, bodyTop + 1 * density,
                               x + bandWidth / 2f, bodyBottom - 1 * density);
            paint.setColor(bands[i].color);
            canvas.drawRect(band, paint);
            // left shade strip
            paint.setColor(0x33000000);
            canvas.drawRect(band.left, band.top, band.left + 1.5f * density, band.bottom, paint);
        }

        // outer rim light
        paint.setColor(0x55FFFFFF);
        paint.setStrokeWidth(density * 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(bodyLeft + 13 * density, bodyTop + 7 * density,
                        bodyRight - 13 * density, bodyTop + 7 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the finger lift counts as a tap, so a drag still fires if it ends over a band.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            int band = bandAt(e.getX(), e.getY());
            if (band >= 0 && onBandTapListener != null) {
                // performClick runs before the listener so the click's accessibility handling
                // still happens.
                performClick();
                onBandTapListener.onBandTap(band);
            }
        }
        // Returning true for every action keeps the gesture coming to this view through ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    // Returns the index of the band nearest to the touch point, or -1 if outside the body area.
    private int bandAt(float x, float y) {
        float cy = getHeight() / 2f;
        // The tap zone reaches 45 dp above and below centre, wider than the drawn body's 29 dp
        // half-height.
        if (Math.abs(y - cy) > 45 * density) return -1;
        float left = getWidth() * 0.16f;
        float right = getWidth() * 0.84f;
        if (x < left || x > right) return -1;
        float relX = (x - left) / (right - left);
        float[] positions = {0.25f, 0.41f, 0.57f, 0.79f};
        int best = 0;
        float bestDist = Float.MAX_VALUE;
        // The nearest centre wins, and strict less-than keeps the lower index on a tie. For
        // example, relX 0.70 gives distances 0.45, 0.29, 0.13 and 0.09, so band 3.
        for (int i = 0; i < positions.length; i++) {
            float d = Math.abs(relX - positions[i]);
            if (d < bestDist) { bestDist = d; best = i; }
        }
        return best;
    }
}
