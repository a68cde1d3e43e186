/*
 * Redraws itself every ANIMATION_DELAY ms while a scan square is set. Each onDraw darkens the four
 * strips around the square, draws the optional border and the eight corner bars, moves the scan
 * mark one step and draws it, writes the hint, then schedules the next frame. The setters only
 * store their values and invalidate; setScanRect also restarts the sweep. Nothing is drawn, and no
 * redraw is scheduled, until setScanRect gives a non-null square.
 */
package com.aliyun.iot.ilop.page.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Drawn over the scan preview: the screen darkened outside the scan square, the square's border and
 * corners, a moving scan mark, and a hint line under the square. The scan square is set by
 * ScanFragment. Sizes are in px.
 */
public class ViewfinderView2 extends View {

    /**
     * Scan mark styles: a sweeping line, or a band filled from the top of the square down to the
     * sweeping line.
     */
    public static final int STYLE_LINE = 1;
    public static final int STYLE_FILL = 2;

    /**
     * About 50 redraws a second, leaving drawing time aside.
     */
    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x80000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect scanRect;
    private int cornerColor = Color.WHITE;
    private float cornerWidth = 8f;
    private float cornerRatio = 0.15f;
    private int borderColor = Color.TRANSPARENT;
    private float borderWidth;
    private int scanStyle = STYLE_LINE;
    private int scanColor = 0xFF00C1DE;
    private String hintText;
    private float hintMargin;
    private int hintColor = Color.WHITE;
    private int hintSize;
    /**
     * Sweep position in px; -1 lies above any square, so the next draw starts the sweep at the
     * top.
     */
    private float scanPos = -1;

    public ViewfinderView2(Context context) {
        super(context);
    }

    /**
     * Corner marks: colour, stroke width, and length as a fraction of the square's side.
     */
    public void setCorner(int color, float width, float lengthRatio) {
        this.cornerColor = color;
        this.cornerWidth = width;
        this.cornerRatio = lengthRatio;
        invalidate();
    }

    public void setBorder(int color, float width) {
        this.borderColor = color;
        this.borderWidth = width;
        invalidate();
    }

    public void setScanStyle(int style) {
        this.scanStyle = style;
        invalidate();
    }

    public void setScancolor(int color) {
        this.scanColor = color;
        invalidate();
    }

    /**
     * The hint, drawn centred at margin below the square.
     */
    public void setHintText(String text, float margin, int color, int textSize) {
        this.hintText = text;
        this.hintMargin = margin;
        this.hintColor = color;
        this.hintSize = textSize;
        invalidate();
    }

    void setScanRect(Rect rect) {
        this.scanRect = rect;
        scanPos = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = scanRect;
        // Without a square nothing is drawn and postInvalidateDelayed is not reached, so the
        // animation stops.
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Top and bottom strips span the full width, the left and right strips only the square's
        // rows, so no area is darkened twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawRect(frame, paint);
            // Back to FILL because the corner bars and the scan mark are filled rectangles.
            paint.setStyle(Paint.Style.FILL);
        }

        // Each corner is two bars, length long and cornerWidth thick, along its two edges; a 648
        // px square at ratio 0.15 gives bars 97.2 px long.
        float length = frame.width() * cornerRatio;
        paint.setColor(cornerColor);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - length, frame.right, frame.bottom, paint);

        // Outside the square, including the first draw, the mark restarts at the top; otherwise it
        // moves down by 1% of the height, at least 1 px: 6.48 px per frame for a 648 px square,
        // about 100 frames per sweep.
        if (scanPos < frame.top || scanPos >= frame.bottom) {
            scanPos = frame.top;
        } else {
            scanPos += Math.max(1f, frame.height() / 100f);
        }
        paint.setColor(scanColor);
        if (scanStyle == STYLE_FILL) {
            canvas.drawRect(frame.left, frame.top, frame.right, scanPos, paint);
        } else {
            // Line thickness is half the corner width, at least 2 px: 4 px with the default width
            // of 8.
            canvas.drawRect(frame.left, scanPos, frame.right, scanPos + Math.max(2f, cornerWidth / 2), paint);
        }

        if (hintText != null) {
            paint.setColor(hintColor);
            paint.setTextSize(hintSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // The y value is the text baseline, so the margin runs from the square's bottom to the
            // baseline.
            canvas.drawText(hintText, frame.centerX(), frame.bottom + hintMargin, paint);
        }
        postInvalidateDelayed(ANIMATION_DELAY);
    }
}
