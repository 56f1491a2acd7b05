/*
 * Stacks lyric rows around the view's vertical middle and draws every piece of the middle source
 * line in highlightColor. onDraw asks lyricsSource for lines around currentIndex. wrapLines splits
 * each line into width-sized pieces tagged with the line's index, and the pieces are drawn one per
 * row from the top. initSizes derives sizes from the screen density. onMeasure uses the spec width
 * and measureHeight, which computes its own height only in compactMode, and nothing is drawn
 * unless drawEnabled is true.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.LyricLine;
import unnamed.LyricsSource;
import unnamed.ScreenConstants;

/**
 * Custom view that draws lyric lines centered on the current line.
 */
public class LyricsPlayer extends View {
    /**
     * Text size in pixels and the row height before spacing, set once in initSizes.
     */
    private int lineHeight;
    private int lineSpacing;
    private int textColor;
    private int highlightColor;
    private int currentIndex = 0;
    private LyricsSource lyricsSource;
    private boolean drawEnabled = false;
    private boolean compactMode = false;

    private int measureSize(int measureSpec) {
        return MeasureSpec.getSize(measureSpec);
    }

    /**
     * Each piece's time holds the index of its source string, which onDraw compares to pick the
     * paint. After the string at index size/2 - 1, pieces are dropped from the front until size/2
     * remain, so wrapping above the middle cannot push the middle line down. Example: with 5
     * inputs where index 0 wraps into 2 pieces, 3 pieces exist after index 1 and the first is
     * removed.
     */
    private List wrapLines(List input, Paint paint, float padding) {
        List result = new ArrayList();
        for (int i = 0; i < input.size(); i++) {
            String item = (String) input.get(i);
            // A null entry adds no pieces.
            while (item != null) {
                int n = item.length();
                LyricLine line = new LyricLine(this, null);
                // shrink until the piece fits the view width, keeping at least one character
                for (; n > 1 && paint.measureText(item, 0, n) > getWidth() - 2.0f * padding; n--) {
                }
                // A shorter n leaves the remainder in item for the next pass; a full fit ends this
                // string.
                if (n < item.length()) {
                    line.time = i;
                    line.text = item.substring(0, n);
                    item = item.substring(n);
                } else {
                    line.time = i;
                    line.text = item;
                    item = null;
                }
                result.add(line);
            }
            if (i == input.size() / 2 - 1) {
                while (result.size() > input.size() / 2) {
                    result.remove(0);
                }
            }
        }
        return result;
    }

    private void initSizes(Context context) {
        int screenDensity = DensityUtil.getDensity(context);
        // Integer division truncates here, and lineSpacing is half of the result, truncated again.
        lineHeight = screenDensity * 16 / ScreenConstants.getDefaultWidth();
        lineSpacing = lineHeight / 2;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
            return result;
        }
        // Compact height is two lines at lineHeight - 2, plus one line at lineHeight,
        // plus three gaps and padding, capped under AT_MOST.
        if (compactMode) {
            Paint hintPaint = new Paint();
            hintPaint.setTextSize(lineHeight - 2);
            hintPaint.setTextAlign(Paint.Align.CENTER);
            Paint textPaint = new Paint();
            textPaint.setTextSize(lineHeight);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = -hintPaint.ascent();
            result = (int) (baseline + hintPaint.descent());
            result *= 2;
            baseline = -textPaint.ascent();
            result += (int) (baseline + textPaint.descent());
            result += lineSpacing * 3;
            result += getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
                return result;
            }
            return result;
        }
        // Outside compactMode a non-exact spec's size is returned unchanged.
        result = specSize;
        return result;
    }

    public LyricsPlayer(Context context){
        super(context);
        initSizes(context);
    }

    public LyricsPlayer(Context context, AttributeSet attrs){
        super(context, attrs);
        initSizes(context);
    }

    public LyricsPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSizes(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawEnabled) {
            int lineDistance = lineHeight + lineSpacing;
            // The row count is forced odd so one row sits in the middle. Example: height 300 with
            // lineHeight 20 and lineSpacing 10 gives 300 / 30 = 10 rows, reduced to 9.
            int lyricCount = getHeight() / lineDistance;
            if (lyricCount % 2 == 0) {
                lyricCount--;
            }
            Paint textPaint = new Paint();
            textPaint.setTextSize(lineHeight);
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // The highlight paint is copied before compactMode shrinks textPaint, so only
            // non-highlighted rows get the smaller size.
            Paint mainPaint = new Paint(textPaint);
            mainPaint.setColor(highlightColor);
            if (compactMode) {
                textPaint.setTextSize(lineHeight - 2);
                lyricCount = 3;
            }
            if (lyricsSource == null) {
                canvas.drawText("", getWidth() / 2, getHeight() / 2,
                        mainPaint);
            } else {
                // The second argument is half the row count, 4 for 9 rows.
                List input = lyricsSource.getLines(currentIndex,
                        lyricCount / 2);
                if (input != null) {
                    input = wrapLines(input, mainPaint, 0);
                    // Spare height is split above and below the rows, and each baseline sits half
                    // a spacing plus one lineHeight below its row top. Example: 9 rows of 30 in
                    // 300 px give a top of 15 and a first baseline of 15 + 5 + 20 = 40, with each
                    // next baseline 30 lower.
                    int i = (getHeight() - lineDistance * lyricCount) / 2;
                    int linePosY = i + lineSpacing / 2;
                    // The wrapped list needs at least lyricCount pieces, and pieces past that
                    // count are not drawn.
                    for (i = 0; i < lyricCount; i++) {
                        canvas.drawText(((LyricLine) input.get(i)).text,
                                getWidth() / 2, linePosY + lineHeight,
                                ((LyricLine) input.get(i)).time == lyricCount / 2 ? mainPaint : textPaint);
                        linePosY += lineDistance;
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size in every mode.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }
}
