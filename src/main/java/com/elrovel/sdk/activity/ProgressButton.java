/*
 * Extends TextView with a rounded two-layer bar drawn under the text. In mode 1, onDraw fills the
 * whole rect in a light track colour, then fills the left progress-percent of it in a darker
 * colour, before TextView draws its text on top. setButtonMode and setProgress store the value and
 * call invalidate, so the next draw shows it.
 */
package com.elrovel.sdk.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The detail pages' button: a TextView that, in mode 1, draws the download progress as a filled
 * bar behind its text; mode 0 shows only its background.
 */
public class ProgressButton extends TextView {
    private static final int MODE_PROGRESS = 1;

    /**
     * The track is the light colour behind the full width; the progress paint is the darker fill,
     * with both colours set in the constructor.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int buttonMode = 0;
    private int progress = 0;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFF90CAF9);
        progressPaint.setColor(0xFF1976D2);
    }

    /**
     * @param mode 0 normal, 1 progress
     */
    public void setButtonMode(int mode) {
        buttonMode = mode;
        invalidate();
    }

    /**
     * @param progress 0..100
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (buttonMode == MODE_PROGRESS) {
            // A radius of half the height gives the bar fully rounded ends.
            float radius = getHeight() / 2f;
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, radius, radius, trackPaint);
            // For example, width 300 and progress 40 give right = 300 * 40 / 100f = 120, so the
            // dark bar covers the left 120 px; the float division keeps fractional pixels.
            rect.right = getWidth() * progress / 100f;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
        // super is called last so the text is drawn over the bar.
        super.onDraw(canvas);
    }
}
