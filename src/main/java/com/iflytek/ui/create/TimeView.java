/*
 * Draws the time ruler under the clip timeline. One screen width stands for 30 seconds, with one
 * tick per second, a tall tick every 5 seconds and a label every 10. A baseline runs across scale
 * screen widths. CreaterView sets the scale, and the paints set up at construction can be
 * recoloured through the setters.
 */
package com.iflytek.ui.create;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.shring.R;

import unnamed.DisplayUtils;
import unnamed.ScreenSize;

public class TimeView extends View {
    private Context context;
    private Paint linePaint = new Paint();
    private Paint textPaint = new Paint();
    private float[] linePoints;
    /**
     * Number of 30-second screen widths the ruler covers.
     */
    private int scale = 1;

    public TimeView(Context context) {
        this(context, null, 0);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        this.context = context;
        this.initPaints();
    }

    private void initPaints() {
        this.linePaint.setStrokeWidth(1.0F);
        this.linePaint.setAntiAlias(true);
        int lineColor = this.context.getResources().getColor(R.color.black);
        this.linePaint.setColor(lineColor);
        int textColor = this.context.getResources().getColor(R.color.white);
        float textSize = this.context.getResources().getDimension(R.dimen.timeview_text_size);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setFilterBitmap(true);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
    }

    /**
     * A scale of 1 is raised to 2; other values are kept as given. It then requests a redraw.
     */
    public void setScale(int scale) {
        this.scale = scale;
        if (this.scale == 1) {
            ++this.scale;
        }
        this.invalidate();
    }

    /**
     * When isResourceColor is true, color is a resource id resolved through the resources;
     * otherwise it is used as a colour value. The new colour shows at the next draw, since no
     * redraw is requested.
     */
    public void setTextColor(int color, boolean isResourceColor) {
        int textColor = color;
        if (isResourceColor) {
            textColor = this.context.getResources().getColor(color);
        }

        this.textPaint.setColor(textColor);
    }

    public void setLineColor(int color, boolean isResourceColor) {
        int lineColor = color;
        if (isResourceColor) {
            lineColor = this.context.getResources().getColor(color);
        }

        this.linePaint.setColor(lineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineTop = this.context.getResources().getDimension(R.dimen.time_line_offsety);
        float smallBottom = this.context.getResources().getDimension(R.dimen.time_line_small_height);
        float bigBottom = this.context.getResources().getDimension(R.dimen.time_line_large_height);
        float smallOffset = this.context.getResources().getDimension(R.dimen.time_line_text_offset);
        float textSize = this.context.getResources().getDimension(R.dimen.time_line_text_size);

        ScreenSize screenSize = DisplayUtils.getScreenSize((Activity) this.context);
        int width = screenSize.width;
        // One screen width stands for 30 seconds, one tick per second
        float itemWidth = width / 30.0F;
        float itemLeft = 0.0F;
        canvas.drawLine(itemLeft, 0.0F, width * this.scale, 0.0F, this.linePaint);
        // Each tick takes four floats (x0, y0, x1, y1) starting at i * 4; scale 2 gives 60 ticks.
        int lineCount = (int) (this.scale * 30.0F);
        this.linePoints = new float[lineCount * 2 * 4];
        int startX = 1;

        for (int i = 0; i < lineCount; ++i) {
            // Tick 0 is always short; every fifth tick is tall and every tenth is labelled too. On
            // a 720 px screen ticks are 24 px apart, so i = 10 sits at 240 px. startX counts
            // labels, so the nth label reads n × 10 seconds, matching i.
            if (i > 0 && i % 5 == 0) {
                this.linePoints[i * 4] = i * itemWidth;
                this.linePoints[i * 4 + 1] = lineTop;
                this.linePoints[i * 4 + 2] = this.linePoints[i * 4];
                this.linePoints[i * 4 + 3] = bigBottom;
                if (i % 10 == 0) {
                    this.textPaint.setTextSize(textSize);
                    canvas.drawText(startX * 10 + "s", this.linePoints[i * 4], bigBottom + smallOffset, this.textPaint);
                    ++startX;
                }
            } else {
                this.linePoints[i * 4] = i * itemWidth;
                this.linePoints[i * 4 + 1] = lineTop;
                this.linePoints[i * 4 + 2] = this.linePoints[i * 4];
                this.linePoints[i * 4 + 3] = smallBottom;
            }
        }

        canvas.drawLines(this.linePoints, this.linePaint);
    }
}
