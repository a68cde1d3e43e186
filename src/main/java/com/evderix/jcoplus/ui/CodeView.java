/*
 * The text is held by the EditText but never drawn as text. The background and cursor are removed,
 * and onDraw paints CODE_LENGTH boxes with one character each instead of calling the superclass.
 * The input type limits input to digits and a length filter limits it to CODE_LENGTH characters.
 * The afterTextChanged watcher both redraws and forwards the full text, including partial and
 * empty input.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry for a short numeric code (4 digits): one box per digit, each showing the digit typed into
 * it. Every change reports the whole input to the OnCodeChangeListener.
 */
public class CodeView extends AppCompatEditText {
    private static final int CODE_LENGTH = 4;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    /**
     * Null until set, so changes made before then are not reported.
     */
    private OnCodeChangeListener onCodeChangeListener;

    public interface OnCodeChangeListener {
        void onCodeChange(String input);
    }

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // This replaces any input filters given in the layout.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (onCodeChangeListener != null) {
                    onCodeChangeListener.onCodeChange(s.toString());
                }
            }
        });
    }

    public void setOnCodeChangeListener(OnCodeChangeListener onCodeChangeListener) {
        this.onCodeChangeListener = onCodeChangeListener;
    }

    /**
     * Empties the input.
     */
    public void clear() {
        // Goes through the text watcher, so the listener receives an empty string.
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gap is a sixteenth of the width, with three gaps between four boxes. Example: width
        // 320 gives gap 20 and boxWidth 65; with height 60, each box is 58 square with top 1.
        float gap = getWidth() / (CODE_LENGTH * 4f);
        float boxWidth = (getWidth() - gap * (CODE_LENGTH - 1)) / CODE_LENGTH;
        // Boxes stay square and at most 2 px shorter than the view, which together with the 1 px
        // inset keeps the stroke inside the view.
        float boxSize = Math.min(boxWidth, getHeight() - 2f);
        float top = (getHeight() - boxSize) / 2f;
        textPaint.setTextSize(boxSize / 2f);
        String input = getText() == null ? "" : getText().toString();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = i * (boxWidth + gap) + (boxWidth - boxSize) / 2f;
            box.set(left + 1, top + 1, left + boxSize - 1, top + boxSize - 1);
            // The box at the next position to fill is blue; when all four are filled, none is
            // blue.
            boxPaint.setColor(i == input.length() ? Color.parseColor("#1E88E5") : Color.GRAY);
            canvas.drawRoundRect(box, 8, 8, boxPaint);
            if (i < input.length()) {
                // Centres the glyph vertically: ascent is negative, so the baseline moves down
                // from the box centre by half the text height.
                float baseline = box.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(String.valueOf(input.charAt(i)), box.centerX(), baseline, textPaint);
            }
        }
    }
}
