package com.bosch.myspin.keyboardlib.uielements;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.FocusableKeyboard;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusController;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

import java.util.ArrayList;

/**
 * A mySPIN keyboard drawn as one view. Row 0 holds the hide key on the right and the fly-in row of
 * candidates; the rows below hold the keys of the layout of the keyboard type (1001 letters, 1002
 * shifted for one letter, 1003 caps lock, 1004 digits, 1005 symbols), one string of keys split by
 * blanks per row. A key pressed by touch, or by the head unit's keys through the focus controller,
 * writes into the focused input field.
 */
public abstract class MySpinKeyboardBaseView extends View implements FocusableKeyboard {

    /**
     * Share of the given height that the keyboard takes.
     */
    static protected float sRelatedKeyboardHeight = 0.76f;

    private static final float REL_HIDE_BUTTON_WIDTH = 0.2f;
    private static final int ABS_KEYBOARD_PADDING = 4;
    private static final int ABS_BUTTON_PADDING = 2;
    private static final int DEFAULT_BACKGROUND_COLOR = Color.rgb(0x1E, 0x1E, 0x1E);
    private static final int KEY_COLOR = Color.rgb(0x5A, 0x60, 0x64);
    private static final int SPECIAL_KEY_COLOR = Color.rgb(0x38, 0x3C, 0x3F);
    private static final int PRESSED_COLOR = Color.rgb(0x9A, 0xA4, 0xAA);
    private static final int FLYIN_COLOR = Color.rgb(0x2B, 0x4A, 0x6F);

    protected final int mScreenWidth;
    protected final int mScreenHeight;
    protected final int mKeyboardHeightPx;
    protected final int mKeyboardPaddingPx;
    protected final int mButtonPaddingPx;
    protected float mTextSize;
    protected final Typeface mKeyboardTypeface = Typeface.DEFAULT;
    protected int mFocusColor = Color.WHITE;

    protected Drawable mBackground;
    protected Drawable mBtnBackgroundFlyin;
    protected Drawable mBtnBackgroundFlyinPressed;

    protected int mType = 1001;
    protected ArrayList<MySpinKeyboardButton> mButtons = new ArrayList<>();
    protected final ArrayList<MySpinKeyboardButton> mFlyinButtons = new ArrayList<>();
    protected final ArrayList<MySpinKeyboardButton> mPredictionButtons = new ArrayList<>();
    protected final ArrayList<MySpinKeyboardButton> mPredictionControlButtons = new ArrayList<>();
    protected MySpinKeyboardButton mButtonFlyin;
    protected MySpinKeyboardButton mButtonLanguage;
    protected Rect[] mRowsRect = new Rect[0];
    private int[] mColumnsPerRow = new int[0];

    /**
     * Candidates in each line of a prediction page, one count per line.
     */
    protected final int[] mPredictionColumnPerRow = new int[5];
    protected int mPredictionsPage;
    protected int mPredictionSize;
    protected int mBarPos;
    protected boolean mPredictionListShown;
    protected boolean mShowFlyin;

    protected KeyboardFocusController mKeyboardFocusController;
    protected final EditTextInputWriter inputWriter = new EditTextInputWriter();

    private MySpinKeyboardButton pressedButton;
    private boolean languageButtonEnabled = true;

    /**
     * @param width                   screen width
     * @param height                  screen height
     * @param keyboardBackgroundColor background color (or null to use default color)
     */
    public MySpinKeyboardBaseView(Context context, int width, int height, @Nullable @ColorInt Integer keyboardBackgroundColor) {
        super(context);
        mScreenWidth = width;
        mScreenHeight = height;
        mKeyboardHeightPx = (int) (height * sRelatedKeyboardHeight);
        mKeyboardPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ABS_KEYBOARD_PADDING,
                getResources().getDisplayMetrics());
        mButtonPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ABS_BUTTON_PADDING,
                getResources().getDisplayMetrics());
        mBackground = new ColorDrawable(keyboardBackgroundColor != null ? keyboardBackgroundColor : DEFAULT_BACKGROUND_COLOR);
    }

    protected abstract void initFocusController();

    /**
     * Creates the keys that the layouts don't hold, such as those of the prediction list.
     */
    protected abstract void loadSpecialLabels();

    /**
     * Builds the keys of the keyboard type and draws them.
     */
    protected abstract void loadLayouts();

    /**
     * @return the rows of keys of the keyboard type
     */
    protected abstract String[] getLayout(int type);

    /**
     * Called before the keys are drawn.
     */
    protected abstract void prepareDrawing();

    /**
     * Places the keys that the layouts don't hold.
     */
    protected abstract void placeArrowKeys();

    /**
     * @return the Android resource of the art of a key (by its text) or of a state, or 0 for none
     */
    protected abstract int getResourceId(String key);

    /**
     * Shows the candidates for the text before the cursor in the fly-in row.
     */
    protected abstract void addFlyin();

    /**
     * @return true if the fly-in row was closed in place of the keyboard
     */
    public abstract boolean doRemoveFlyin();

    /**
     * @return true if the prediction list was closed in place of the keyboard
     */
    public abstract boolean doRemovePrediction();

    protected abstract void languageButtonPressed();

    /**
     * A fly-in, candidate or prediction list button was released.
     */
    protected abstract void handleButtonEventFlyin(MySpinKeyboardButton button);

    /**
     * The keyboard was hidden.
     */
    public abstract void onDismiss();

    /**
     * Sets the field the keys write into.
     */
    public void setEditText(EditText editText) {
        inputWriter.setEditText(editText);
    }

    public void setLanguageButtonEnabled(boolean enabled) {
        languageButtonEnabled = enabled;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        onDismiss();
    }

    protected int getFocusColor() {
        return mFocusColor;
    }

    /**
     * Builds the buttons of the layout of the keyboard type, row 0 first.
     */
    protected void generateKeyboardLayout() {
        loadSpecialLabels();
        int pushed = getResourceId("*flyinpushed");
        mBtnBackgroundFlyin = new ColorDrawable(FLYIN_COLOR);
        mBtnBackgroundFlyinPressed = pushed != 0 ? getContext().getDrawable(pushed) : new ColorDrawable(PRESSED_COLOR);

        String[] rows = getLayout(mType);
        // The same list is refilled: the prediction view swaps the list object around touches.
        mButtons.clear();
        mRowsRect = new Rect[rows.length + 1];
        mColumnsPerRow = new int[rows.length + 1];
        int rowHeight = (mKeyboardHeightPx - 2 * mKeyboardPaddingPx) / mRowsRect.length;
        mTextSize = rowHeight * 0.4f;
        for (int row = 0; row < mRowsRect.length; row++) {
            int bottom = mKeyboardPaddingPx + (row + 1) * rowHeight;
            mRowsRect[row] = new Rect(mKeyboardPaddingPx, bottom - rowHeight, mScreenWidth - mKeyboardPaddingPx, bottom);
            String[] keys = row == 0 ? new String[]{"*hide"} : rows[row - 1].split(" ");
            int width = row == 0 ? (int) (REL_HIDE_BUTTON_WIDTH * mScreenWidth) : mRowsRect[row].width() / keys.length;
            int left = row == 0 ? mRowsRect[0].right - width : mRowsRect[row].left;
            mColumnsPerRow[row] = keys.length;
            for (String key : keys) {
                MySpinKeyboardButton button = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
                button.setText(key);
                button.setPosition(left + mButtonPaddingPx, bottom - mButtonPaddingPx,
                        rowHeight - 2 * mButtonPaddingPx, width - 2 * mButtonPaddingPx, true);
                if ("*lang".equals(key)) {
                    mButtonLanguage = button;
                }
                mButtons.add(button);
                left += width;
            }
        }
        setButtonResources();
        placeArrowKeys();
        setButtonTextSize();
        updateFlyin();
    }

    protected void setButtonResources() {
        for (MySpinKeyboardButton button : mButtons) {
            boolean special = button.getText().length() > 1 && button.getText().charAt(0) == '*';
            configureButton(button, button.getText(), special, special, mType);
        }
    }

    /**
     * @param specialKey true for a key that doesn't write its text
     * @param withIcon   true to give the key the icon of its text
     */
    protected void configureButton(MySpinKeyboardButton button, String text, boolean specialKey, boolean withIcon,
                                   int layoutType) {
        button.setText(text);
        button.setSpecialKey(specialKey);
        button.setBackground(specialKey ? SPECIAL_KEY_COLOR : KEY_COLOR);
        button.setBackgroundPressed(new ColorDrawable(PRESSED_COLOR));
        button.setBackgroundSelectedPressed(new ColorDrawable(PRESSED_COLOR));
        if (withIcon) {
            setButtonIcon(button, layoutType);
        }
    }

    protected void setButtonIcon(MySpinKeyboardButton button, int layoutType) {
        int resId = getResourceId(button.getText());
        if (resId != 0) {
            button.setIcon(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    protected void setButtonTextSize() {
        for (MySpinKeyboardButton button : mButtons) {
            button.setTextSize(mTextSize);
        }
    }

    private void updateFlyin() {
        addFlyin();
        mKeyboardFocusController.restoreState();
    }

    protected void removeFlyin() {
        mKeyboardFocusController.saveState();
        for (MySpinKeyboardButton button : mFlyinButtons) {
            button.setButtonSelected(false);
        }
        mButtons.removeAll(mFlyinButtons);
        mFlyinButtons.clear();
        mShowFlyin = false;
        mKeyboardFocusController.restoreState();
        invalidate();
    }

    private void setType(int type) {
        mType = type;
        loadLayouts();
    }

    /**
     * The hide key closes the prediction list, else the fly-in row, else the keyboard.
     */
    private void requestHide() {
        if (!(mPredictionListShown && doRemovePrediction()) && !(mShowFlyin && doRemoveFlyin())) {
            KeyboardRegister.getInstance().onHideRequest();
        }
    }

    /**
     * Does what a main key says: writes its text over the field's selection, or deletes, or changes
     * the keyboard type.
     */
    protected void handleButtonEvent(MySpinKeyboardButton button) {
        String key = button.getText();
        int start = inputWriter.getSelectionStart();
        int end = inputWriter.getSelectionEnd();
        switch (key) {
            case "*hide":
                requestHide();
                return;
            case "*lang":
                if (languageButtonEnabled) {
                    languageButtonPressed();
                }
                return;
            case "*shift":
                setType(mType == 1001 ? 1002 : mType == 1002 ? 1003 : 1001);
                return;
            case "*123":
                setType(1004);
                return;
            case "*sym":
                setType(1005);
                return;
            case "*abc":
                setType(1001);
                return;
            case "*enter":
                inputWriter.onEditorAction(inputWriter.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                return;
            case "*del":
                if (start == end && start > 0) {
                    start--;
                }
                key = "";
                break;
            case "*space":
                key = " ";
                break;
            default:
                break;
        }
        if (start < 0) {
            return;
        }
        inputWriter.writeText(key, start, end);
        inputWriter.setSelection(start + key.length());
        if (mType == 1002) {
            setType(1001);
        } else {
            updateFlyin();
        }
    }

    private MySpinKeyboardButton findButton(int x, int y) {
        for (MySpinKeyboardButton button : mButtons) {
            if (button.getPosition().contains(x, y)) {
                return button;
            }
        }
        return null;
    }

    /**
     * A key takes effect when the touch that pressed it ends on it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                MySpinKeyboardButton button = findButton(x, y);
                if (button != null) {
                    button.setButtonPressed(true);
                    doHandleButtonDownEvent(button);
                }
                break;
            case MotionEvent.ACTION_UP:
                MySpinKeyboardButton pressed = pressedButton;
                if (pressed != null && pressed.getPosition().contains(x, y)) {
                    mKeyboardFocusController.determineLastSelectedButtonIndex(pressed);
                    if (mPredictionListShown || pressed.isFlyinButton()) {
                        doHandleButtonEventFlyin(pressed, false);
                    } else {
                        pressed.setButtonPressed(false);
                        doHandleButtonUpEvent(pressed);
                    }
                }
                resetEventStates();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetEventStates();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The head unit's keys go to the focus controller.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mKeyboardFocusController.process(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Forgets the key pressed.
     */
    protected void resetEventStates() {
        if (pressedButton != null) {
            pressedButton.setButtonPressed(false);
            pressedButton = null;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mScreenWidth, widthMeasureSpec), resolveSize(mKeyboardHeightPx, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mBackground.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBackground.draw(canvas);
        prepareDrawing();
        for (MySpinKeyboardButton button : mButtons) {
            button.draw(canvas);
        }
    }

    @Override
    public void doHandleButtonDownEvent(MySpinKeyboardButton button) {
        pressedButton = button;
        invalidate();
    }

    @Override
    public void doHandleButtonUpEvent(MySpinKeyboardButton button) {
        if (button == pressedButton) {
            pressedButton = null;
            handleButtonEvent(button);
        }
        invalidate();
    }

    @Override
    public void doHandleButtonEventFlyin(MySpinKeyboardButton button, boolean pressed) {
        button.setButtonPressed(pressed);
        if (!pressed) {
            handleButtonEventFlyin(button);
        }
        invalidate();
    }

    @Override
    public void invalidateKeyboard() {
        invalidate();
    }

    @Override
    public ArrayList<MySpinKeyboardButton> getButtons() {
        return mButtons;
    }

    @Override
    public ArrayList<MySpinKeyboardButton> getMainButtons() {
        return mButtons;
    }

    @Override
    public ArrayList<MySpinKeyboardButton> getFlyinButtons() {
        return mFlyinButtons;
    }

    @Override
    public ArrayList<MySpinKeyboardButton> getPredictionButtons() {
        return mPredictionButtons;
    }

    @Override
    public MySpinKeyboardButton getPredictionControlButtonWithText(String text) {
        for (MySpinKeyboardButton button : mPredictionControlButtons) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        return null;
    }

    @Override
    public int[] getColumnsPerRow() {
        return mColumnsPerRow;
    }

    @Override
    public int[] getPredictionColumnsPerRow() {
        return mPredictionColumnPerRow;
    }

    /**
     * The fly-in buttons, which follow the rows' keys, lie in row 0.
     */
    @Override
    public int getRowForIndex(int index) {
        int[] columns = mPredictionListShown ? mPredictionColumnPerRow : mColumnsPerRow;
        int rowEnd = 0;
        for (int row = 0; row < columns.length; row++) {
            rowEnd += columns[row];
            if (index < rowEnd) {
                return row;
            }
        }
        return 0;
    }

    @Override
    public int getColumnForIndex(int index) {
        int[] columns = mPredictionListShown ? mPredictionColumnPerRow : mColumnsPerRow;
        int rowStart = 0;
        for (int row = 0; row < getRowForIndex(index); row++) {
            rowStart += columns[row];
        }
        return index - rowStart;
    }

    @Override
    public int getPredictionsPage() {
        return mPredictionsPage;
    }

    @Override
    public int getPredictionsSize() {
        return mPredictionSize;
    }

    @Override
    public boolean isShowingPrediction() {
        return mPredictionListShown;
    }

    @Override
    public boolean isShowingFlyin() {
        return mShowFlyin;
    }

    @Override
    public boolean isTouchModeEnabled() {
        return inputWriter.isTouchMode(getContext());
    }
}
