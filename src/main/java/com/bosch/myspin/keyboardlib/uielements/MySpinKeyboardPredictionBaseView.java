/*
 * Abstract keyboard view that adds a strip of word candidates (flyin buttons) above the keys and
 * an expandable grid of prediction buttons with close, up and down controls. addFlyin lays
 * candidates out left to right until space runs out and puts the expand button first when some do
 * not fit. Expand, close, up and down presses go through handleButtonEventFlyin to
 * processPredictionList, which switches between strip and grid, rebuilds the grid through the
 * subclass hook addPredictionButtons and tells the focus controller. mPredictionsPos holds the
 * candidate index where each grid page starts, and mPredictionsPage indexes it. While the grid is
 * shown, onDraw and onTouchEvent swap in mAllPredictionButtons and the grid background for the
 * superclass call only, then restore them.
 */
package com.bosch.myspin.keyboardlib.uielements;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.bosch.myspin.keyboardlib.resource.KeyboardResources;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusControllerFactory;
import com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller.KeyboardFocusProvider;
import com.bosch.myspin.keyboardlib.utils.KbLogger;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

import java.util.ArrayList;

/**
 * Class realizing a keyboard which can be interleaved with a Belt / Prediction view.
 */
public abstract class MySpinKeyboardPredictionBaseView extends MySpinKeyboardBaseView {

    /**
     * States for processPredictionList: ADD and UPDATE show the grid and rebuild it from the
     * current page, and DISMISS hides it and clears the page start list.
     */
    public enum PredictionState {
        ADD,
        UPDATE,
        DISMISS
    }

    /**
     * Maximum number of grid rows built per page; the first word of the last row also becomes the
     * start of the next page.
     */
    static protected final int PREDICTION_LINES = 5;
    /**
     * Static, so shared by every instance: true selects the prediction layouts in getLayout, false
     * selects the En layouts; languageButtonPressed sets it back to true.
     */
    static protected boolean sPrediction = true;

    /**
     * Dp values converted to pixels in addFlyin: width per character, padding per button, and x of
     * the first candidate; at density 1 the word "hello" needs 5 * 26 + 50 = 180 px.
     */
    static protected final int ABS_FLYIN_CHAR_WIDTH = 26;
    static protected final int ABS_FLYIN_BUTTON_PADDING = 50;
    static protected final int ABS_PREDICTIONS_START_POSITION = 105;
    /**
     * Gap before each flyin button as a fraction of its padding: at density 1, (int) (0.05 * 50) =
     * 2 px.
     */
    static protected final float REL_SPACE_BETWEEN_FLYIN_BUTTONS = 0.05f;
    /**
     * Expand button width in dp, converted to pixels in placeArrowKeys.
     */
    static protected final float ABS_EXPAND_BUTTON_WIDTH = 60;
    /**
     * Grid cell height, scaled in placeArrowKeys by sRelatedKeyboardHeight and the screen height.
     */
    static protected final float REL_PREDICTION_BUTTON_HEIGHT = 0.16509435f;
    /**
     * Grid cell width as a fraction of screen width; five cells span about 86% of the screen,
     * leaving the right side for the control buttons.
     */
    static protected final float REL_PREDICTION_BUTTON_WIDTH = 0.1728763f;
    /**
     * Fraction of screen width kept free at the right end of the flyin strip; addFlyin subtracts
     * it from the space for candidates.
     */
    static protected final float REL_HIDE_KEYBOARD_BUTTON_WIDTH = 0.2f;

    /**
     * Cell units per grid row; a word may use more than one unit, as set by
     * checkLengthOfPredictionButtons.
     */
    static protected final int PREDICTION_BUTTONS_PER_LINE = 5;
    /**
     * Margin in dp around each grid button; the constructor turns it into mPredictionButtonMargin.
     */
    static protected final int PREDICTION_BUTTON_MARGIN = 1;

    /**
     * Marked as a flyin button, so clearFlyinButtons removes it from mButtons along with the
     * candidate buttons.
     */
    protected MySpinKeyboardButton mButtonExpand;
    protected MySpinKeyboardButton mButtonClose;
    protected MySpinKeyboardButton mButtonUpArrow;
    protected MySpinKeyboardButton mButtonDownArrow;
    protected MySpinKeyboardButton mButtonPredictionEn;

    /**
     * Pixel size of one grid cell, set in placeArrowKeys; addPredictionButtons reads it, so
     * placeArrowKeys must run first.
     */
    protected int mPredictionButtonWidth;
    protected int mPredictionButtonHeight;
    /**
     * Candidate index where each grid page starts: preparePredictions seeds it with 0, and
     * addPredictionButtons appends the next start while building the newest page. Empty means no
     * grid is prepared.
     */
    protected ArrayList<Integer> mPredictionsPos = new ArrayList<>();
    /**
     * Word buttons of the current grid page followed by close, up and down; used as the active
     * button list while the grid is shown.
     */
    protected ArrayList<MySpinKeyboardButton> mAllPredictionButtons = new ArrayList<>();

    protected Drawable mPredictionBackground;
    protected int mButtonBackground;

    /**
     * Index of the first candidate addFlyin considers; reset() sets it to 0.
     */
    protected int mFlyInCandidateOffset;

    /**
     * Grid button margin in pixels, taken off twice from each button's width and height.
     */
    protected int mPredictionButtonMargin;

    /**
     * Holds the main button list while onTouchEvent has swapped in the grid buttons, null
     * otherwise; handleButtonEventFlyin and getMainButtons both check it.
     */
    protected ArrayList<MySpinKeyboardButton> mButtonsCache;

    protected String[] mLayout;
    protected String[] mLayoutDigitAlt;
    protected String[] mLayoutDigit;
    protected String[] mLayoutEnDigitAlt;
    protected String[] mLayoutEnDigit;
    protected String[] mLayoutEnShift;
    protected String[] mLayoutEn;

    /**
     * Constructor of this class.
     *
     * @param context  parent context
     * @param width    screen width
     * @param height   screen height
     * @param keyboardBackgroundColor background color as Integer (or null to use default color)
     */
    public MySpinKeyboardPredictionBaseView(Context context, int width, int height, @Nullable @ColorInt Integer keyboardBackgroundColor) {
        super(context, width, height, keyboardBackgroundColor);
        // Grid background bitmap; its bounds are set to the view size in onLayout.
        mPredictionBackground = new BitmapDrawable(getResources(),
                KeyboardResources.loadBitmap(getResources(), 33));
        mButtonBackground = Color.parseColor("#4C5256");
        // Ceiling so a fractional result rounds up: at density 1.5, 1 dp gives 1.5 and becomes 2
        // px.
        mPredictionButtonMargin =
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PREDICTION_BUTTON_MARGIN, getResources().getDisplayMetrics()));
        initFocusController();
    }

    /**
     * Creates the view with the default background color.
     */
    public MySpinKeyboardPredictionBaseView(Context context, int width, int height) {
        // Null color means the default background color, as the main constructor documents.
        this(context, width, height, null);
    }

    @Override
    protected void initFocusController() {
        mKeyboardFocusController = KeyboardFocusControllerFactory.create(KeyboardFocusProvider.getCapability(), true, this);
    }

    @Override
    protected void loadSpecialLabels() {
        // Control buttons use the current typeface and focus color; their icons are set later in
        // setButtonIcon.
        mButtonExpand = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
        mButtonExpand.setFlyinButton(true);
        mButtonClose = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
        mButtonUpArrow = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
        mButtonDownArrow = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
        mButtonPredictionEn = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
    }

    @Override
    protected void loadLayouts() {
        // Redraw after the layouts are generated so the new keys appear.
        generateKeyboardLayout();
        invalidate();
    }

    @Override
    protected String[] getLayout(int type) {
        // Types 1002 and 1003 share one layout, and any unlisted type uses the default case.
        // Example: type 1004 with sPrediction false returns mLayoutEnDigit.
        switch (type) {
            case 1002:
            case 1003:
                return sPrediction ? mLayout : mLayoutEnShift;
            case 1004:
                return sPrediction ? mLayoutDigit : mLayoutEnDigit;
            case 1005:
                return sPrediction ? mLayoutDigitAlt : mLayoutEnDigitAlt;
            default:
                return sPrediction ? mLayout : mLayoutEn;
        }
    }

    @Override
    protected void setButtonResources() {
        // The tag texts set here are what setButtonIcon and handleButtonEventFlyin switch on.
        super.setButtonResources();

        configureButton(mButtonExpand, "*expand", true, true, 0);
        configureButton(mButtonClose, "*close", true, true, 0);
        configureButton(mButtonUpArrow, "*up", true, true, 1);
        configureButton(mButtonDownArrow, "*down", true, true, 1);
    }

    @Override
    protected void setButtonIcon(MySpinKeyboardButton button, int layoutType) {
        super.setButtonIcon(button, layoutType);

        // The icon is chosen by tag text; up and down use one icon when layoutType is 1 and
        // another otherwise. Any other text only logs a warning.
        switch (button.getText()) {
            case "*expand":
                button.setIcon(KeyboardResources.loadBitmap(getResources(), 32));
                break;
            case "*close":
                button.setIcon(KeyboardResources.loadBitmap(getResources(), 31));
                break;
            case "*up":
                if (layoutType == 1) {
                    button.setIcon(KeyboardResources.loadBitmap(getResources(), 30));
                } else {
                    button.setIcon(KeyboardResources.loadBitmap(getResources(), 29));
                }
                break;
            case "*down":
                if (layoutType == 1) {
                    button.setIcon(KeyboardResources.loadBitmap(getResources(), 28));
                } else {
                    button.setIcon(KeyboardResources.loadBitmap(getResources(), 27));
                }
                break;
            default:
                KbLogger.logWarning("setButtonIcon: Unpredictable tag");
        }
    }

    @Override
    protected void prepareDrawing() {
        // The only drawing preparation here: fit this button's label.
        mButtonPredictionEn.fitLabel();
    }

    /**
     * Update prediction buttons, using page/ offset.
     */
    protected void updatePredictionButtons() {
        // Up arrow icon shows whether an earlier page exists (page above 0). The down arrow shows
        // whether a later page start is recorded, e.g. starts [0, 20] on page 0 gives size 2 > 1.
        if (mPredictionsPage > 0) {
            mButtonUpArrow.setIcon(KeyboardResources.loadBitmap(getResources(), 30));
        } else {
            mButtonUpArrow.setIcon(KeyboardResources.loadBitmap(getResources(), 29));
        }

        if (mPredictionsPos.size() > mPredictionsPage + 1) {
            mButtonDownArrow.setIcon(KeyboardResources.loadBitmap(getResources(), 28));
        } else {
            mButtonDownArrow.setIcon(KeyboardResources.loadBitmap(getResources(), 27));
        }

        // Runs after addPredictionButtons cleared all three lists, so mAllPredictionButtons ends
        // up with the word buttons followed by close, up and down, in that order.
        mPredictionButtons.addAll(mAllPredictionButtons);
        mPredictionControlButtons.add(mButtonClose);
        mPredictionControlButtons.add(mButtonUpArrow);
        mPredictionControlButtons.add(mButtonDownArrow);
        mAllPredictionButtons.addAll(mPredictionControlButtons);
    }

    @Override
    protected void placeArrowKeys() {
        // Expand width in pixels; at density 2, 60 dp gives 120 px.
        int buttonWidthExpand = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ABS_EXPAND_BUTTON_WIDTH,
                getResources().getDisplayMetrics());

        // Example: screen width 800 gives (int) (0.1728763 * 800) = 138 px per cell.
        mPredictionButtonWidth = (int) (REL_PREDICTION_BUTTON_WIDTH * mScreenWidth);
        mPredictionButtonHeight = (int) ((sRelatedKeyboardHeight / 0.76 * REL_PREDICTION_BUTTON_HEIGHT) * mScreenHeight);

        //define the columns and rows where the buttons are placed
        final int column0 = mKeyboardPaddingPx * 2;
        // Example with padding 10, cell height 50 and keyboard height 400: column0 20, column1 30,
        // row0 80 (the same top as the grid's first row in addPredictionButtons), row1 (20 + 50 +
        // 400) / 2 = 235, row2 185, row3 285.
        final int column1 = mKeyboardPaddingPx * 3;
        // column2 is the right edge of the five grid cells, where the control buttons start.
        final int column2 = column0 + PREDICTION_BUTTONS_PER_LINE * mPredictionButtonWidth;
        final int column3 = mScreenWidth - mKeyboardPaddingPx;
        final int row0 = column1 + mPredictionButtonHeight;
        final int row1 = (column0 + mPredictionButtonHeight + mKeyboardHeightPx) / 2;
        final int row2 = row1 - mPredictionButtonHeight;
        final int row3 = row1 + mPredictionButtonHeight;

        // Expand sits at the grid's left edge, at the bottom of the first key row, the same y
        // addFlyin uses for candidate buttons.
        mButtonExpand.setPosition(column0, mRowsRect[0].bottom, column1, buttonWidthExpand, false);

        // Close sits at the grid's top row; up and down sit around row1 in the column right of the
        // grid.
        mButtonClose.setPosition(column2, row0, column1, column3, false);
        mButtonUpArrow.setPosition(column2, row1, row2, column3, false);
        mButtonDownArrow.setPosition(column2, row3, row1, column3, false);
    }

    @Override
    protected int getResourceId(String key) {
        if ("*flyinpushed".equals(key)) {
            return 0;
        }
        return 0;
    }

    @Override
    protected abstract void addFlyin();

    /**
     * Called by preparePredictions each time the grid is added or paged.
     */
    protected abstract void addPredictionButtons();

    /**
     * Gets the per-word widths, in cell units, for the line starting at candidate arrPos; entries
     * start at 1 and each word uses length[col] of the five cells.
     */
    protected abstract void checkLengthOfPredictionButtons(int[] length, ArrayList<String> candidates, int arrPos);

    /**
     * Receives the pressed word together with the selection start and end read when the button was
     * pressed.
     */
    protected abstract void chooseCandidate(String candidate, int textStart, int textEnd);

    @Override
    public boolean doRemoveFlyin() {
        // The flyin strip is never removed through this call.
        return false;
    }

    @Override
    public boolean doRemovePrediction() {
        // Always closes the grid and reports the request as handled.
        processPredictionList(PredictionState.DISMISS);
        return true;
    }

    @Override
    protected void languageButtonPressed() {
        // Removes the strip, returns to prediction layouts, moves focus to the language button,
        // then notifies the register.
        removeFlyin();
        sPrediction = true;
        mKeyboardFocusController.switchKeyboard(mButtonLanguage);
        KeyboardRegister.getInstance().onLanguageButtonClick();
    }

    @Override
    protected void handleButtonEventFlyin(MySpinKeyboardButton button) {
        // Buttons without text are ignored.
        if (button == null || button.getText() == null) {
            return;
        }
        String key = button.getText();
        // Selection is read before any state changes, so the default handler uses the positions at
        // press time.
        int currentSelectionBegin = inputWriter.getSelectionStart();
        int currentSelectionEnd = inputWriter.getSelectionEnd();

        // also switch back the active button group here
        if (mButtonsCache != null) {
            // If onTouchEvent swapped in the grid buttons, the main list is restored before any
            // handling, and nulling the cache stops onTouchEvent from restoring it a second time.
            mButtons = mButtonsCache;
            mButtonsCache = null;
        }

        switch (key) {
            case "*expand":
                processPredictionList(PredictionState.ADD);
                break;
            case "*close":
                processPredictionList(PredictionState.DISMISS);
                break;
            case "*up":
                // Ignored on the first page; the page is decremented before UPDATE so the grid is
                // rebuilt from the earlier start.
                if (mPredictionsPage != 0) {
                    mPredictionsPage--;
                    processPredictionList(PredictionState.UPDATE);
                }
                break;
            case "*down":
                handleButtonEventFlyinTagDown();
                break;
            default:
                handleButtonEventFlyinDefault(key, currentSelectionBegin, currentSelectionEnd);
        }
    }

    /**
     * Handles the down key pressed action in case of FLYIN state.
     */
    protected void handleButtonEventFlyinTagDown() {
        // Moves on only if the next page's start is recorded. Example: starts [0, 20] on page 0
        // gives 1 > 0, so page 1; on page 1, 1 > 1 fails.
        if (mPredictionsPos.size() - 1 > mPredictionsPage) {
            mPredictionsPage++;
            processPredictionList(PredictionState.UPDATE);
        }
    }

    /**
     * Handles the default action of a button in flying state.
     *
     * @param key                   the button text.
     * @param currentSelectionBegin the start of the current selection.
     * @param currentSelectionEnd   the end of the current selection.
     */
    protected void handleButtonEventFlyinDefault(String key, int currentSelectionBegin, int currentSelectionEnd) {
        // Pressing any word closes the grid first.
        if (mPredictionListShown) {
            processPredictionList(PredictionState.DISMISS);
        }

        // For types 1001 to 1003 a listed punctuation key is written with a trailing space over
        // the two characters before the selection. Example: "," at cursor 10 writes ", " over
        // 8..10, and the cursor stays at 10, right after the space.
        if (":;,?!".contains(key)
                && (mType == 1001
                || mType == 1002
                || mType == 1003)) {
            key = key.substring(0, 1).concat(" ");
            inputWriter.writeText(key, currentSelectionBegin - 2, currentSelectionEnd);
            inputWriter.setSelection(currentSelectionEnd);
        } else {
            chooseCandidate(key, currentSelectionBegin, currentSelectionEnd);
        }
    }

    /**
     * Prepares the prediction before it is ready for drawing.
     */
    private void preparePredictions() {
        // Only the first preparation starts at page 0 with size 0; on UPDATE the list is
        // non-empty, so the current page is kept.
        if (mPredictionsPos.size() == 0) {
            mPredictionsPos.add(0);
            mPredictionsPage = 0;
            mPredictionSize = 0;
            mButtonClose.setButtonPressed(false);
        }
        addPredictionButtons();
    }

    /**
     * For internal use only.
     * Process the prediction related lists and state after the prediction state has changed.
     *
     * @param   state type of state
     * The type of state can be
     *         ADD: 	the prediction is changed from Flying mode to Expand mode
     *         UPDATE: 	the prediction is updated (by Up or Down button)
     *         DISMISS: the prediction was cancelled
     */
    protected void processPredictionList(PredictionState state) {
        // The grid and the flyin strip are exclusive: ADD and UPDATE show the grid, DISMISS shows
        // the strip again.
        mPredictionListShown = state == PredictionState.ADD || state == PredictionState.UPDATE;
        mShowFlyin = !mPredictionListShown;

        switch (state) {
            case ADD:
                // The grid is rebuilt before the focus controller is told, so the new buttons are
                // in place for the focus chain.
                preparePredictions();
                // update the focus chain
                mKeyboardFocusController.onPredictionsAdded();
                break;
            case UPDATE:
                preparePredictions();
                // update the focus chain
                mKeyboardFocusController.onPredictionsUpdated();
                break;
            case DISMISS:
                // Clearing the page starts makes the next ADD start again at page 0 in
                // preparePredictions.
                mPredictionsPos.clear();
                mKeyboardFocusController.onPredictionsDismissed();
                break;
            default:
                KbLogger.logWarning("processPredictionList: Unpredictable state");
        }
    }

    /**
     * Does nothing by default; subclasses may highlight the previewed candidate.
     */
    protected void highlightPreviewedCandidate(MySpinKeyboardButton button, String candidate) {

    }

    protected void addFlyin(ArrayList<String> mWordCandidates) {
        // Old candidate buttons are removed first; an empty list hides the strip and skips any
        // focus update.
        clearFlyinButtons();
        if (mWordCandidates.size() == 0) {
            mShowFlyin = false;
            return;
        }

        Resources resources = getContext().getResources();
        int currentX;
        // Example at density 1 with width 800: totalSpace = 800 - 160 - 105 = 535 px.
        int totalSpace = (int) (REL_HIDE_KEYBOARD_BUTTON_WIDTH * mScreenWidth);
        int candidateLeftSpace;
        int buttonPaddingForFlyIn = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ABS_FLYIN_BUTTON_PADDING,
                resources.getDisplayMetrics());
        int buttonWidthForFlyIn;
        int flyInCharWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ABS_FLYIN_CHAR_WIDTH,
                resources.getDisplayMetrics());
        int flyInSpace = (int) (REL_SPACE_BETWEEN_FLYIN_BUTTONS * buttonPaddingForFlyIn);
        int startPosition = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ABS_PREDICTIONS_START_POSITION,
                resources.getDisplayMetrics());
        totalSpace = mScreenWidth - totalSpace - startPosition;
        int i;
        // Candidates are placed in order until one does not fit; there are no gaps for skipped
        // words.
        for (i = 0; i < mWordCandidates.size() - mFlyInCandidateOffset; ++i) {
            String candidate = mWordCandidates.get(mFlyInCandidateOffset + i);

            buttonWidthForFlyIn = candidate.length() * flyInCharWidth + buttonPaddingForFlyIn;
            candidateLeftSpace = totalSpace - buttonWidthForFlyIn;
            // Example: "hello" and "world" at 180 px each leave 355 then 175 px; a third 180 px
            // word gives -5 and stops the loop.
            if (candidateLeftSpace >= 0) {
                currentX = startPosition + flyInSpace;
                mButtonFlyin = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
                // Each button gets new drawables from the shared constant state, so buttons do not
                // share drawable instances.
                Drawable.ConstantState btnBackgroundFlyinConstantState = mBtnBackgroundFlyin.getConstantState();
                mButtonFlyin.setBackground(btnBackgroundFlyinConstantState != null ? btnBackgroundFlyinConstantState.newDrawable() : null);
                Drawable.ConstantState btnBackgroundFlyinPressedConstantState = mBtnBackgroundFlyinPressed.getConstantState();
                mButtonFlyin.setBackgroundPressed(btnBackgroundFlyinPressedConstantState != null ? btnBackgroundFlyinPressedConstantState.newDrawable() : null);
                mButtonFlyin.setBackgroundSelectedPressed(btnBackgroundFlyinPressedConstantState != null ? btnBackgroundFlyinPressedConstantState.newDrawable() : null);
                mButtonFlyin.setText(candidate);
                mButtonFlyin.setFlyinButton(true);
                highlightPreviewedCandidate(mButtonFlyin, candidate);
                // Space shrinks by the button width and the next x starts at this button's right
                // edge plus the gap.
                totalSpace -= buttonWidthForFlyIn;
                mButtonFlyin.setPosition(currentX, mRowsRect[0].bottom, mRowsRect[0].height(),
                        buttonWidthForFlyIn, true);
                mFlyinButtons.add(mButtonFlyin);
                startPosition = mButtonFlyin.getPosition().right;
            } else {
                break;
            }
        }

        // if i is less than the number of candidates, not all candidates were placed,
        // so the expand button is put in front of the flyin buttons.
        if (i < mWordCandidates.size()) {
            // With two of three words placed, i is 2 < 3, so expand goes first in the strip.
            mFlyinButtons.add(0, mButtonExpand);
        }
        // Added to the main list so they are drawn and touched; clearFlyinButtons finds them later
        // by their flyin flag.
        mButtons.addAll(mFlyinButtons);
        setButtonTextSize();
        // mShowFlyin tells a refresh of a visible strip from a new strip, which needs its own
        // focus notification.
        if (mShowFlyin) {
            mKeyboardFocusController.onFlyinUpdated();
        } else {
            mShowFlyin = true;
            mKeyboardFocusController.onFlyinAdded();
        }
    }

    protected void clearFlyinButtons() {
        // Focus state is saved while the old flyin buttons still exist.
        mKeyboardFocusController.saveState();
        mFlyinButtons.clear();
        mButtonExpand.setButtonSelected(false);

        // Removal happens after the loop, because removing from mButtons inside the for-each would
        // throw ConcurrentModificationException.
        ArrayList<MySpinKeyboardButton> buttonsToRemove = new ArrayList<>();
        for (MySpinKeyboardButton button : mButtons) {
            if (button.isFlyinButton()) {
                // make sure that the button is not saved as selected
                button.setButtonSelected(false);
                buttonsToRemove.add(button);
            }
        }
        mButtons.removeAll(buttonsToRemove);
    }

    protected void addPredictionButtons(ArrayList<String> mWordCandidates) {
        // The grid is rebuilt from scratch each time, and row column counts are zeroed for the new
        // page.
        mPredictionButtons.clear();
        mPredictionControlButtons.clear();
        mAllPredictionButtons.clear();

        for (int i = 0; i < mPredictionColumnPerRow.length; i++) {
            mPredictionColumnPerRow[i] = 0;
        }

        //start point of the prediction grid
        final int startX = mKeyboardPaddingPx * 2;
        final int startY = mKeyboardPaddingPx * 3 + mPredictionButtonHeight;

        // Builds from the current page's start, for at most five rows and only while candidates
        // remain.
        int pos = mPredictionsPos.get(mPredictionsPage);
        for (int i = 0; i < PREDICTION_LINES && pos < mWordCandidates.size(); ++i) {
            // Default width is one cell per word; the subclass may widen some before layout.
            int width[] = {1, 1, 1, 1, 1};
            checkLengthOfPredictionButtons(width, mWordCandidates, pos);

            int j = 0;
            int col = 0;
            // j advances by each word's width: widths {2,1,1,1,1} place words at cells 0, 2, 3 and
            // 4, so that row holds four words.
            while (j < PREDICTION_BUTTONS_PER_LINE && pos < mWordCandidates.size()) {
                String currentWord = mWordCandidates.get(pos);
                //add the last word position for last line buttons
                if (i == (PREDICTION_LINES - 1) && j == 0
                        && mPredictionsPos.size() == mPredictionsPage + 1) {
                    mPredictionsPos.add(pos);
                }

                MySpinKeyboardButton button = new MySpinKeyboardButton(mKeyboardTypeface, getFocusColor());
                button.setBackground(mButtonBackground);
                button.setBackgroundPressed(new ColorDrawable(0xFF191919));
                button.setBackgroundSelectedPressed(new ColorDrawable(0xFF191919));
                button.setText(currentWord);
                button.setPredictionButton(true);
                button.setSpecialKey(true);
                button.setTextSize(mTextSize);
                button.setRightPadding(mButtonPaddingPx);
                // Cell position is grid origin plus column and row offsets. Example: 138 x 50
                // cells with a 2 px margin give a 134 x 46 button, or 272 wide for a two-cell
                // word.
                button.setPosition(startX + j * mPredictionButtonWidth, startY + i * mPredictionButtonHeight,
                        mPredictionButtonHeight - mPredictionButtonMargin * 2,
                        mPredictionButtonWidth * width[col] - mPredictionButtonMargin * 2,
                        true);

                mAllPredictionButtons.add(button);

                j += width[col];
                col++;
                pos++;
                // Counts the words placed in each row of this page.
                mPredictionColumnPerRow[i]++;
            }
        }

        // Control buttons and arrow icons are updated after the word buttons exist, since the
        // arrows depend on the page starts just recorded.
        updatePredictionButtons();

        // Number of page starts known so far.
        mPredictionSize = mPredictionsPos.size();
    }

    protected void reset() {
        // Returns to the initial state: no grid, no page starts, offset 0, strip removed and input
        // writer reset.
        mPredictionListShown = false;
        mBarPos = 0;
        mPredictionsPos.clear();
        mPredictionSize = 0;
        mFlyInCandidateOffset = 0;
        removeFlyin();
        inputWriter.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The swap lasts only for super.onDraw, so the main list and background are never left
        // replaced.
        Drawable oldBg = mBackground;
        ArrayList<MySpinKeyboardButton> oldButtons = mButtons;
        if (mPredictionListShown) {
            // set the prediction background, to make sure it is drawn below prediction buttons
            mBackground = mPredictionBackground;
            // ALL prediction buttons are cached in this list (after switching, content is also valid if down/up were used!)
            mButtons = mAllPredictionButtons;
        }
        super.onDraw(canvas);

        // set back, otherwise lots of following down/up actions will extend the list
        mBackground = oldBg;
        mButtons = oldButtons;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps the grid background the same size as the view after every layout.
        mPredictionBackground.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The focus controller sees every touch before the buttons do.
        mKeyboardFocusController.onTouchEvent(event);
        // replace the active button group only around super.onTouchEvent()
        mButtonsCache = mButtons;
        if (mPredictionListShown) {
            mButtons = mAllPredictionButtons;
        }
        boolean result = super.onTouchEvent(event);
        // switch back immediately
        if (mButtonsCache != null) {
            mButtons = mButtonsCache;
            mButtonsCache = null;
        }
        return result;
    }

    @Override
    public void hide() {
        // Prediction and flyin state are cleared and event states reset before the view is hidden.
        reset();
        resetEventStates();
        super.hide();
    }

    @Override
    public void onDismiss() {
        // clear the current button state of the focus controller
        mKeyboardFocusController.reset();
    }

    @Override
    public ArrayList<MySpinKeyboardButton> getMainButtons() {
        // During a swap the main list is in the cache, because mButtons then holds grid buttons.
        if (isShowingPrediction() && mButtonsCache != null) {
            // return the last main button group, since mButtons contains prediction buttons
            return mButtonsCache;
        } else {
            return mButtons;
        }
    }
}
