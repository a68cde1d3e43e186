/*
 * Draws a timestamp caption over a video frame, painting each string twice, as a black stroke and
 * then a white fill, so it stays readable on any picture. Live setters compute the shown time from
 * the clock plus an optional offset, while record setters show a supplied playback time. Both
 * paths share the play flag and the format bean, and both end in setTime, which formats, measures
 * and invalidates. checkWide turns the view size and video width into canvas scales against a
 * 1920x1080 frame, but only once the view has a size and setVideoWide has given a non-zero video
 * size. onDraw applies the matrix copied by setMatrix before drawing, so the caption follows the
 * picture's pan and zoom.
 */
package com.evderix.jcoplus.ipcview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evderix.jcoplus.util.DateUtil;
import com.zxing.DisplayUtil;

import java.util.Calendar;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class VideoTimeView extends View {

    private final Paint textPaint = new Paint();
    // Same text size as textPaint but stroked, so drawing it under the fill leaves a black outline
    // of at least 1 px around each glyph.
    private final Paint sidePaint = new Paint();
    private final Matrix matrix = new Matrix();
    private final Calendar calendar = Calendar.getInstance();

    // Formatted caption; null means onDraw paints nothing.
    private String time;
    private OSDBean osdBean;
    private boolean play;
    // Pixel width of time measured with textPaint, used to right-align it in onDraw.
    private float textWidth;
    private int videoW, videoH;
    // Width of the view in scaled canvas units; since scaleX is width / 1920 * scale, this equals
    // 1920 / scale whatever the view width.
    private float canvasWidth;
    private float scaleX, scaleY;
    private float scale;
    private float left, top;
    // Measured once in the constructor and added to the top margin, so the text baseline sits
    // below the margin.
    private final int textHeight;

    // 监控查看直播
    private Long liveOffsetTime;
    // 监控回放查看时间
    private Long recordTime;

    // Turns numeric settings into a date pattern whose %s slot takes the weekday, plus an optional
    // Sunday-first weekday name table.
    public static class OSDBean {
        public final String format;
        public final String[] weeks;

        public OSDBean(int dateFormat,
                       int weekFormat,
                       int weekLan) {

            String[] weeks = null;
            // weeks stays null unless weekFormat is 1; weekLan 1 picks the English names and any
            // other value the Chinese ones.
            if (weekFormat == 1) {
                if (weekLan == 1) {
                    weeks = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"}; // 英文
                } else {
                    weeks = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
                }
            }
            this.weeks = weeks;

            String format;
            // Code 2 and any unknown value share the default pattern, e.g. dateFormat 9 gives
            // "yyyy-MM-dd%s HH:mm:ss".
            switch (dateFormat) {
                case 0: {
                    format = "yyyy年MM月dd日%s HH:mm:ss";
                    break;
                }
                case 1: {
                    format = "dd日MM月yyyy年%s HH:mm:ss";
                    break;
                }
                case 3: {
                    format = "dd-MM-yyyy%s HH:mm:ss";
                    break;
                }
                case 4: {
                    format = "yyyy/MM/dd%s HH:mm:ss";
                    break;
                }
                case 5: {
                    format = "dd/MM/yyyy%s HH:mm:ss";
                    break;
                }
                case 6: {
                    format = "HH:mm:ss yyyy年MM月dd日%s";
                    break;
                }
                case 7: {
                    format = "HH:mm:ss yyyy-MM-dd%s";
                    break;
                }
                case 8: {
                    format = "HH:mm:ss yyyy/MM/dd%s";
                    break;
                }
                case 2:
                default: {
                    format = "yyyy-MM-dd%s HH:mm:ss";
                    break;
                }
            }
            this.format = format;
        }
    }

    public VideoTimeView(Context context) {
        this(context, null);
    }

    public VideoTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtil.dip2px(context, 5));
        textPaint.setStyle(Paint.Style.FILL);

        sidePaint.setColor(Color.BLACK);
        sidePaint.setTextSize(DisplayUtil.dip2px(context, 5));
        sidePaint.setStyle(Paint.Style.STROKE);
        sidePaint.setStrokeWidth(Math.max(1, DisplayUtil.dip2px(context, 0.3F)));

        Rect bounds = new Rect();
        // Measuring a fixed digit string gives a height that does not vary with the caption
        // content.
        textPaint.getTextBounds("12345679", 0, "12345679".length(), bounds);
        textHeight = bounds.height();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        checkWide();
    }

    public void setVideoWide(int videoW, int videoH) {
        // Recomputes and redraws only when the size actually changes.
        if (videoW != this.videoW || videoH != this.videoH) {
            this.videoW = videoW;
            this.videoH = videoH;
            checkWide();
            invalidate();
        }
    }

    public void setMatrix(Matrix matrix) {
        // Copies the values with set, so the stored matrix is not the caller's object; an equal
        // matrix skips the redraw.
        if (!this.matrix.equals(matrix)) {
            this.matrix.set(matrix);
            invalidate();
        }
    }

    private void checkWide() {
        final int width = getWidth();
        final int height = getHeight();
        // 1.需要知道视频宽度
        if (videoW == 0 || videoH == 0 || width <= 0 || height <= 0) {
            // Previous scales stay untouched until both the video size and the view size are
            // known.
            return;
        }

        final float ratio;
        // Videos up to 1000 px wide get a 1.2 ratio, enlarging the caption and shrinking the
        // margin.
        if (videoW > 1000) {
            ratio = 1;
        } else {
            ratio = 1.2f;
        }

        scaleX = width / 1920F;
        scaleY = height / 1080F;

        scale = 5.95F * ratio;

        scaleX *= scale;
        // For a 1920x1080 view and a 1920-wide video, scaleX is 5.95 and scaleY 3.57, so the text
        // is stretched wider than tall.
        scaleY *= scale * 0.6F;

        final float x = 0.5F;

        canvasWidth = 1920F / scale;
        // A 0.5 dp margin divided by ratio: at density 2 and ratio 1 it is 1.0, making top 1.1 +
        // textHeight.
        left = (1F * x / ratio * getResources().getDisplayMetrics().density);
        top = left * 1.1F + textHeight;
    }

    // play is shared with setRecordState, so whichever mode was set last decides the flag.
    public void setLiveState(boolean play) {
        this.play = play;
        checkLiveTime();
    }

    public void setLiveOsdBean(OSDBean bean) {
        this.osdBean = bean;
        checkLiveTime();
    }

    public void setLiveJcpTime(long beginTime, long endTime) {
        if (beginTime > 0 && endTime > 0) {
            // e.g. beginTime 1000 and endTime 6000 give an offset of 4000 ms added to the clock;
            // non-positive inputs keep the previous offset.
            liveOffsetTime = endTime - beginTime - 1000;
            checkLiveTime();
        }
    }

    // The view schedules no updates itself, so the live clock advances only when this or another
    // live setter is called.
    public void setLiveRefresh() {
        checkLiveTime();
    }

    // Without play or a format the caption is cleared, but only if one is showing, avoiding
    // needless redraws.
    private void checkLiveTime() {
        if (play && osdBean != null && liveOffsetTime != null) {
            setTime(System.currentTimeMillis() + liveOffsetTime);
        } else if (play && osdBean != null) {
            // 没有偏移量时，回退 2 秒
            setTime(System.currentTimeMillis() - 2_000);
        } else if (time != null) {
            setTime(null);
        }
    }

    public void setRecordState(boolean play) {
        this.play = play;
        checkRecordTime();
    }

    public void setRecordOsdBean(OSDBean bean) {
        this.osdBean = bean;
        checkRecordTime();
    }

    public void setRecordTime(Long time) {
        this.recordTime = time;
        checkRecordTime();
    }

    private void checkRecordTime() {
        // Record mode shows recordTime as given, with no clock or offset.
        if (play && osdBean != null && recordTime != null) {
            setTime(recordTime);
        } else if (time != null) {
            setTime(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (play && time != null && videoW != 0 && videoH != 0 && osdBean != null) {
            canvas.save();
            // setMatrix replaces the canvas matrix with the stored video transform, and the scale
            // is then applied on top of it.
            canvas.setMatrix(matrix);

            canvas.scale(scaleX, scaleY);

            // With canvasWidth 322.7, textWidth 100 and left 1.0 the text starts at x = 221.7,
            // ending one margin from the right.
            final float textLeft = canvasWidth - textWidth - left;
            final float textTop = top;

            // The stroke goes first so the white fill covers its inner half, leaving the outer
            // edge as an outline.
            canvas.drawText(time, textLeft, textTop, sidePaint);
            canvas.drawText(time, textLeft, textTop, textPaint);

            canvas.restore();
        }
    }

    private void setTime(Long timeMillis) {
        if (timeMillis != null && osdBean != null && play) {
            try {
                String weekStr = "";
                if (osdBean.weeks != null) {
                    calendar.setTimeInMillis(timeMillis);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
                    // indexes the Sunday-first table.
                    weekStr = " '" + osdBean.weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1] + "'";
                }
                // %s receives " " plus the quoted weekday, or an empty string when no weekday is
                // configured.
                time = DateUtil.getFormatTime(timeMillis, String.format(osdBean.format, weekStr));
                textWidth = textPaint.measureText(this.time);
                invalidate();
            } catch (Exception ignored) {
            }
            // A formatting failure keeps the previous caption, and the return skips the clearing
            // below.
            return;
        }

        time = null;
        invalidate();
    }
}
