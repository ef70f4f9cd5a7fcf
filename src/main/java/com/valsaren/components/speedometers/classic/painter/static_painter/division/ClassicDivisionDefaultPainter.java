/*
 * Builds and draws the tick marks of a round dial. onSizeChanged derives a center, a radius that
 * fits the smaller side and the tick sizes, then initPoints caches one line segment per ten speed
 * units; draw only strokes that cache. Speed or unit changes rebuild it, and while no size is
 * known the list stays empty.
 */
package com.valsaren.components.speedometers.classic.painter.static_painter.division;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.valsaren.components.speedometers.LinePoints;
import com.valsaren.components.speedometers.Painter;
import com.valsaren.components.speedometers.SpeedosValues;

import java.util.ArrayList;
import java.util.List;

public class ClassicDivisionDefaultPainter implements Painter {
    /**
     * Null until initPoints first runs, and draw reads it without a check, so initPoints has to
     * run before the first draw.
     */
    protected List<LinePoints> points;
    protected int lineLength;
    protected int lineWidth;
    protected int lineOffset;
    protected int maxSpeed;

    protected Point center;
    protected int radius;

    protected boolean miles;
    protected Paint paint;

    public ClassicDivisionDefaultPainter(boolean miles) {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        this.miles = miles;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        center = new Point(w / 2, h / 2);
        radius = w > h ? (h / 2) : (w / 2);
        // initLine must come first, because initPoints reads lineOffset and lineLength.
        initLine();
        initPoints();
        paint.setStrokeWidth(lineWidth);
    }

    protected void initLine() {
        // With radius 150 this gives length 13, inset 12 and width 4, so each tick runs from 138
        // to 125 pixels out from the center.
        lineLength = (int) (radius / 11.5);
        lineOffset = radius / 12;
        lineWidth = radius / 35;
    }

    protected void initPoints() {
        points = new ArrayList<>();
        if (center == null) return;

        // maxSpeed 240 gives 24 intervals and, through the <= bound, 25 ticks; maxSpeed 0 makes
        // the step infinite, yet the tick at the start angle is still added.
        int count = maxSpeed / 10;
        // Angle of the zero division, in radians
        double startAngle = -0.884955688954301;
        double endAngle = SpeedosValues.CLASSIC_END_ANGLE;

        double step = (Math.abs(endAngle - startAngle))/count;

        double angle = startAngle;

        for (int i = 0; i <= count; i++) {
            Point start = new Point();
            Point end = new Point();
            // Angles are measured from straight down: sin gives the horizontal and cos the
            // vertical offset, and start is the outer end of the tick.
            start.x = (int) (center.x + (radius - lineOffset) * Math.sin(angle));
            end.x = (int) (center.x + (radius - lineOffset - lineLength) * Math.sin(angle));
            start.y= (int) (center.y + (radius - lineOffset) * Math.cos(angle));
            end.y = (int) (center.y +  (radius - lineOffset - lineLength) * Math.cos(angle));
            points.add(new LinePoints(start, end));

            // Since screen y grows downward, a falling angle moves the ticks clockwise from the
            // lower left.
            angle -= step;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (LinePoints linePoints : points) {
            canvas.drawLine(linePoints.start.x, linePoints.start.y, linePoints.end.x, linePoints.end.y, paint);
        }
    }

    public boolean miles() {
        return miles;
    }

    public void setMiles(boolean miles) {
        if (this.miles != miles) {
            this.miles = miles;
            initPoints();
        }
    }

    public void onUnitsChanged(boolean miles, int maxSpeed) {
        this.miles = miles;
        this.maxSpeed = maxSpeed;
        initPoints();
    }

    public void setMaxSpeed(int maxSpeed) {
        if (this.maxSpeed != maxSpeed) {
            this.maxSpeed = maxSpeed;
            initPoints();
        }
    }
}
