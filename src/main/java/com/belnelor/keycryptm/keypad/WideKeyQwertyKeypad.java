/*
 * Builds a five-row QWERTY keypad. Buttons take the input, and a RelativeLayout of ImageViews
 * above them shows the key faces. arrangeKeys sizes everything from the screen, widens some letter
 * keys, fills rowBounds and keyLefts in computeKeyPositions, and then calls layoutKeys to place
 * the images for the current layer; TouchListener reads the same arrays to map touches to keys.
 * Clicks end in onClick or in the listeners of the special keys, which send text through
 * commitText to activity.inputText. wideKeys exists only after arrangeKeys, so arrangeKeys must
 * run before any layer switch or shift toggle.
 */
package com.belnelor.keycryptm.keypad;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.util.ScreenMetrics;
import com.belnelor.keycryptm.util.SymbolNames;

/**
 * Custom QWERTY keypad built from Buttons (QwertyKeyButton) with key images drawn on a separate
 * layer above them. Each call to arrangeKeys widens a random set of letter keys, so key
 * positions change between layouts. The field visible marks the symbol layer and enabled marks
 * one-shot shift.
 */
public final class WideKeyQwertyKeypad extends KeyboardBaseLayout implements View.OnClickListener {

    /**
     * The length of a key name also fixes the key's role. One character is a typed key, two ("sh",
     * "bs") a wide key, three ("trm", "rdm") a function key, five the space bar, and "hide" keeps
     * normal width. keysUpper and keysSymbols use the same [row][column] grid, so one index picks
     * the character on each layer.
     */
    final String[][] keysNormal = { {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
            {"a", "s", "d", "f", "g", "h", "j", "k", "l"},
            {"sh", "z", "x", "c", "v", "b", "n", "m", "bs"},
            {"trm", "space", "rdm", "hide"} };
    private final String[][] keysUpper = { {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
            {"A", "S", "D", "F", "G", "H", "J", "K", "L"},
            {"sh", "Z", "X", "C", "V", "B", "N", "M", "bs"},
            {"trm", "space", "rdm", "hide"} };
    private final String[][] keysSymbols = { {"!", "@", "#", "$", "%", "^", "&", "*", "(", ")"},
            {"`", "~", "-", "_", "=", "+", "[", "]", "{", "}"},
            {";", ":", "'", "\"", "<", ">", "/", "\\", "|"},
            {"sh", "€", "£", "¥", "₩", ",", ".", "?", "bs"},
            {"trm", "space", "rdm", "hide"} };
    private final int rowCount = 5;
    private final int maxColumns = 10;
    /**
     * Filled slots per row; keys, keyImages and keyLefts use only the first keysPerRow[row] of
     * their maxColumns columns.
     */
    final int[] keysPerRow = new int[] {10, 10, 9, 9, 4};
    /**
     * For rows 0 to 3: how many candidate columns there are and how many of them get widened.
     * These counts keep every row at 11 normalKeyWidth plus 24 margins (see arrangeKeys), so the rows
     * line up.
     */
    private final int[] shuffleSizes = new int[] {10, 10, 9,7};
    /**
     * arrangeKeys offsets row 3's picks by one, so candidate index 0 lands on column 1, just past
     * the shift key.
     */
    private final int[] shuffleCounts = new int[] {2, 2, 4, 2};
    private final int modeNormal = 0;
    private final int modeShift = 1;
    private final int stateOff = 0;
    private final int stateOn = 1;
    private final int modeSpecial = 2;
    private final int defaultMarginWidth = 5;
    private final int defaultMarginHeight = 8;
    /**
     * Fallback keyHeight:normalKeyWidth ratios, used when an orientation's rate dimensions read as
     * zero.
     */
    private final int portraitAspectNumerator = 82;
    private final int portraitAspectDenominator = 56;
    private final int landscapeAspectNumerator = 41;
    private final int landscapeAspectDenominator = 56;
    private boolean portrait;
    private int usableWidth;
    private int usableHeight;
    int normalKeyWidth;
    int wideKeyWidth;
    private int functionKeyWidth;
    int keyHeight;
    private SymbolNames resolver;
    /**
     * Pixel top ([row][0]) and bottom ([row][1]) of each key row, measured from the top of the
     * keypad.
     */
    int[][] rowBounds;
    /**
     * Left edge in pixels of each key; the images are placed with it, and TouchListener compares
     * touch x against it.
     */
    int[][] keyLefts;
    private LinearLayout[] rowLayouts;
    QwertyKeyButton[][] keys;
    private ImageView keyImages[][];
    private LinearLayout keypadLayout;
    /**
     * Marks whether each key was widened in the last arrangeKeys call. The grid is recreated there
     * and is null before the first call. Shift and backspace are widened by name length, not
     * through this grid.
     */
    Boolean wideKeys[][];
    int keyMarginWidth;
    private int keyMarginHeight;
    /**
     * Screen y of the first key row. LayoutChangeListener keeps it current, and TouchListener uses
     * it to place previews.
     */
    int keypadTopOnScreen;
    private QwertyKeyButton shiftKey;
    private QwertyKeyButton modeKey;
    private QwertyKeyButton spaceKey;
    /**
     * Holds one ImageView per key over the button rows; each image is placed by margins taken from
     * keyLefts and rowBounds.
     */
    private RelativeLayout imageLayer;
    /**
     * A single instance, so arrangeKeys can detach and reattach it without stacking up listeners.
     */
    private final LayoutChangeListener layoutListener = new LayoutChangeListener(this);

    public WideKeyQwertyKeypad(IxCustomInputActivity activity) {
        super(activity);
        this.activity = activity;

        enabled = false;
        visible = false;
        resolver = new SymbolNames(this.activity);

        // View tree: baseLayout holds wrapLayout (keypadLayout with five row layouts of buttons)
        // and imageLayer. All sizes are left to arrangeKeys.
        RelativeLayout baseLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        baseLayout.setLayoutParams(baseParams);

        LinearLayout wrapLayout = new LinearLayout(appContext);
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        wrapLayout.setLayoutParams(wrapParams);

        rowBounds = new int[rowCount][2];
        keyLefts = new int[rowCount][maxColumns];
        rowLayouts = new LinearLayout[rowCount];
        keys = new QwertyKeyButton[rowCount][maxColumns];
        keyImages = new ImageView[rowCount][maxColumns];
        keypadLayout = new LinearLayout(appContext);
        keypadLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        keypadLayout.setOrientation(LinearLayout.VERTICAL);

        // getIdentifier returns 0 when the color resource is absent, and that case selects the
        // fixed color.
        final int colorId = resources.getIdentifier("zix_qwerty_keypad_bg", "color", packageName);
        if (0 == colorId) {
            keypadLayout.setBackgroundColor(Color.parseColor("#FFADB2B9"));
        } else {
            keypadLayout.setBackgroundResource(colorId);
        }

        // Consumes touches that reach the key container itself rather than a key, so they go no
        // further.
        keypadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        final int keyMarginWidthId = resources.getIdentifier("qwerty_key_margin_width", "dimen", packageName);
        keyMarginWidth = (int) resources.getDimension(keyMarginWidthId);

        final int keyMarginHeightId = resources.getIdentifier("qwerty_key_margin_height", "dimen", packageName);
        keyMarginHeight = (int) resources.getDimension(keyMarginHeightId);
        // A zero margin dimension falls back to 5 px horizontally and 8 px vertically.
        if (0 == keyMarginWidth) {
            keyMarginWidth = defaultMarginWidth;
        }
        if (0 == keyMarginHeight) {
            keyMarginHeight = defaultMarginHeight;
        }

        int row;
        for (row = 0; row < rowCount; row++) {
            rowLayouts[row] = new LinearLayout(appContext);
            // Every row has weight 1 and MATCH_PARENT height, so the five rows split keypadHeight
            // evenly; arrangeKeys reuses this height for the keys.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rowParams.weight = 1;
            rowParams.setMargins(keyMarginWidth, 0, (keyMarginWidth), 0);
            rowLayouts[row].setLayoutParams(rowParams);
            rowLayouts[row].setOrientation(LinearLayout.HORIZONTAL);
            keypadLayout.addView(rowLayouts[row]);

            for (int column = 0; column < keysPerRow[row]; column++) {
                // Every button starts with this class as its click listener. Shift, mode, space
                // and hide get their own listeners below, and only row 0 passes true to
                // QwertyKeyButton.
                keys[row][column] = new QwertyKeyButton(appContext, (0 == row));
                keys[row][column].setOnClickListener(this);
                rowLayouts[row].addView(keys[row][column]);
            }
        }

        // The fixed slots match the names in keysNormal: backspace at [3][8], shift at [3][0],
        // mode at [4][0], space at [4][1], remap at [4][2] and hide at [4][3].
        deleteButton = keys[3][8];
        deleteButton.setBackgroundResource(getDrawableId("zix_qwerty_del_btn_press"));

        shiftKey = keys[3][0];
        shiftKey.setBackgroundResource(getDrawableId("zix_qwerty_shift_btn_press"));

        shiftKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleShift();
            }
        });

        modeKey = keys[4][0];
        modeKey.setBackgroundResource(getDrawableId("zix_qwerty_mode_btn_press"));
        modeKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toggleShift does nothing once visible is true, so an active shift must be
                // cleared before the symbol layer is entered.
                if (enabled) {
                    toggleShift();
                }
                // The mode is chosen from visible before it flips: false leads to the symbol
                // layer, true leads back to lowercase.
                layoutKeys(!visible ? modeSpecial : modeNormal);
                visible = !visible;

                String keyExplanation = getButtonLabel();
                // visible now names the new layer, so the description offers the switch back.
                if (visible) {
                    modeKey.setContentDescription(SymbolNames.getStringResource(activity, "zix_funckey_change_eng") + keyExplanation);
                } else {
                    modeKey.setContentDescription(SymbolNames.getStringResource(activity, "zix_funckey_change_sym") + keyExplanation);
                }
                updateShiftDescription();
            }
        });

        spaceKey = keys[4][1];
        spaceKey.setBackgroundResource(getDrawableId("zix_qwerty_space_btn_press"));
        spaceKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitText(" ");
            }
        });
        remapButton = keys[4][2];
        keys[4][2].setBackgroundResource(getDrawableId("zix_qwerty_remap_btn_press"));
        keys[4][3].setBackgroundResource(getDrawableId("zix_qwerty_hide_btn_press"));
        keys[4][3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding is handed to the base layout's rightButton.
                rightButton.performClick();
            }
        });
        // Each description is a string resource followed by the shared getButtonLabel suffix.
        String keyExplanation = getButtonLabel();
        shiftKey.setContentDescription(SymbolNames.getStringResource(activity, "zix_funckey_shift") + keyExplanation);
        deleteButton.setContentDescription(SymbolNames.getStringResource(activity, "zix_funckey_backspace") + keyExplanation);
        modeKey.setContentDescription(SymbolNames.getStringResource(activity, "zix_funckey_change_mode") + keyExplanation);
        spaceKey.setContentDescription(SymbolNames.getStringResource(activity, "zix_funckey_space") + keyExplanation);
        remapButton.setContentDescription(SymbolNames.getStringResource(activity, "zix_funckey_remap") + keyExplanation);
        keys[4][3].setContentDescription(SymbolNames.getStringResource(activity, "zix_funckey_hide") + keyExplanation);

        imageLayer = new RelativeLayout(appContext);
        imageLayer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The images get no size or picture here; layoutKeys, layoutShiftKey, layoutModeKey,
        // layoutDeleteKey and layoutViews set them.
        createKeyImages();

        wrapLayout.addView(keypadLayout);
        baseLayout.addView(wrapLayout);
        // Added after wrapLayout, so the RelativeLayout draws the images above the buttons.
        baseLayout.addView(imageLayer);
        addView(baseLayout);
    }

    /**
     * Sets the button's accessibility text to the resolver's text for the label on the given
     * layer, plus the button label suffix.
     */
    private void setKeyLabel(int row, int column, int mode) {
        String keyLabel = getKeyLabel(row, column, mode);
        if (null != keyLabel) {
            String texts = resolver.getSymbolText(activity, keyLabel).toString();
            keys[row][column].setContentDescription(texts + getButtonLabel());
        }
    }

    /**
     * modeSpecial takes priority, then modeShift; any other mode, modeNormal included, gives the
     * lowercase table.
     */
    private String getKeyLabel(int row, int column, int mode) {
        if (modeSpecial == mode)return keysSymbols[row][column];
        if (modeShift == mode)return keysUpper[row][column];
        return keysNormal[row][column];
    }

    /**
     * Places and fills the images of rows 0 to 3 for one layer, then redraws shift, mode and
     * backspace; the rest of row 4 is laid out in layoutViews. It reads wideKeys, keyLefts and
     * rowBounds, so computeKeyPositions must already have run.
     */
    private void layoutKeys(int mode) {
        String label;
        int drawableId;
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < keysPerRow[row]; column++) {
                ImageView keyImage = keyImages[row][column];
                label = keysNormal[row][column];
                // Skips "sh" and "bs", which layoutShiftKey and layoutDeleteKey draw.
                if (1 != label.length()) {
                    continue;
                }
                RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(normalKeyWidth, keyHeight);
                // The image stays normalKeyWidth wide, so on a wide key it is shifted by about half the
                // extra width to sit centred. With normalKeyWidth = 80 the shift is 20.
                if (wideKeys[row][column]) {
                    keyParams.leftMargin = keyLefts[row][column] + normalKeyWidth / 4;
                } else {
                    keyParams.leftMargin = keyLefts[row][column];
                }
                keyParams.topMargin = rowBounds[row][0];
                keyImage.setLayoutParams(keyParams);
                // Drawable names are built from the lowercase label plus a layer suffix. "q" in
                // shift mode gives "zix_btn_q_capital", and "1" on the symbol layer gives
                // "zix_btn_1_special". Row 0 digits keep "_normal" under shift.
                if (0 != row && modeShift == mode) {
                    drawableId = getDrawableId("zix_btn_" + label + "_capital");
                } else if (modeSpecial == mode) {
                    drawableId = getDrawableId("zix_btn_" + label + "_special");
                } else {
                    drawableId = getDrawableId("zix_btn_" + label + "_normal");
                }
                setKeyLabel(row, column, mode);
                keyImage.setImageResource(drawableId);
                keyImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        layoutShiftKey(mode);
        layoutModeKey(mode);
        layoutDeleteKey();
    }

    /**
     * The shift image spans wideKeyWidth. In shift mode, both the image and the button background
     * switch to their pushed and locked drawables.
     */
    private void layoutShiftKey(int mode) {
        RelativeLayout.LayoutParams shiftParams = new RelativeLayout.LayoutParams(wideKeyWidth, keyHeight);
        shiftParams.leftMargin = keyLefts[3][0];
        shiftParams.topMargin = rowBounds[3][0];
        keyImages[3][0].setLayoutParams(shiftParams);
        if (mode == modeShift) {
            keyImages[3][0].setImageResource(getDrawableId("zix_shift_push"));
            shiftKey.setBackgroundResource(getDrawableId("zix_qwerty_shift_btn_lock"));
        } else {
            keyImages[3][0].setImageResource(getDrawableId("zix_shift_normal"));
            shiftKey.setBackgroundResource(getDrawableId("zix_qwerty_shift_btn_press"));
        }
        keyImages[3][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    private void createKeyImages() {
        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < keysPerRow[row]; column++) {
                keyImages[row][column] = new ImageView(appContext);
                imageLayer.addView(keyImages[row][column]);
            }
        }
    }

    /**
     * The mode key image is one drawable on the symbol layer and another drawable on every other
     * layer.
     */
    private void layoutModeKey(int mode) {
        RelativeLayout.LayoutParams switchKeyParams = new RelativeLayout.LayoutParams(functionKeyWidth, keyHeight);
        switchKeyParams.leftMargin = keyLefts[4][0];
        switchKeyParams.topMargin = rowBounds[4][0];
        keyImages[4][0].setLayoutParams(switchKeyParams);
        if (mode == modeSpecial) {
            keyImages[4][0].setImageResource(getDrawableId("zix_toggle_txt"));
        } else {
            keyImages[4][0].setImageResource(getDrawableId("zix_toggle_special"));
        }
        keyImages[4][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Redraws the opposite case layer and then flips enabled; it does nothing on the symbol layer.
     */
    private void toggleShift() {
        if (visible) {
            return;
        }
        if (enabled) {
            layoutKeys(modeNormal);
        } else {
            layoutKeys(modeShift);
        }
        enabled = !enabled;
        updateShiftDescription();
    }

    private void layoutDeleteKey() {
        RelativeLayout.LayoutParams deleteKeyParams = new RelativeLayout.LayoutParams(wideKeyWidth, keyHeight);
        deleteKeyParams.leftMargin = keyLefts[3][8];
        deleteKeyParams.topMargin = rowBounds[3][0];
        keyImages[3][8].setLayoutParams(deleteKeyParams);
        keyImages[3][8].setImageResource(getDrawableId("zix_del_normal"));
        keyImages[3][8].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Fills rowBounds and keyLefts from keyHeight, the key widths, the margins and wideKeys, so it
     * has to follow the widening step in arrangeKeys.
     */
    private void computeKeyPositions() {
        for (int row = 0; row < rowCount; row++) {
            if (row == 0) {
                rowBounds[0][0] = keyMarginHeight;
            } else {
                // The gap between rows is two vertical margins: the bottom margin of one row plus
                // the top margin of the next. With keyMarginHeight 8 and keyHeight 120, row 0
                // spans 8 to 128 and row 1 spans 144 to 263.
                rowBounds[row][0] = rowBounds[row - 1][1] + (keyMarginHeight << 1);
            }
            // Each lower row ends one pixel earlier per row index; row 4's bottom is 4px short of
            // top + keyHeight.
            rowBounds[row][1] = rowBounds[row][0] + keyHeight - row;
            if (4 != row) {
                for (int column = 0; column < keysPerRow[row]; column++) {
                    if (column == 0) {
                        // With keyMarginWidth 5, the first key starts at 25 / 2 = 12.
                        keyLefts[row][column] = 5 * keyMarginWidth / 2;
                    } else if ((3 == row) && (1 == column)) {
                        keyLefts[row][column] = keyLefts[row][column - 1] + wideKeyWidth + (keyMarginWidth << 1);
                    } else if ((3 == row) && (8 == column)) {
                        keyLefts[row][column] = wideKeyWidth + (normalKeyWidth << 3) + (20 * keyMarginWidth);
                    } else if (wideKeys[row][column - 1]) {
                        keyLefts[row][column] = keyLefts[row][column - 1] + wideKeyWidth + (keyMarginWidth << 1);
                    } else {
                        keyLefts[row][column] = keyLefts[row][column - 1] + normalKeyWidth + (keyMarginWidth << 1);
                    }
                }
            } else {
                keyLefts[4][0] = 5 * keyMarginWidth / 2;
                keyLefts[4][1] = keyLefts[4][0] + functionKeyWidth + (keyMarginWidth << 1);
                // Skips the space bar: 6 * normalKeyWidth + 10 margins wide plus the 2-margin gap,
                // which equals 3 * functionKeyWidth + 6 margins.
                keyLefts[4][2] = keyLefts[4][1] + (3 * functionKeyWidth) + (6 * keyMarginWidth);
                keyLefts[4][3] = keyLefts[4][2] + functionKeyWidth + (keyMarginWidth << 1);
            }
        }
    }

    private void updateShiftDescription() {
        String keyExplanation = getButtonLabel();
        if (enabled) {
            shiftKey.setContentDescription(SymbolNames.getStringResource(activity, "zix_funckey_shift_on") + keyExplanation);
        } else {
            shiftKey.setContentDescription(SymbolNames.getStringResource(activity, "zix_funckey_shift_off") + keyExplanation);
        }
    }

    /**
     * Calls arrangeKeys first, so each layout pass re-measures the screen and picks new wide
     * keys.
     */
    @Override
    public final void layoutViews() {
        arrangeKeys();
        layoutDeleteKey();

        // The remap and hide images start half a margin left of their key positions.
        RelativeLayout.LayoutParams remapKeyParams = new RelativeLayout.LayoutParams(functionKeyWidth, keyHeight);
        remapKeyParams.leftMargin = keyLefts[4][2] - keyMarginWidth / 2;
        remapKeyParams.topMargin = rowBounds[4][0];
        keyImages[4][2].setLayoutParams(remapKeyParams);
        keyImages[4][2].setImageResource(getDrawableId("zix_re_normal"));
        keyImages[4][2].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Same width as the space button set in arrangeKeys.
        RelativeLayout.LayoutParams spaceKeyParams = new RelativeLayout.LayoutParams(6 * normalKeyWidth + (10 * keyMarginWidth), keyHeight);
        spaceKeyParams.leftMargin = keyLefts[4][1];
        spaceKeyParams.topMargin = rowBounds[4][0];
        keyImages[4][1].setLayoutParams(spaceKeyParams);
        keyImages[4][1].setImageResource(getDrawableId("zix_space"));
        keyImages[4][1].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams hiderKeyParams = new RelativeLayout.LayoutParams(normalKeyWidth, keyHeight);
        hiderKeyParams.leftMargin = keyLefts[4][3] - keyMarginWidth / 2;
        hiderKeyParams.topMargin = rowBounds[4][0];
        keyImages[4][3].setLayoutParams(hiderKeyParams);
        keyImages[4][3].setImageResource(getDrawableId("zix_hide_normal"));
        keyImages[4][3].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public final void arrangeKeys() {
        // Orientation and screen size are read again on every call, so the sizes follow rotation.
        portrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        android.graphics.Point screenSize = ScreenMetrics.getDisplaySize(appContext);
        if (portrait) {
            usableWidth = screenSize.x;
            // When getNavigationBarWidth is positive, only the status bar height is taken off.
            if (ScreenMetrics.getNavigationBarWidth(appContext) > 0) {
                usableHeight = screenSize.y - ScreenMetrics.getStatusBarHeight(appContext);
            } else {
                usableHeight = screenSize.y - (ScreenMetrics.getStatusBarHeight(appContext) + ScreenMetrics.getNavigationBarHeight(appContext));
            }
        } else {
            usableHeight = screenSize.y;
            // In landscape, a navigation bar width of zero or more removes both that width and the
            // status bar height from the usable width; only a negative value keeps the full width.
            int usableRight = ScreenMetrics.getNavigationBarWidth(appContext);
            if (usableRight >= 0) {
                usableWidth = screenSize.x - (ScreenMetrics.getStatusBarHeight(appContext) + usableRight);
            } else {
                usableWidth = screenSize.x;
            }
        }

        // Every row spans 11 normalKeyWidth plus 24 margins. Row 0: 8 normal keys + 2 wide keys (2 *
        // (1.5 * normalKeyWidth + margin)) = 11 normalKeyWidth + 2 margins, plus 20 key margins and 2 row
        // margins. Example: (1080 - 24 * 5) / 11 = 87.
        normalKeyWidth = (usableWidth - (keyMarginWidth * 24)) / 11;
        // A wide key plus its two margins fills 1.5 normal slots (1.5 * normalKeyWidth + 3
        // margins), and a function key fills exactly two slots (2 * normalKeyWidth + 4 margins).
        // With 87 and 5, wideKeyWidth = 130 + 5 = 135 and functionKeyWidth = 184.
        wideKeyWidth = 3 * normalKeyWidth / 2 + keyMarginWidth;
        functionKeyWidth = (normalKeyWidth + keyMarginWidth) << 1;
        int numerator;
        int denominator;
        if (portrait) {
            // Portrait rate dimensions are divided by 3 and landscape ones are not. If either part
            // reads as zero, the fixed ratio is used, e.g. 87 * 82 / 56 = 127 in portrait.
            numerator = (int) resources.getDimension(resources.getIdentifier("qwerty_key_width_portrait_rate", "dimen", packageName)) / 3;
            denominator = (int) resources.getDimension(resources.getIdentifier("qwerty_key_height_portrait_rate", "dimen", packageName)) / 3;
            if (0 == numerator || 0 == denominator) {
                keyHeight = (normalKeyWidth * portraitAspectNumerator) / portraitAspectDenominator;
            } else {
                keyHeight = normalKeyWidth * numerator / denominator;
            }
        } else {
            numerator = (int) resources.getDimension(resources.getIdentifier("qwerty_key_width_landscape_rate", "dimen", packageName));
            denominator = (int) resources.getDimension(resources.getIdentifier("qwerty_key_height_landscape_rate", "dimen", packageName));
            if (0 == numerator || 0 == denominator) {
                keyHeight = (normalKeyWidth * landscapeAspectNumerator) / landscapeAspectDenominator;
            } else {
                keyHeight = normalKeyWidth * numerator / denominator;
            }
        }

        // Five rows, each with a top and a bottom key margin: keyHeight 127 and keyMarginHeight 8
        // give 635 + 80 = 715.
        keypadHeight = 5 * keyHeight + (10 * keyMarginHeight);
        if (!portrait) {
            int maxHeight;
            int landscapeMaxHeightRate = resources.getInteger(resources.getIdentifier("rate_landscape_height", "integer", packageName));
            if (0 != landscapeMaxHeightRate) {
                // rate_landscape_height is a percentage, 60 when it is 0. With a usable height of
                // 1000 the cap is 600, so keyHeight becomes (600 - 80) / 5 = 104.
                maxHeight = usableHeight * landscapeMaxHeightRate / 100;
            } else {
                maxHeight = usableHeight * 60 / 100;
            }
            if (keypadHeight > maxHeight) {
                keypadHeight = maxHeight;
                keyHeight = (keypadHeight - (10 * keyMarginHeight)) / 5;
            }
        }

        keypadLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, keypadHeight));
        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < keysPerRow[row]; column++) {
                // The height comes from row 0's params, which the constructor set to MATCH_PARENT,
                // so each key fills its row.
                LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(normalKeyWidth, rowLayouts[0].getLayoutParams().height);
                keyParams.setMargins(keyMarginWidth, keyMarginHeight, keyMarginWidth, keyMarginHeight);
                // Single characters and "hide" fall through and keep normalKeyWidth.
                if (2 == keysNormal[row][column].length()) {
                    keyParams.width = wideKeyWidth;
                } else if (3 == keysNormal[row][column].length()) {
                    keyParams.width = functionKeyWidth;
                } else if (5 == keysNormal[row][column].length()) {
                    keyParams.width = (normalKeyWidth * 6) + (10 * keyMarginWidth);
                }
                keys[row][column].setLayoutParams(keyParams);
            }
        }
        // Removing first keeps the one listener attached only once, however often arrangeKeys
        // runs.
        keys[0][0].removeOnLayoutChangeListener(layoutListener);
        keys[0][0].addOnLayoutChangeListener(layoutListener);
        // Rebuilt on every call, so earlier wide choices are dropped; row 4 entries stay FALSE.
        wideKeys = new Boolean[rowCount][maxColumns];
        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < keysPerRow[row]; column++) {
                wideKeys[row][column] = Boolean.FALSE;
            }
        }
        // widen a random selection of keys in each row
        for (int row = 0; row < 4; row++) {
            // The first shuffleCounts[row] entries of
            // ScreenMetrics.shuffledIndices(shuffleSizes[row]) are widened by editing the width of
            // the params set just above. Row 3 indices are offset by one past the shift key.
            int[] shuffleIndices = ScreenMetrics.shuffledIndices(shuffleSizes[row]);
            for (int column = 0; column < shuffleCounts[row]; column++) {
                int mixedIndex = shuffleIndices[column];
                if (3 == row) {
                    keys[row][mixedIndex + 1].getLayoutParams().width = wideKeyWidth;
                    wideKeys[row][mixedIndex + 1] = Boolean.TRUE;
                } else {
                    keys[row][mixedIndex].getLayoutParams().width = wideKeyWidth;
                    wideKeys[row][mixedIndex] = Boolean.TRUE;
                }
            }
        }

        // The positions need the final wide flags, and the images need the positions.
        computeKeyPositions();
        if (visible) {
            layoutKeys(modeSpecial);
        } else if (enabled) {
            layoutKeys(modeShift);
        } else {
            layoutKeys(modeNormal);
        }

        // A new TouchListener replaces the one on bottomLayout on each call, and only when both
        // base layouts exist; topLayout is the overlay that the listener clears.
        RelativeLayout topLayoutRef = topLayout;
        RelativeLayout bottomLayoutRef = bottomLayout;
        if (null != topLayoutRef && null != bottomLayoutRef) {
            bottomLayoutRef.setOnTouchListener(new TouchListener(this, topLayoutRef));
        }
    }

    /**
     * All typed text, the space key's included, goes to the activity.
     */
    public final void commitText(String text) {
        activity.inputText(text);
    }

    /**
     * Finds the clicked button in the grid by identity and commits its character for the current
     * layer.
     */
    @Override
    public final void onClick(View v) {
        String text;
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < keysPerRow[row]; column++) {
                if (keys[row][column] == v) {
                    text = keysNormal[row][column];
                    // Only "space" is longer than four characters.
                    if (4 < text.length()) {
                        text = " "; // space key
                    } else if (1 < text.length()) {
                        keys[row][column].performClick();
                        continue;
                    } else if (visible) {
                        text = keysSymbols[row][column];
                    } else if (enabled) {
                        text = keysUpper[row][column];
                        toggleShift();
                    }
                    commitText(text);
                }
            }
        }
    }
}
