package com.bosch.myspin.keyboardlib.uielements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * One key of a mySPIN keyboard, drawn by its keyboard view: its background by state (pressed,
 * selected by the focus controller) and its icon, or else its label. A text beginning with '*' names
 * a special key, such as "*del"; its label is the name without the '*'.
 */
public class MySpinKeyboardButton {

    private static final float FOCUS_STROKE_WIDTH = 4f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect position = new Rect();

    private String text = "";
    private Bitmap icon;
    private Drawable background = new ColorDrawable(Color.DKGRAY);
    private Drawable backgroundPressed = new ColorDrawable(Color.GRAY);
    private Drawable backgroundSelectedPressed = new ColorDrawable(Color.GRAY);
    private float textSize = 20f;
    private int rightPadding;

    private boolean flyinButton;
    private boolean predictionButton;
    private boolean specialKey;
    private boolean buttonSelected;
    private boolean buttonPressed;

    /**
     * @param typeface   the typeface of the label
     * @param focusColor the colour of the frame of the key that has the focus
     */
    public MySpinKeyboardButton(Typeface typeface, int focusColor) {
        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(FOCUS_STROKE_WIDTH);
        focusPaint.setColor(focusColor);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return what the key shows when it has no icon
     */
    String getLabel() {
        return specialKey && text.length() > 1 && text.charAt(0) == '*' ? text.substring(1) : text;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBackground(int color) {
        setBackground(new ColorDrawable(color));
    }

    public void setBackgroundPressed(Drawable backgroundPressed) {
        this.backgroundPressed = backgroundPressed;
    }

    public void setBackgroundSelectedPressed(Drawable backgroundSelectedPressed) {
        this.backgroundSelectedPressed = backgroundSelectedPressed;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    /**
     * Places the key by its left and bottom edges and either its height and width (relative) or its
     * top and right edges.
     */
    public void setPosition(int left, int bottom, int heightOrTop, int widthOrRight, boolean relative) {
        if (relative) {
            position.set(left, bottom - heightOrTop, left + widthOrRight, bottom);
        } else {
            position.set(left, heightOrTop, widthOrRight, bottom);
        }
    }

    public Rect getPosition() {
        return position;
    }

    public boolean isFlyinButton() {
        return flyinButton;
    }

    public void setFlyinButton(boolean flyinButton) {
        this.flyinButton = flyinButton;
    }

    public void setPredictionButton(boolean predictionButton) {
        this.predictionButton = predictionButton;
    }

    public void setSpecialKey(boolean specialKey) {
        this.specialKey = specialKey;
    }

    public void setButtonSelected(boolean buttonSelected) {
        this.buttonSelected = buttonSelected;
    }

    public void setButtonPressed(boolean buttonPressed) {
        this.buttonPressed = buttonPressed;
    }

    /**
     * Shrinks the label's text size until the label fits the key's width, less the right padding.
     */
    public void fitLabel() {
        textPaint.setTextSize(textSize);
        float room = position.width() - rightPadding;
        float width = textPaint.measureText(getLabel());
        if (width > room && room > 0) {
            textPaint.setTextSize(textSize * room / width);
        }
    }

    void draw(Canvas canvas) {
        Drawable drawable = buttonPressed ? (buttonSelected ? backgroundSelectedPressed : backgroundPressed) : background;
        if (drawable != null) {
            drawable.setBounds(position);
            drawable.draw(canvas);
        }
        if (icon != null) {
            canvas.drawBitmap(icon, position.centerX() - icon.getWidth() / 2f, position.centerY() - icon.getHeight() / 2f, null);
        } else {
            textPaint.setTextSize(textSize);
            if (predictionButton) {
                fitLabel();
            }
            float baseline = position.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(getLabel(), position.centerX() - rightPadding / 2f, baseline, textPaint);
        }
        if (buttonSelected) {
            canvas.drawRect(position, focusPaint);
        }
    }
}
