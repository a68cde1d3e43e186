/*
 * Paints a translucent red rectangle with thick, more opaque red L-shaped brackets at its four
 * corners, framing an area the user can drag. setBounds(Rect) widens the given rectangle by half
 * of a 50 dp margin on each side. draw then insets by that same half, so the fill covers exactly
 * the rectangle the caller passed, while the 12 px corner strokes have room to spill past its
 * edges. The margin is converted to pixels once at construction.
 */
package com.evderix.jcoplus.ui.alarm.motion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.evderix.caihongyun.R;

/**
 * 浮窗的Drawable
 */
public class FloatDrawable extends Drawable {

    /**
     * Margin in dp; half of it is applied on each side.
     */
    private static final int OFFSET = 50;
    /**
     * Pixel lengths: a horizontal arm ends 8 px short of the full margin from the edge, and a
     * vertical arm is 30 px long.
     */
    private static final float LEFT_OFFSET = 8F;
    private static final float TOP_OFFSET = 30F;
    private int mOffsetDensity = 0;
    /**
     * Stroke width of the corner arms. Half of it is added to one arm of each corner so that arm
     * covers the other arm's full width and the corner looks closed.
     */
    private float WIDTH_OH_CORNER = 12F;

    private int mLineColor = Color.WHITE;
    private int mTextColor = Color.WHITE;

    private Paint mLinePaint = new Paint();
    private Paint mCornerLinePaint = new Paint();
    private Paint mTextPaint = new Paint();

    private String mTextString = "";
    private int mTextWidth = 0;
    private int mTextHeight = 0;
    private int mFontMetricsTop = 0;

    private Context mContext;

    public FloatDrawable(Context context) {
        super();
        this.mContext = context;
        init();
    }

    private void init() {
        // At density 2.0 this is 100 px, so 50 px on each side.
        mOffsetDensity = dipToPx(mContext, OFFSET);
        mTextString = mContext.getString(R.string.drag_set_detection_area);
        mLineColor = Color.parseColor("#FF0000");
        mTextColor = Color.parseColor("#FF0000");

        mLinePaint.setStrokeWidth(1F);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(mLineColor);
        // Alpha 60 for the fill, against 200 for the corner strokes.
        mLinePaint.setAlpha(60);

        mCornerLinePaint.setStrokeWidth(WIDTH_OH_CORNER);
        mCornerLinePaint.setStyle(Paint.Style.STROKE);
        mCornerLinePaint.setAntiAlias(true);
        mCornerLinePaint.setColor(mLineColor);
        mCornerLinePaint.setAlpha(200);
    }

    @Override
    public void draw(Canvas canvas) {
        int left = getBounds().left;
        int top = getBounds().top;
        int right = getBounds().right;
        int bottom = getBounds().bottom;

        // Integer halving: an odd margin such as 75 px gives a 37 px inset.
        Rect rect = new Rect(left + mOffsetDensity / 2, top + mOffsetDensity / 2, right -  mOffsetDensity / 2, bottom - mOffsetDensity / 2);
        canvas.drawRect(rect, mLinePaint);

        //左上
        canvas.drawLine(  left + mOffsetDensity / 2 - WIDTH_OH_CORNER / 2, top + mOffsetDensity / 2, left + mOffsetDensity - LEFT_OFFSET, top + mOffsetDensity / 2,mCornerLinePaint  );
        // With a 100 px margin, the top-left horizontal arm runs from left+44 to left+92 along
        // top+50. Its 6 px head start covers the 12 px-wide vertical arm, which runs from top+50
        // down to top+80.
        canvas.drawLine( left + mOffsetDensity / 2,top + mOffsetDensity / 2, left + mOffsetDensity / 2, top  + mOffsetDensity / 2 + TOP_OFFSET,mCornerLinePaint  );
        //右上
        canvas.drawLine( right - mOffsetDensity + LEFT_OFFSET, top + mOffsetDensity / 2, right - mOffsetDensity / 2, top + mOffsetDensity / 2,mCornerLinePaint  );
        // On the right, the 6 px overhang moves to the vertical arm, which starts above the
        // horizontal arm's line.
        canvas.drawLine( right - mOffsetDensity / 2, top + mOffsetDensity / 2 - WIDTH_OH_CORNER / 2, right - mOffsetDensity / 2, top + mOffsetDensity / 2 + TOP_OFFSET,mCornerLinePaint  );
        //左下
        canvas.drawLine( left + mOffsetDensity / 2 - WIDTH_OH_CORNER / 2, bottom - mOffsetDensity / 2, left + mOffsetDensity - LEFT_OFFSET, bottom - mOffsetDensity / 2,mCornerLinePaint  );
        // The bottom vertical arms point upward, so TOP_OFFSET is subtracted instead of added.
        canvas.drawLine( left + mOffsetDensity / 2, bottom - mOffsetDensity / 2, left + mOffsetDensity / 2, bottom - mOffsetDensity / 2 - TOP_OFFSET,mCornerLinePaint  );
        //右下
        canvas.drawLine( right - mOffsetDensity + LEFT_OFFSET, bottom - mOffsetDensity / 2, right - mOffsetDensity / 2, bottom - mOffsetDensity / 2,mCornerLinePaint  );
        // This arm runs 6 px past the bottom line to close the corner.
        canvas.drawLine( right - mOffsetDensity / 2, bottom - mOffsetDensity / 2 - TOP_OFFSET, right - mOffsetDensity / 2, bottom - mOffsetDensity / 2 + WIDTH_OH_CORNER / 2,mCornerLinePaint  );
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setBounds(Rect rect){
        // Only this Rect overload is overridden. It widens the rectangle so the inset in draw
        // lands back on the caller's rectangle.
        super.setBounds( new Rect(rect.left - mOffsetDensity/2,rect.top - mOffsetDensity/2,rect.right + mOffsetDensity/2,rect.bottom + mOffsetDensity/2)  );
    }

    /**
     * Returns the full margin in pixels, not the half applied per side. It is recomputed from the
     * current density on each call.
     */
    public int getBorderWidth(){
       return dipToPx(mContext,OFFSET);
    }

    public int getBorderHeight(){
        return dipToPx(mContext,OFFSET);
    }

    private int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example,
        // 50 dp at density 1.5 gives 75.5, which becomes 75.
        return (int)((dip * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

}
