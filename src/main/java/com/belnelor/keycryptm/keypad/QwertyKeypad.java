/*
 * Builds a five-row on-screen QWERTY keypad and sends its key presses to the activity as text. A
 * vertical LinearLayout of rows holds the clickable QwertyKeyButton keys. An overlaid
 * RelativeLayout holds one ImageView per key, which draws the key face at absolute pixel offsets.
 * arrangeKeys sizes the keys from the display, scatters half-key gaps at random columns of the
 * four upper rows, and then fills rowTops, keyLefts and gapAfter. The image overlay and
 * QwertyKeypadTouchListener both read that shared geometry. The flags enabled and visible choose
 * whether upperLayout, symbolLayout or lowerLayout supplies a key's text, image and spoken
 * description, and no key has a size or image until layoutViews runs.
 */
package com.belnelor.keycryptm.keypad;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.util.ScreenMetrics;
import com.belnelor.keycryptm.util.SymbolNames;

public final class QwertyKeypad extends KeyboardBaseLayout implements View.OnClickListener {

    /**
     * Horizontal margin in pixels on each side of every key and of every row. The touch listener
     * also reads it to size gaps when hit-testing.
     */
    int keyMarginX;
    /**
     * Vertical margin in pixels above and below every key, so rows stand 2 * keyMarginY apart.
     */
    private int keyMarginY;
    private int screenWidth;
    /**
     * Height available to the keypad. Only the landscape cap in arrangeKeys reads it.
     */
    private int usableHeight;
    /**
     * Width of the shift and delete keys: 1.5 normal keys plus one margin, which also equals one
     * normal key plus a half-key gap.
     */
    private int wideKeyWidth;
    /**
     * Width of the mode and remap keys: two normal keys plus one margin pair.
     */
    private int mediumKeyWidth;
    int normalKeyWidth;
    int keyHeight;
    private boolean portrait;
    private final QwertyKeypadLayoutListener layoutListener = new QwertyKeypadLayoutListener(this);

    /**
     * Builds the whole view tree but sets no key sizes or image positions. Those stay unset until
     * layoutViews runs arrangeKeys.
     */
    public QwertyKeypad(IxCustomInputActivity activity) {
        super(activity);
        this.activity = activity;
        // Both flags start false, so the keypad opens on lowercase letters with shift off.
        this.enabled = false;
        this.visible = false;

        strings = new SymbolNames(this.activity);
        RelativeLayout rootLayout = new RelativeLayout(this.appContext);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Below, setOrientation(1) is VERTICAL and
        // setOrientation(0) is HORIZONTAL.
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        LinearLayout keypadContainer = new LinearLayout(this.appContext);
        keypadContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // Arrays are sized for five rows of at most ten keys. keysPerRow bounds every loop, so
        // slots past a row's length stay null or 0: rows 2 and 3 use nine slots and row 4 uses
        // four.
        this.rowTops = new int[5][2];
        this.keyLefts = new int[5][10];
        this.rowLayouts = new LinearLayout[5];
        this.keyButtons = new QwertyKeyButton[5][10];
        this.keyImages = new ImageView[5][10];
        this.keypadLayout = new LinearLayout(this.appContext);
        this.keypadLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.keypadLayout.setOrientation(1);
        // getIdentifier returns 0 when no such color resource exists, which selects the fixed grey
        // instead.
        int backgroundId = this.resources.getIdentifier("zix_qwerty_keypad_bg", "color", this.packageName);
        if(backgroundId != 0) {
            this.keypadLayout.setBackgroundResource(backgroundId);
        } else {
            this.keypadLayout.setBackgroundColor(Color.parseColor("#FFADB2B9"));
        }

        // Swallow touches on the keypad background
        this.keypadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        // The float dimensions are truncated by the int cast.
        this.keyMarginX = (int)this.resources.getDimension(this.resources.getIdentifier("qwerty_key_margin_width", "dimen", this.packageName));
        this.keyMarginY = (int)this.resources.getDimension(this.resources.getIdentifier("qwerty_key_margin_height", "dimen", this.packageName));
        // A margin that truncates to 0 falls back to 5 pixels horizontally and 8 pixels
        // vertically.
        if(this.keyMarginX == 0) {
            this.keyMarginX = 5;
        }

        if(this.keyMarginY == 0) {
            this.keyMarginY = 8;
        }

        int row;
        for(row = 0; row < 5; ++row) {
            this.rowLayouts[row] = new LinearLayout(this.appContext);
            // Each row has MATCH_PARENT height and weight 1, so the five rows divide
            // keypadLayout's height by equal weight.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -1);
            rowParams.weight = 1.0F;
            // These row margins are the two extra keyMarginX, beyond the keys' own margins, in the
            // 24-margin budget of normalKeyWidth.
            rowParams.setMargins(this.keyMarginX, 0, this.keyMarginX, 0);
            this.rowLayouts[row].setLayoutParams(rowParams);
            this.rowLayouts[row].setOrientation(0);
            this.keypadLayout.addView(this.rowLayouts[row]);

            for(int col = 0; col < this.keysPerRow[row]; ++col) {
                this.keyButtons[row][col] = new QwertyKeyButton(this.appContext, row == 0);
                // Every key reports to onClick first. The shift, mode, space and hide keys get
                // their own listeners below.
                this.keyButtons[row][col].setOnClickListener(this);
                this.rowLayouts[row].addView(this.keyButtons[row][col]);
            }
        }

        // Function keys sit at the slots whose lowerLayout labels are bs [3][8], sh [3][0], trm
        // [4][0], space [4][1], rdm [4][2] and hide [4][3].
        this.deleteButton = this.keyButtons[3][8];
        this.deleteButton.setBackgroundResource(this.getDrawableId("zix_qwerty_del_btn_press"));
        this.shiftButton = this.keyButtons[3][0];
        this.shiftButton.setBackgroundResource(this.getDrawableId("zix_qwerty_shift_btn_press"));
        this.shiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                toggleShift();
            }
        });
        this.modeButton = this.keyButtons[4][0];
        this.modeButton.setBackgroundResource(this.getDrawableId("zix_qwerty_mode_btn_press"));
        this.modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                toggleMode();
            }
        });
        this.spaceButton = this.keyButtons[4][1];
        this.spaceButton.setBackgroundResource(this.getDrawableId("zix_qwerty_space_btn_press"));
        this.spaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                sendText(" ");
            }
        });
        this.remapButton = this.keyButtons[4][2];
        this.remapButton.setBackgroundResource(this.getDrawableId("zix_qwerty_remap_btn_press"));
        this.keyButtons[4][3].setBackgroundResource(this.getDrawableId("zix_qwerty_hide_btn_press"));
        // The hide key only forwards its click to the inherited rightButton.
        this.keyButtons[4][3].setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                rightButton.performClick();
            }
        });
        // Each function key's description is its localized name followed by the getButtonLabel
        // suffix. The shift and mode descriptions are rewritten whenever those states change.
        String suffix = getButtonLabel();
        this.shiftButton.setContentDescription("" + SymbolNames.getStringResource(this.activity, "zix_funckey_shift") + suffix);
        this.deleteButton.setContentDescription("" + SymbolNames.getStringResource(this.activity, "zix_funckey_backspace") + suffix);
        this.modeButton.setContentDescription("" + SymbolNames.getStringResource(this.activity, "zix_funckey_change_mode") + suffix);
        this.spaceButton.setContentDescription("" + SymbolNames.getStringResource(this.activity, "zix_funckey_space") + suffix);
        this.remapButton.setContentDescription("" + SymbolNames.getStringResource(this.activity, "zix_funckey_remap") + suffix);
        this.keyButtons[4][3].setContentDescription("" + SymbolNames.getStringResource(this.activity, "zix_funckey_hide") + suffix);
        this.imageLayer = new RelativeLayout(this.appContext);
        this.imageLayer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        // Needs imageLayer to exist already, since every image is added to it.
        this.createKeyImages();
        keypadContainer.addView(this.keypadLayout);
        rootLayout.addView(keypadContainer);
        // Added after keypadContainer, so the key images are drawn on top of the buttons.
        rootLayout.addView(this.imageLayer);
        this.addView(rootLayout);
    }

    /**
     * Describes one key with the spoken form that strings gives for its label in the given state,
     * plus the button suffix. A null label leaves the old description. For example, row 1 column 0
     * in state 1 uses "Q".
     */
    private void updateKeyDescription(int row, int col, int state) {
        String label = this.keyLabel(row, col, state);
        if(label != null) {
            String spoken = this.strings.getSymbolText(this.activity, label).toString();
            this.keyButtons[row][col].setContentDescription("" + spoken + this.getButtonLabel());
        }

    }

    /**
     * State 2 maps to symbolLayout, 1 maps to upperLayout, and every other value maps to
     * lowerLayout.
     */
    private String keyLabel(int row, int col, int state) {
        return 2 == state?symbolLayout[row][col]:(1 == state?upperLayout[row][col]:lowerLayout[row][col]);
    }

    /**
     * Switches between letters and symbols. Shift is turned off first, while letters are still
     * showing. The labels are then redrawn for the target mode, worked out from visible before it
     * flips: letters give 2 and symbols give 0. So symbols are never shown with shift on, and
     * leaving symbols lands on lowercase.
     */
    private void toggleMode() {
        if(this.enabled) {
            this.toggleShift();
        }

        this.refreshKeyLabels(this.visible ? 0 : 2);
        this.visible = !this.visible;
        String suffix = this.getButtonLabel();
        if(this.visible) {
            this.modeButton.setContentDescription("" + SymbolNames.getStringResource(this.activity, "zix_funckey_change_eng") + suffix);
        } else {
            this.modeButton.setContentDescription("" + SymbolNames.getStringResource(this.activity, "zix_funckey_change_sym") + suffix);
        }

        this.updateShiftDescription();
    }

    /**
     * Repositions and redraws the images of every single-character key in rows 0 to 3 for the
     * given state, and refreshes their descriptions. Multi-character keys are skipped, so shift,
     * mode and delete are redrawn by the three calls at the end, and the row-4 images for space,
     * remap and hide are set only in layoutViews. It reads keyLefts and rowTops, so it must follow
     * computeKeyPositions.
     */
    private void refreshKeyLabels(int state) {
        for(int row = 0; row < 4; ++row) {
            for(int col = 0; col < keysPerRow[row]; ++col) {
                String key = lowerLayout[row][col];
                if(1 == key.length()) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(normalKeyWidth, keyHeight);
                    // keyLefts excludes a key's own gap, so a gapped key's image moves right by
                    // normalKeyWidth / 2 + keyMarginX, which is 48 pixels with 87 and 5.
                    params.leftMargin = keyLefts[row][col];
                    if(gapAfter[row][col].booleanValue()) {
                        params.leftMargin += normalKeyWidth / 2 + keyMarginX;
                    }

                    params.topMargin = rowTops[row][0];
                    this.keyImages[row][col].setLayoutParams(params);
                    String drawableName;
                    // The number row keeps its normal image under shift, and upperLayout row 0
                    // holds the same digits. In symbol state every row takes its special image,
                    // such as zix_btn_q_special.
                    if(row != 0 && 1 == state) {
                        drawableName = "zix_btn_" + key + "_capital";
                    } else if(2 == state) {
                        drawableName = "zix_btn_" + key + "_special";
                    } else {
                        drawableName = "zix_btn_" + key + "_normal";
                    }

                    int drawableId = this.getDrawableId(drawableName);
                    this.updateKeyDescription(row, col, state);
                    this.keyImages[row][col].setImageResource(drawableId);
                    this.keyImages[row][col].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }
        }

        this.updateShiftKey(state);
        this.updateModeKey(state);
        this.updateDeleteKey();
    }

    /**
     * Draws the shift image at wideKeyWidth over row 3 column 0. State 1 shows the pushed image
     * with the lock background, while states 0 and 2 both show the normal pair.
     */
    private void updateShiftKey(int state) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.wideKeyWidth, this.keyHeight);
        params.leftMargin = this.keyLefts[3][0];
        params.topMargin = this.rowTops[3][0];
        this.keyImages[3][0].setLayoutParams(params);
        if(state == 1) {
            this.keyImages[3][0].setImageResource(this.getDrawableId("zix_shift_push"));
            this.shiftButton.setBackgroundResource(this.getDrawableId("zix_qwerty_shift_btn_lock"));
        } else {
            this.keyImages[3][0].setImageResource(this.getDrawableId("zix_shift_normal"));
            this.shiftButton.setBackgroundResource(this.getDrawableId("zix_qwerty_shift_btn_press"));
        }

        this.keyImages[3][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Creates one ImageView per key, 42 in all. Each is added to imageLayer without layout params
     * until refreshKeyLabels or layoutViews positions it.
     */
    private void createKeyImages() {
        for(int row = 0; row < 5; ++row) {
            for(int col = 0; col < keysPerRow[row]; ++col) {
                this.keyImages[row][col] = new ImageView(this.appContext);
                this.imageLayer.addView(this.keyImages[row][col]);
            }
        }

    }

    /**
     * Draws the mode image over row 4 column 0 at mediumKeyWidth. State 2 selects zix_toggle_txt,
     * and any other state selects zix_toggle_special.
     */
    private void updateModeKey(int state) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.mediumKeyWidth, this.keyHeight);
        params.leftMargin = this.keyLefts[4][0];
        params.topMargin = this.rowTops[4][0];
        this.keyImages[4][0].setLayoutParams(params);
        if(state == 2) {
            this.keyImages[4][0].setImageResource(this.getDrawableId("zix_toggle_txt"));
        } else {
            this.keyImages[4][0].setImageResource(this.getDrawableId("zix_toggle_special"));
        }

        this.keyImages[4][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Does nothing while symbols are shown. Otherwise it redraws for the state about to be entered
     * (0 when shift was on, 1 when off), then flips enabled and updates the shift description.
     */
    private void toggleShift() {
        if(!this.visible) {
            if(this.enabled) {
                this.refreshKeyLabels(0);
            } else {
                this.refreshKeyLabels(1);
            }

            this.enabled = !this.enabled;
            this.updateShiftDescription();
        }
    }

    /**
     * Draws the same delete image in every state, using the top of row 3.
     */
    private void updateDeleteKey() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.wideKeyWidth, this.keyHeight);
        params.leftMargin = this.keyLefts[3][8];
        params.topMargin = this.rowTops[3][0];
        this.keyImages[3][8].setLayoutParams(params);
        this.keyImages[3][8].setImageResource(this.getDrawableId("zix_del_normal"));
        this.keyImages[3][8].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    // rowTops holds the top and bottom y of each row, keyLefts the left x of each key
    private void computeKeyPositions() {
        for(int row = 0; row < 5; ++row) {
            if(row == 0) {
                this.rowTops[0][0] = this.keyMarginY;
            } else {
                // Each later row starts two vertical margins below the previous row's bottom: the
                // bottom margin of one row plus the top margin of the next.
                this.rowTops[row][0] = this.rowTops[row - 1][1] + (this.keyMarginY << 1);
            }

            // A row's bottom is its top plus one key height, less one pixel per row index. With
            // keyMarginY 8 and keyHeight 60, rows 0 to 2 span 8..68, 84..143 and 159..217.
            this.rowTops[row][1] = this.rowTops[row][0] + this.keyHeight - row;
            if(4 != row) {
                for(int col = 0; col < this.keysPerRow[row]; ++col) {
                    if(col == 0) {
                        // The first key of every row starts at 2.5 margins, truncated: 12 with
                        // keyMarginX 5.
                        this.keyLefts[row][col] = this.keyMarginX * 5 / 2;
                    } else if(3 == row && 1 == col) {
                        // Column 0 is the wide shift key, so column 1 steps past wideKeyWidth, not
                        // normalKeyWidth.
                        this.keyLefts[row][col] = this.keyLefts[row][col - 1] + this.wideKeyWidth + (this.keyMarginX << 1);
                    } else if(3 == row && 8 == col) {
                        // The delete key's left edge is not chained from column 7. It is 2.5
                        // margins, plus the shift step, seven letter steps and two half-key gaps,
                        // which is wideKeyWidth + 8 * normalKeyWidth + 20.5 * keyMarginX with the half
                        // margin dropped. With 135, 87 and 5 this gives 931.
                        this.keyLefts[row][col] = this.wideKeyWidth + (this.normalKeyWidth << 3) + this.keyMarginX * 20;
                    } else if(this.gapAfter[row][col - 1].booleanValue()) {
                        // A gap before the previous key adds wideKeyWidth, which equals
                        // normalKeyWidth plus that gap. So keyLefts counts every earlier gap but
                        // not the key's own. With 87 and 5, column 0 at 12 puts column 1 at 109,
                        // or at 157 if column 0 has a gap.
                        this.keyLefts[row][col] = this.keyLefts[row][col - 1] + this.wideKeyWidth + (this.keyMarginX << 1);
                    } else {
                        this.keyLefts[row][col] = this.keyLefts[row][col - 1] + this.normalKeyWidth + (this.keyMarginX << 1);
                    }
                }
            } else {
                // Row 4 never gets gaps, so its four lefts follow from the fixed widths.
                this.keyLefts[4][0] = this.keyMarginX * 5 / 2;
                this.keyLefts[4][1] = this.keyLefts[4][0] + this.mediumKeyWidth + (this.keyMarginX << 1);
                // The step past the space key is mediumKeyWidth * 3 + 6 * keyMarginX. That equals
                // the space key's width, 6 * normalKeyWidth + 10 * keyMarginX, plus its two margins.
                this.keyLefts[4][2] = this.keyLefts[4][1] + this.mediumKeyWidth * 3 + this.keyMarginX * 6;
                this.keyLefts[4][3] = this.keyLefts[4][2] + this.mediumKeyWidth + (this.keyMarginX << 1);
            }
        }

    }

    /**
     * The shift description says on or off according to enabled.
     */
    private void updateShiftDescription() {
        String suffix = this.getButtonLabel();
        if(this.enabled) {
            this.shiftButton.setContentDescription("" + SymbolNames.getStringResource(this.activity, "zix_funckey_shift_on") + suffix);
        } else {
            this.shiftButton.setContentDescription("" + SymbolNames.getStringResource(this.activity, "zix_funckey_shift_off") + suffix);
        }

    }

    /**
     * Public entry that sizes and places everything. Besides calling arrangeKeys, it draws the
     * row-4 space, remap and hide images, which refreshKeyLabels never touches.
     */
    @Override
    public final void layoutViews() {
        // arrangeKeys runs first because the row-4 images below need the sizes and positions it
        // computes.
        this.arrangeKeys();
        this.updateDeleteKey();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.mediumKeyWidth, this.keyHeight);
        // The remap and hide images sit half a margin left of their key lefts; the space image
        // does not.
        params.leftMargin = this.keyLefts[4][2] - this.keyMarginX / 2;
        params.topMargin = this.rowTops[4][0];
        this.keyImages[4][2].setLayoutParams(params);
        this.keyImages[4][2].setImageResource(this.getDrawableId("zix_re_normal"));
        this.keyImages[4][2].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Same width as the space button gets in arrangeKeys.
        params = new RelativeLayout.LayoutParams(this.normalKeyWidth * 6 + this.keyMarginX * 10, this.keyHeight);
        params.leftMargin = this.keyLefts[4][1];
        params.topMargin = this.rowTops[4][0];
        this.keyImages[4][1].setLayoutParams(params);
        this.keyImages[4][1].setImageResource(this.getDrawableId("zix_space"));
        this.keyImages[4][1].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        params = new RelativeLayout.LayoutParams(this.normalKeyWidth, this.keyHeight);
        params.leftMargin = this.keyLefts[4][3] - this.keyMarginX / 2;
        params.topMargin = this.rowTops[4][0];
        this.keyImages[4][3].setLayoutParams(params);
        this.keyImages[4][3].setImageResource(this.getDrawableId("zix_hide_normal"));
        this.keyImages[4][3].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Recomputes sizes, random gaps and positions from the current display, then redraws the
     * labels for the current state. Repeated calls rebuild every key's layout params and the
     * gapAfter array.
     */
    @Override
    public final void arrangeKeys() {
        // Every orientation other than portrait takes the landscape branch.
        this.portrait = this.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        Point displaySize = ScreenMetrics.getDisplaySize(this.appContext);
        if(this.portrait) {
            this.screenWidth = displaySize.x;
            // In portrait, a positive navigation bar width means only the status bar is subtracted
            // from the height. Otherwise the navigation bar height is subtracted too.
            if(ScreenMetrics.getNavigationBarWidth(this.appContext) > 0) {
                this.usableHeight = displaySize.y - ScreenMetrics.getStatusBarHeight(this.appContext);
            } else {
                this.usableHeight = displaySize.y - ScreenMetrics.getStatusBarHeight(this.appContext) - ScreenMetrics.getNavigationBarHeight(this.appContext);
            }
        } else {
            this.usableHeight = displaySize.y;
            int sideInset = ScreenMetrics.getNavigationBarWidth(this.appContext);
            // In landscape, the status bar height and the navigation bar width come off the width
            // whenever that width is not negative.
            if(sideInset >= 0) {
                this.screenWidth = displaySize.x - (ScreenMetrics.getStatusBarHeight(this.appContext) + sideInset);
            } else {
                this.screenWidth = displaySize.x;
            }
        }

        // Every row's fixed width works out to 11 normal keys plus 24 margins. Row 1, for example,
        // has ten keys with two margins each, two half-key gaps of normalKeyWidth / 2 +
        // keyMarginX, and the two row margins. A 1080-pixel width with keyMarginX 5 gives (1080 -
        // 120) / 11 = 87.
        this.normalKeyWidth = (this.screenWidth - this.keyMarginX * 24) / 11;
        // Integer arithmetic: 87 * 3 / 2 + 5 = 135.
        this.wideKeyWidth = this.normalKeyWidth * 3 / 2 + this.keyMarginX;
        // Addition binds tighter than the shift, so this is (normalKeyWidth + keyMarginX) * 2, two keys
        // plus the margin pair between them; 87 and 5 give 184.
        this.mediumKeyWidth = this.normalKeyWidth + this.keyMarginX << 1;
        int widthRate;
        int heightRate;
        if(this.portrait) {
            widthRate = (int)this.resources.getDimension(this.resources.getIdentifier("qwerty_key_width_portrait_rate", "dimen", this.packageName)) / 3;
            heightRate = (int)this.resources.getDimension(this.resources.getIdentifier("qwerty_key_height_portrait_rate", "dimen", this.packageName)) / 3;
            // Portrait rates are divided by 3 first. If either one truncates to zero, the 82/56
            // default applies, e.g. normalKeyWidth 87 gives 127.
            if(widthRate != 0 && heightRate != 0) {
                this.keyHeight = this.normalKeyWidth * widthRate / heightRate;
            } else {
                this.keyHeight = this.normalKeyWidth * 82 / 56;
            }
        } else {
            widthRate = (int)this.resources.getDimension(this.resources.getIdentifier("qwerty_key_width_landscape_rate", "dimen", this.packageName));
            heightRate = (int)this.resources.getDimension(this.resources.getIdentifier("qwerty_key_height_landscape_rate", "dimen", this.packageName));
            if(widthRate != 0 && heightRate != 0) {
                this.keyHeight = this.normalKeyWidth * widthRate / heightRate;
            } else {
                this.keyHeight = this.normalKeyWidth * 41 / 56;
            }
        }

        // Five keys plus a keyMarginY above and below each. A keyHeight of 63 with keyMarginY 8
        // gives 395.
        this.keypadHeight = this.keyHeight * 5 + this.keyMarginY * 10;
        if(!this.portrait) {
            // Limit the keypad to a share of the screen height in landscape
            int heightPercent = this.resources.getInteger(this.resources.getIdentifier("rate_landscape_height", "integer", this.packageName));
            int maxHeight;
            if(heightPercent != 0) {
                // For example, a usableHeight of 600 with heightPercent 0 caps at 360. A 395-pixel
                // keypad is then cut to 360, and keyHeight becomes (360 - 80) / 5 = 56.
                maxHeight = this.usableHeight * heightPercent / 100;
            } else {
                maxHeight = this.usableHeight * 60 / 100;
            }

            if(this.keypadHeight > maxHeight) {
                this.keypadHeight = maxHeight;
                // Only the height shrinks. Key widths keep their values, so the keys get flatter.
                this.keyHeight = (maxHeight - this.keyMarginY * 10) / 5;
            }
        }

        // The fixed height is split across five equally weighted rows, leaving each key about
        // keyHeight tall between its two vertical margins.
        this.keypadLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, this.keypadHeight));

        int row;
        int col;
        for(row = 0; row < 5; ++row) {
            for(col = 0; col < this.keysPerRow[row]; ++col) {
                // The height comes from the row params set in the constructor, MATCH_PARENT, so
                // each key fills its row less keyMarginY above and below. This loop also resets
                // any gap margins left from an earlier call.
                LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(this.normalKeyWidth, this.rowLayouts[0].getLayoutParams().height);
                keyParams.setMargins(this.keyMarginX, this.keyMarginY, this.keyMarginX, this.keyMarginY);
                // Width follows label length: "sh" and "bs" take wideKeyWidth, "trm" and "rdm"
                // take mediumKeyWidth, "space" takes six keys plus ten margins, and "hide" and
                // single characters take normalKeyWidth.
                if(2 == this.lowerLayout[row][col].length()) {
                    keyParams.width = this.wideKeyWidth;
                } else if(3 == this.lowerLayout[row][col].length()) {
                    keyParams.width = this.mediumKeyWidth;
                } else if(5 == this.lowerLayout[row][col].length()) {
                    keyParams.width = this.normalKeyWidth * 6 + this.keyMarginX * 10;
                }

                this.keyButtons[row][col].setLayoutParams(keyParams);
            }
        }

        // Removing the listener first keeps repeated arrangeKeys calls from registering it twice
        // on the top-left key.
        this.keyButtons[0][0].removeOnLayoutChangeListener(this.layoutListener);
        this.keyButtons[0][0].addOnLayoutChangeListener(this.layoutListener);
        // A fresh array, set to FALSE for every existing key, which the gap loop below and
        // computeKeyPositions both read.
        this.gapAfter = new Boolean[5][10];

        for(row = 0; row < 5; ++row) {
            for(col = 0; col < this.keysPerRow[row]; ++col) {
                this.gapAfter[row][col] = Boolean.FALSE;
            }
        }

        // Put a half-key gap before randomly chosen keys of each letter row
        for(row = 0; row < 4; ++row) {
            // Only the first shuffleCounts[row] entries of the returned array are looked at. An
            // entry not below keysPerRow[row] is skipped without a replacement, so that row gets
            // one gap fewer.
            int[] gapIndices = ScreenMetrics.shuffledIndices(this.shuffleRanges[row] + 1);
            int index = 0;

            while(index < this.shuffleCounts[row]) {
                int gapCol = gapIndices[index];
                if(gapCol >= this.keysPerRow[row]) {
                    ++index;
                    continue;
                }

                LinearLayout.LayoutParams gapParams;
                // Row 3 puts the gap before column gapCol + 1, so the shift key in column 0 never
                // gets one. When that column is 8, the delete key keeps wideKeyWidth.
                if(3 == row) {
                    if(7 == gapCol) {
                        gapParams = new LinearLayout.LayoutParams(this.wideKeyWidth, this.rowLayouts[0].getLayoutParams().height);
                        gapParams.setMargins((this.keyMarginX << 1) + this.normalKeyWidth / 2, this.keyMarginY, this.keyMarginX, this.keyMarginY);
                        this.keyButtons[row][gapCol + 1].setLayoutParams(gapParams);
                    } else {
                        gapParams = new LinearLayout.LayoutParams(this.normalKeyWidth, this.rowLayouts[0].getLayoutParams().height);
                        gapParams.setMargins((this.keyMarginX << 1) + this.normalKeyWidth / 2, this.keyMarginY, this.keyMarginX, this.keyMarginY);
                        this.keyButtons[row][gapCol + 1].setLayoutParams(gapParams);
                    }

                    this.gapAfter[row][gapCol + 1] = Boolean.TRUE;
                } else {
                    gapParams = new LinearLayout.LayoutParams(this.normalKeyWidth, this.rowLayouts[0].getLayoutParams().height);
                    // The left margin grows from keyMarginX to 2 * keyMarginX + normalKeyWidth / 2,
                    // which opens a half-key gap before this key.
                    gapParams.setMargins((this.keyMarginX << 1) + this.normalKeyWidth / 2, this.keyMarginY, this.keyMarginX, this.keyMarginY);
                    this.keyButtons[row][gapCol].setLayoutParams(gapParams);
                    this.gapAfter[row][gapCol] = Boolean.TRUE;
                }

                ++index;
            }
        }

        // Positions need the new widths and gapAfter, and the redraw below needs the positions.
        this.computeKeyPositions();
        if(this.visible) {
            this.refreshKeyLabels(2);
        } else if(this.enabled) {
            this.refreshKeyLabels(1);
        } else {
            this.refreshKeyLabels(0);
        }

        RelativeLayout top = this.topLayout;
        RelativeLayout bottom = this.bottomLayout;
        if(top != null && bottom != null) {
            // Each call replaces bottomLayout's touch listener with a new one bound to topLayout.
            // Nothing is installed until both inherited layouts are set.
            bottom.setOnTouchListener(new QwertyKeypadTouchListener(this, top));
        }

    }

    public final void sendText(String text) {
        this.activity.inputText(text);
    }

    /**
     * Finds the pressed key by scanning every button, and the label length picks the case. "space"
     * sends a space, and other multi-letter labels send nothing here. A single character comes
     * from symbolLayout in symbol mode, from upperLayout with shift on, and otherwise from
     * lowerLayout. For example, "q" sends "Q" when shift is on.
     */
    @Override
    public final void onClick(View view) {
        for(int row = 0; row < 5; ++row) {
            for(int col = 0; col < this.keysPerRow[row]; ++col) {
                if(this.keyButtons[row][col] == view) {
                    String text = this.lowerLayout[row][col];
                    if(4 < text.length()) {
                        text = " ";
                    } else {
                        if(1 < text.length()) {
                            this.keyButtons[row][col].performClick();
                            continue;
                        }

                        if(this.visible) {
                            text = this.symbolLayout[row][col];
                        } else if(this.enabled) {
                            text = this.upperLayout[row][col];
                            // shift is released after one capital letter
                            this.toggleShift();
                        }
                    }

                    this.sendText(text);
                }
            }
        }

    }

    /**
     * The lowercase labels double as key types. Their length sets a key's width and click
     * handling, and single characters name the key images, as in zix_btn_q_normal.
     */
    final String[][] lowerLayout = new String[][]{{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"}, {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"}, {"a", "s", "d", "f", "g", "h", "j", "k", "l"}, {"sh", "z", "x", "c", "v", "b", "n", "m", "bs"}, {"trm", "space", "rdm", "hide"}};
    private final String[][] upperLayout = new String[][]{{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"}, {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"}, {"A", "S", "D", "F", "G", "H", "J", "K", "L"}, {"sh", "Z", "X", "C", "V", "B", "N", "M", "bs"}, {"trm", "space", "rdm", "hide"}};
    private final String[][] symbolLayout = new String[][]{{"!", "@", "#", "$", "%", "^", "&", "*", "(", ")"}, {"`", "~", "-", "_", "=", "+", "[", "]", "{", "}"}, {";", ":", "\'", "\"", "<", ">", "/", "\\", "|"}, {"sh", "\u20ac", "\u00a3", "\u00a5", "\u20a9", ",", ".", "?", "bs"}, {"trm", "space", "rdm", "hide"}};
    private static final int rowCount = 5;
    private static final int maxKeysPerRow = 10;
    /**
     * Key count per row, 42 keys in all. Every loop over a row stops here.
     */
    final int[] keysPerRow = new int[]{10, 10, 9, 9, 4};
    /**
     * One less than the size passed to shuffledIndices for each of rows 0 to 3, so row 3 passes 8.
     */
    private static final int[] shuffleRanges = new int[]{10, 10, 9, 7};
    /**
     * How many shuffled entries each letter row examines, which is the most gaps that row can get:
     * 2, 2, 4 and 2. With these counts, every full row fits the budget of 11 keys and 24 margins.
     */
    private static final int[] shuffleCounts = new int[]{2, 2, 4, 2};
    private static final int STATE_NORMAL = 0;
    private static final int STATE_SHIFTED = 1;
    private static final int STATE_UNSHIFTED = 0;
    private static final int STATE_SHIFT_ON = 1;
    private static final int STATE_SYMBOLS = 2;
    private static final int rowTotal = 5;
    private static final int deleteColumn = 8;
    private static final int defaultPortraitRatio = 82;
    private static final int defaultRatioDenominator = 56;
    private static final int defaultLandscapeRatio = 41;
    private static final int defaultLandscapeDenominator = 56;
    private SymbolNames strings;
    /**
     * Screen y of the top-left key. QwertyKeypadLayoutListener writes it, and the touch listener
     * adds it when placing previews.
     */
    int keypadTop;
    /**
     * rowTops, keyLefts, keyButtons and gapAfter are package-visible so the two listener classes
     * can hit-test keys and place previews.
     */
    int[][] rowTops;
    int[][] keyLefts;
    private LinearLayout[] rowLayouts;
    QwertyKeyButton[][] keyButtons;
    private ImageView[][] keyImages;
    private RelativeLayout imageLayer;
    /**
     * gapAfter[r][c] TRUE means key c of row r has a half-key gap on its left.
     */
    Boolean[][] gapAfter;
    private QwertyKeyButton shiftButton;
    private QwertyKeyButton modeButton;
    private QwertyKeyButton spaceButton;
    private LinearLayout keypadLayout;
}
