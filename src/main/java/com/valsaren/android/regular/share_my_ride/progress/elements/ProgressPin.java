package com.valsaren.android.regular.share_my_ride.progress.elements;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * The pin at the end of the progress arc: its image stands outward from the arc, its bottom
 * centre on the position, turned with the arc's angle (0 degrees points right, clockwise).
 */
public class ProgressPin implements Painter {

    /**
     * The image points down when unturned, so it is turned a further 90 degrees to point at the
     * circle's centre.
     */
    private static final int IMAGE_ANGLE = 90;

    private Drawable pinImage;
    private int imageWidth;
    private int imageHeight;
    private Point position = new Point();
    private int rotation;

    public void setPinImage(Drawable pinImage) {
        this.pinImage = pinImage;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public void onSizeChanged(int w, int h) {
    }

    @Override
    public void draw(Canvas canvas) {
        if (pinImage == null) {
            return;
        }
        canvas.save();
        canvas.rotate(rotation + IMAGE_ANGLE, position.x, position.y);
        pinImage.setBounds(position.x - imageWidth / 2, position.y - imageHeight, position.x + imageWidth / 2, position.y);
        pinImage.draw(canvas);
        canvas.restore();
    }
}
