/*
 * Places and draws the numeric labels of a round dial on the same start angle, end angle and
 * ten-unit spacing that the division painter uses for its ticks. onSizeChanged sets a center
 * slightly left of the middle, a radius fitting the smaller side, two text sizes and two insets,
 * then initPoints turns maxSpeed into labels for multiples of ten. Normally every second tick gets
 * a label; in miles with fewer than fifteen intervals every tick does, alternating big bold and
 * small plain labels. draw restyles one shared Paint per label and paints the label equal to
 * speedLimit yellow.
 */
package com.valsaren.components.speedometers.classic.painter.static_painter.speed_text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.valsaren.components.speedometers.Painter;
import com.valsaren.components.speedometers.SpeedosValues;

import java.util.ArrayList;
import java.util.List;

public class ClassicSpeedValuePainter implements Painter {
    private Paint fontPaint;
    private Typeface defaultTypeface;
    private Typeface boldTypeface;

    private boolean miles;
    private int maxSpeed;
    private String speedLimit;
    /**
     * Starts as an empty list and stays so until a size is known, so draw works before
     * onSizeChanged.
     */
    private List<TextPoint> points;

    private Point center;
    private int radius;
    private int textDefaultOffset;
    private int textSmallOffset;
    private int defaultTextSize;
    private int smallTextSize;

    public ClassicSpeedValuePainter(boolean miles) {
        this.miles = miles;
        this.points = new ArrayList<>();
        initPainter();
    }

    @Override
    public void onSizeChanged(int w, int h) {
        center = new Point((int) (w / 2.03), h / 2);
        radius = w > h ? (h / 2) : (w / 2);

        // With radius 150: text sizes 21 and 14, insets 45 and 39, so big labels sit 105 and small
        // ones 111 pixels from the center.
        defaultTextSize = radius / 7;
        smallTextSize = (int)(defaultTextSize / 1.5);
        textDefaultOffset = (int) (radius / 3.3);
        textSmallOffset = (int) (radius / 3.8);

        initPoints();
    }

    @Override
    public void draw(Canvas canvas) {
        for (TextPoint textPoint : points) {
            // The shared Paint is reset for every label, so no style carries over from the
            // previous one; small labels use the plain typeface, others bold.
            fontPaint.setTextSize(textPoint.isSmall ? smallTextSize : defaultTextSize);
            fontPaint.setTypeface(textPoint.isSmall ? defaultTypeface : boldTypeface);
            fontPaint.setColor(textPoint.isSpeedLimit ? Color.YELLOW : Color.WHITE);
            // Align.CENTER centers the text horizontally; subtracting half of descent plus ascent,
            // where ascent is negative, shifts the baseline so the text is centered vertically on
            // the point.
            canvas.drawText(textPoint.text, textPoint.point.x,
                    textPoint.point.y - ((fontPaint.descent() + fontPaint.ascent()) / 2),
                    fontPaint);
        }
    }

    public boolean isMiles() {
        return miles;
    }

    public void onUnitsChanged(boolean miles, int maxSpeed) {
        this.miles = miles;
        this.maxSpeed = maxSpeed;
        initPoints();
    }

    public void setMiles(boolean miles) {
        if (this.miles != miles) {
            this.miles = miles;
            initPoints();
        }
    }

    public void setMaxSpeed(int maxSpeed) {
        if (this.maxSpeed != maxSpeed) {
            this.maxSpeed = maxSpeed;
            initPoints();
        }
    }

    public void setSpeedLimit(String speedLimit) {
        this.speedLimit = speedLimit;
        for (TextPoint textPoint: points) {
            // Flags are updated in place, so a new limit needs no new layout; a null limit clears
            // every flag because no label text is null.
            textPoint.isSpeedLimit = TextUtils.equals(textPoint.text, speedLimit);
        }
    }

    protected void initPoints() {
        if (center == null) return;

        points = new ArrayList<>();
        int maxSpeedLimit = maxSpeed / 10;
        // Angle of the zero value, in radians
        double startAngle = -0.884955688954301;
        double endAngle = SpeedosValues.CLASSIC_END_ANGLE;
        double stepAngle = (Math.abs(endAngle - startAngle))/maxSpeedLimit;
        // maxSpeed 120 in miles gives 12 intervals and step 1, so all 13 labels 0 to 120; 240 in
        // km/h gives step 2 and labels 0, 20 up to 240. With an odd count such as 25 the last tick
        // gets no label.
        int step = miles && maxSpeedLimit < 15 ? 1 : 2;

        boolean isSmall = false;
        int currentOffset = textDefaultOffset;
        double angle = startAngle;

        for (int i = 0; i <= maxSpeedLimit; i += step) {
            Point point = new Point();
            point.x = (int) (center.x + (radius - currentOffset) * Math.sin(angle));
            point.y = (int) (center.y + (radius - currentOffset) * Math.cos(angle));

            String text = String.valueOf(i * 10);
            boolean isSpeedLimit = TextUtils.equals(speedLimit, text);
            points.add(new TextPoint(text, point, isSmall, isSpeedLimit));

            // Alternation happens only with step 1, so 0 is big, 10 small, 20 big and so on, each
            // small one at the smaller inset.
            if (miles && step == 1) {
                isSmall = !isSmall;
                currentOffset = isSmall ? textSmallOffset : textDefaultOffset;
            }

            // Advancing by whole tick angles keeps each label on the tick of its own value.
            angle -= (step * stepAngle);
        }
    }

    private void initPainter() {
        defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fontPaint.setColor(Color.WHITE);
        fontPaint.setTextAlign(Paint.Align.CENTER);
        fontPaint.setTypeface(boldTypeface);
    }

    private class TextPoint {
        public String text;
        public Point point;
        public boolean isSmall;
        public boolean isSpeedLimit;

        public TextPoint(String text, Point point, boolean isSmall, boolean isSpeedLimit) {
            this.text = text;
            this.point = point;
            this.isSmall = isSmall;
            this.isSpeedLimit = isSpeedLimit;
        }
    }
}
