/*
 * Shows a bitmap stretched over the view and marks one point with a red cross. The point is kept
 * in a fixed 1920x1080 design space, so it does not depend on the view's pixel size. Touches pass
 * through moveTo into setData, which converts to design units, clamps and redraws; onDraw converts
 * the point back to pixels. While a finger is down, isTouch makes onDraw also paint a magnifier
 * circle through a BitmapShader, which exists only after setImageBitmap has received a non-null
 * bitmap.
 */
package com.evderix.jcoplus.ui.biggerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Snapshot of the video, stretched over the view, with a cross marking a point in the fixed
 * 1920x1080 design space. Dragging moves the point; while the finger is down a magnifier circle
 * above it shows the picture around the point at twice the size. The final point is reported
 * when the finger lifts.
 */
public class BiggerView extends AppCompatImageView {
    private static final int DESIGN_WIDTH = 1920;
    private static final int DESIGN_HEIGHT = 1080;
    /**
     * The zoom is applied to the on-screen scale of the bitmap, not to its own pixel size, so the
     * lens always shows twice what the view shows.
     */
    private static final float MAGNIFY = 2f;

    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lensPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lensBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every frame; setScale replaces the whole matrix, so no translation from the
     * previous frame is left behind.
     */
    private final Matrix shaderMatrix = new Matrix();
    private Bitmap bitmap;
    private BitmapShader shader;
    /**
     * The point starts at the centre of the design space, 960 by 540.
     */
    private int positionX = DESIGN_WIDTH / 2;
    private int positionY = DESIGN_HEIGHT / 2;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; onDraw draws the magnifier only
     * while it is set.
     */
    private boolean isTouch;
    private OnLinkageListener onLinkageListener;

    public interface OnLinkageListener {
        void onChange(int x, int y);
    }

    public BiggerView(Context context) {
        this(context, null);
    }

    public BiggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY makes the bitmap fill the view exactly on both axes, which the proportional
        // mapping in onDraw and the per-axis shader scale rely on.
        setScaleType(ScaleType.FIT_XY);
        crossPaint.setColor(Color.RED);
        crossPaint.setStrokeWidth(3f);
        lensBorderPaint.setStyle(Paint.Style.STROKE);
        lensBorderPaint.setColor(Color.WHITE);
        lensBorderPaint.setStrokeWidth(3f);
    }

    /**
     * Places the point, in design units, clamped to 0..1920 and 0..1080.
     */
    public void setData(int x, int y) {
        // Both ends are inclusive; for example x = -5 becomes 0 and x = 2000 becomes 1920.
        positionX = Math.min(Math.max(0, x), DESIGN_WIDTH);
        positionY = Math.min(Math.max(0, y), DESIGN_HEIGHT);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        // With CLAMP tiling, the lens area beyond the bitmap's edge repeats the edge pixels
        // instead of staying empty.
        shader = bm == null ? null : new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        lensPaint.setShader(shader);
    }

    public void setOnLinkageListener(OnLinkageListener onLinkageListener) {
        this.onLinkageListener = onLinkageListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // moveTo divides by the width and height, so a view that has not been laid out refuses the
        // gesture.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                // Keeps a scrolling parent from taking over the drag while the point is being
                // moved.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                // Redraws without the magnifier, since isTouch is now false.
                invalidate();
                if (onLinkageListener != null) {
                    // The listener hears only the final point, on lift or on cancel, never during
                    // moves.
                    onLinkageListener.onChange(positionX, positionY);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float x, float y) {
        // Converts pixels to design units with truncation; for example, on a 960 px wide view a
        // touch at x = 480 gives 480 / 960 * 1920 = 960.
        setData((int) (x / getWidth() * DESIGN_WIDTH), (int) (y / getHeight() * DESIGN_HEIGHT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is the inverse of moveTo: design x 960 on a 960 px view gives pixel 480.
        float pointX = getWidth() * (positionX / (float) DESIGN_WIDTH);
        float pointY = getHeight() * (positionY / (float) DESIGN_HEIGHT);
        // The cross arm is 1/20 of the shorter side; on a 1080x608 view that is 30.4 px.
        float arm = Math.min(getWidth(), getHeight()) / 20f;
        if (isTouch && shader != null) {
            float radius = Math.min(getWidth(), getHeight()) / 6f;
            // Keeps the lens circle horizontally inside the view; the radius is at most a sixth of
            // the width, so the bounds never cross.
            float lensX = Math.min(Math.max(radius, pointX), getWidth() - radius);
            // The lens sits 1.5 radii above the point unless it would then be cut off at the top,
            // in which case it goes below. With radius 100 and pointY 200: 200 - 150 = 50 < 100,
            // so lensY = 350.
            float lensY = pointY - radius * 1.5f < radius ? pointY + radius * 1.5f : pointY - radius * 1.5f;
            // Maps the bitmap so that the point lands at the lens centre at MAGNIFY times the
            // on-screen scale.
            float scaleX = getWidth() / (float) bitmap.getWidth() * MAGNIFY;
            // The scale is computed per axis because FIT_XY can stretch the width and height
            // differently.
            float scaleY = getHeight() / (float) bitmap.getHeight() * MAGNIFY;
            shaderMatrix.setScale(scaleX, scaleY);
            // After scaling, the pixel under the point sits at pointX * 2; shifting by lensX -
            // pointX * 2 moves it to lensX. With pointX 100 and lensX 150, the shift is -50 and
            // the pixel lands at 150.
            shaderMatrix.postTranslate(lensX - pointX * MAGNIFY, lensY - pointY * MAGNIFY);
            shader.setLocalMatrix(shaderMatrix);
            canvas.drawCircle(lensX, lensY, radius, lensPaint);
            // The same circle is drawn twice: first filled from the shader, then as a white
            // outline.
            canvas.drawCircle(lensX, lensY, radius, lensBorderPaint);
            // A cross at the lens centre marks the point inside the magnified picture.
            canvas.drawLine(lensX - arm, lensY, lensX + arm, lensY, crossPaint);
            canvas.drawLine(lensX, lensY - arm, lensX, lensY + arm, crossPaint);
        }
        canvas.drawLine(pointX - arm, pointY, pointX + arm, pointY, crossPaint);
        canvas.drawLine(pointX, pointY - arm, pointX, pointY + arm, crossPaint);
    }
}
