/*
 * Builds an on-screen QWERTY keypad whose character rows carry blank gap keys, and turns taps and
 * hover touches into text for the host activity. The constructor creates a grid of buttons and a
 * matching grid of image views on an overlay, and wires the function keys for keypad mode 0, 6 or
 * 7. arrangeKeys, which layoutViews calls first, sizes the keys from the screen and places the
 * gaps using ScreenMetrics.shuffledIndices. It fills keyLabels and records each key's left edge
 * and each row's top and bottom. The overlay images, the hover preview and the touch-to-key lookup
 * all read those arrays, so they must be recomputed first. Two flags set the label state: enabled
 * gives upper case for one character and visible gives symbols, and updateKeyImages redraws for
 * state 0, 1 or 2.
 */
package com.belnelor.keycryptm.keypad;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.util.HoverDrawables;
import com.belnelor.keycryptm.util.ScreenMetrics;
import com.belnelor.keycryptm.util.SymbolNames;


/**
 * Five-row QWERTY keypad built from rows of buttons, with a separate layer of image views laid
 * over them. The image layer is positioned from the pixel coordinates computed in arrangeKeys,
 * so buttons and images must be recomputed together.
 */
public final class QwertyKeypadView extends KeyboardBaseLayout implements View.OnClickListener
{
	/**
	 * Buttons indexed [row][column], with slots past a row's rowKeyCounts entry left null. Shift
	 * sits at [3][0] and delete at [3][9], and row 4 holds the mode, space, remap, hide, cancel
	 * and confirm keys in an order set by keyboardMode.
	 */
	QwertyKeyButton[][] keyButtons;
	/**
	 * Lower-case source labels whose rows hold 10, 10, 9, 9 and 5 entries, fewer than the button
	 * slots, because arrangeKeys spreads them around the gap keys.
	 */
	private final String[][] normalLabels;
	/**
	 * Shifted labels matched to normalLabels by position: findUpperLabel reads the entry at the
	 * index where the normal label was found.
	 */
	private final String[][] upperLabels;
	/**
	 * Per-slot labels for the current layout, rebuilt by arrangeKeys. Gap slots hold the
	 * empty-key marker, and multi-character entries such as "sh", "bs" and "func" mark function
	 * keys.
	 */
	String[][] keyLabels;
	/**
	 * Symbol labels matched to normalLabels by position in the same way, through findSymbolLabel.
	 */
	private final String[][] symbolLabels;
	private LinearLayout keyboardLayout;
	/**
	 * Horizontal key margin in pixels, read from a dimension resource with a fallback of 5; it
	 * enters every width and left-edge formula below.
	 */
	int keyMarginWidth;
	/**
	 * Screen Y of the first digit key, written by the layout-change listener installed in
	 * arrangeKeys and used to place hover previews in screen coordinates.
	 */
	int keyboardTop;
	private int screenWidth;
	/**
	 * Width of a single-character key, derived from screenWidth in arrangeKeys; the wide, function
	 * and confirm widths are all built from it.
	 */
	int normalKeyWidth;
	private int wideKeyWidth;
	private int funcKeyWidth;
	private int confirmKeyWidth;
	/**
	 * Height of the keys, from a width-to-height ratio and, in landscape, reduced when the keypad
	 * would exceed its allowed share of the screen.
	 */
	int keyHeight;
	private int keyMarginHeight;
	private SymbolNames resolver;
	private int availableHeight;
	private boolean portrait;
	/**
	 * Keypad variant passed to the constructor; 0, 6 and 7 each choose a bottom-row layout and
	 * which slots act as mode, space, remap, hide, cancel or confirm.
	 */
	private int keyboardMode;
	/**
	 * Per row, [0] is the top and [1] the bottom pixel of the keys inside the keypad; the hover
	 * listener maps a touch's Y to a row with the bottoms.
	 */
	int[][] rowTops;
	/**
	 * Buttons per row for the chosen mode: 11, 11, 11, 10, then 4 for modes 0 and 7 or 5 for mode
	 * 6. Loops over buttons, images and labels use these counts, not the array length.
	 */
	int[] rowKeyCounts;
	/**
	 * Left pixel edge of each key, filled by arrangeKeys; images are placed at these edges and the
	 * hover listener maps a touch's X to a column with them.
	 */
	int[][] keyLefts;
	private LinearLayout[] rowLayouts;
	/**
	 * Overlay images, one per button slot, positioned by layout margins in imageLayer rather than
	 * by the row layouts.
	 */
	private ImageView[][] keyImages;
	private QwertyKeyButton shiftKey;
	private QwertyKeyButton modeKey;
	private QwertyKeyButton spaceKey;
	/**
	 * Holds the key images and is stacked over the button rows, so image margins are measured from
	 * the top-left of the keypad.
	 */
	private RelativeLayout imageLayer;
	/**
	 * Kept so arrangeKeys can remove the previous listener before adding a new one; otherwise each
	 * re-layout would attach another listener to the same button.
	 */
	private View.OnLayoutChangeListener topListener;

   /**
    * Empty key marker
    */
   private final String emptyKeyMarker = "-1";

   /**
    * Number of qwerty keypad rows
    */
   private final int rowCount = 5;

   /**
    * Maximum number of keys per row
    */
   private final int maxKeysPerRow = 11;

   /**
    * Base key count for each row (row 0-3)
    */
   private final int[] baseRowKeyCounts = { 11, 11, 11, 8 };

   /**
    * Gap count for each row
    */
   private final int[] rowGapCounts = { 1, 1, 2, 1 };

   /**
    * Default keyboard mode
    */
   private final int defaultMode = 0;

   /**
    * Shifted label state
    */
   private final int shiftedMode = 1;

   /**
    * Normal label state
    */
   private final int normalState = 0;

   /**
    * Capital/uppercase label state
    */
   private final int capitalState = 1;

   /**
    * Symbol label state
    */
   private final int specialState = 2;

   /**
    * Button count for row 4 in mode 6.
    */
   private final int digitRowSize = 5;

   /**
    * Margin multiplier for the mode 7 space key, which spans five normal keys plus eight margins.
    */
   private final int gapKeyCount = 8;

   /**
    * Portrait ratio numerator (82/56)
    */
   private final int portraitRatioNumerator = 82;

   /**
    * Portrait ratio denominator
    */
   private final int portraitRatioDenominator = 56;

   /**
    * Landscape ratio numerator (41/56)
    */
   private final int landscapeRatioNumerator = 41;

   /**
    * Landscape ratio denominator
    */
   private final int landscapeRatioDenominator = 56;

	/**
	 * Constructor.
	 */
	public QwertyKeypadView(IxCustomInputActivity inputActivity) {
		// Delegates with mode 0, the default bottom-row layout.
		this(inputActivity, 0);
	}

	/**
	 * Constructor with mode
	 */
	public QwertyKeypadView(IxCustomInputActivity inputActivity, int mode) {
		super(inputActivity);

		// Set member variable
		this.normalLabels = new String[][]{
				{ "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
            {"a", "s", "d", "f", "g", "h", "j", "k", "l"},
            {"sh", "z", "x", "c", "v", "b", "n", "m", "bs"},
            {"func", "func", "func", "func", "func"},
		} ;
		this.upperLabels = new String[][]{
				{ "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
            {"A", "S", "D", "F", "G", "H", "J", "K", "L"},
            {"sh", "Z", "X", "C", "V", "B", "N", "M", "bs"},
				{ "func", "func", "func", "func", "func"}
		};
		this.symbolLabels = new String[][]{
				{ "!", "@", "#", "$", "%", "^", "&", "*", "(", ")"},
            {"`", "~", "-", "_", "=", "+", "[", "]", "{", "}"},
            {";", ":", "'", "\"", "<", ">", "/", "\\", "|"},
            {"sh", "\u20AC", "\u00A3", "\u00A5", "\u20A9", ",", ".", "?", "bs"},
				{ "func", "func", "func", "func", "func"}
		};

		// Set member variable
		this.activity = inputActivity;
		// Both flags start off, so the keypad opens in state 0: lower case, letters shown.
		this.enabled = false;
		this.visible = false;

		// Set key count of each row by mode
		this.keyboardMode = mode;

		if ( defaultMode != this.keyboardMode )
		{
			int[] counts;
			// Modes 6 and 7 differ from each other only in the bottom row, five keys for mode 6
			// and four for mode 7; mode 0 also has four.
			if ( 6 == this.keyboardMode )
			{
				counts = new int[]{ maxKeysPerRow, maxKeysPerRow, maxKeysPerRow, 10, digitRowSize };
				this.rowKeyCounts = counts;
			}
			else if ( 7 == this.keyboardMode )
			{
				counts = new int[]{ maxKeysPerRow, maxKeysPerRow, maxKeysPerRow, 10, 4 };
				this.rowKeyCounts = counts;
			}
		}
		else
		{
			int[] counts;
			counts = new int[]{ maxKeysPerRow, maxKeysPerRow, maxKeysPerRow, 10, 4 };
			this.rowKeyCounts = counts;
		}

		// Set symbol name resolver
		this.resolver = new SymbolNames(this.activity);

		// Create main view container
		RelativeLayout rootLayout = new RelativeLayout(this.appContext);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height taken from content.
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

		// Create key board container
		LinearLayout containerLayout = new LinearLayout(this.appContext);
		containerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

		// Create row top coordinate array
		// Allocated at the maximum 5 x 11 so every mode fits; unused slots stay zero or null.
		this.rowTops = new int[rowCount][2];
		this.keyLefts = new int[rowCount][maxKeysPerRow];

		// Create row layout array
		this.rowLayouts = new LinearLayout[5];
      // Both grids are sized 5 x 11 and indexed like keyLabels, so a button, its image and its
      // label share the same [row][col].
      this.keyButtons = new QwertyKeyButton[rowCount][maxKeysPerRow];
      this.keyImages = new ImageView[rowCount][maxKeysPerRow];

      // Create keyboard layout
      LinearLayout newKeyboardLayout = new LinearLayout(this.appContext);
      newKeyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      // Orientation 1 is VERTICAL, stacking the five rows.
      newKeyboardLayout.setOrientation(1);
      this.keyboardLayout = newKeyboardLayout;
      LinearLayout backgroundLayout;
      backgroundLayout = this.keyboardLayout;
      // Resolves the background colour by name at run time; getIdentifier gives 0 when no such
      // resource exists, which selects the fixed grey fallback.
      int backgroundId = this.resources.getIdentifier("zix_qwerty_keypad_bg", "color", this.packageName);

      if ( backgroundId != 0 )
      {
    	  backgroundLayout.setBackgroundResource(backgroundId);
      }
      else
         backgroundLayout.setBackgroundColor(Color.parseColor("#FFADB2B9"));

      // Consume touches on the keyboard background
      backgroundLayout.setOnTouchListener(new View.OnTouchListener()
      {
	public boolean onTouch(View view, MotionEvent event)
         {
            return true;
         }
      });
      
      // Read key margins, fall back to defaults
      this.keyMarginWidth = (int)this.resources.getDimension(this.resources.getIdentifier
            ("qwerty_key_margin_width", "dimen", this.packageName));
      this.keyMarginHeight = (int)this.resources.getDimension(this.resources.getIdentifier
            ("qwerty_key_margin_height", "dimen", this.packageName));

      // The margins are truncated to int, so dimensions under one pixel also read as 0 and take
      // the fallbacks of 5 for width and 8 for height.
      if ( 0 == this.keyMarginWidth )
      {
         this.keyMarginWidth = 5;
      }

      if ( 0 == this.keyMarginHeight )
      {
         this.keyMarginHeight = 8;
      }

		// Set the area of mainkey board
		for(int i = 0; i < 5; i++)
		{
			// Create row layout
			LinearLayout newRow = new LinearLayout(this.appContext);
			this.rowLayouts[i] = newRow;
			LinearLayout row;
			row = this.rowLayouts[i];
			LinearLayout.LayoutParams params;
			// Each row matches its parent with weight 1, so the five rows split the keypad height
			// set later in arrangeKeys equally; arrangeKeys also reads this -1 height back as the
			// button height.
			params = new LinearLayout.LayoutParams(-1, -1);
			params.weight = 1.0F;
			params.setMargins(this.keyMarginWidth, 0, this.keyMarginWidth, 0);
			row.setLayoutParams(params);
			// Orientation 0 is HORIZONTAL, so a row's keys sit side by side.
			row.setOrientation(0);
			keyboardLayout.addView(row);
			// Creates rowKeyCounts[i] buttons for the row, each starting with this class as click
			// listener; the function keys get their own listeners further down.
			for(int j = 0; j < rowKeyCounts[i]; j++)
			{
            // Create the key button.
            boolean numberKey = false;
            // Only the digit row gets the number key background.
            if ( 0 == i )
            {
               numberKey = true;
            }

            QwertyKeyButton key;
            this.keyButtons[i][j] = new QwertyKeyButton(this.appContext, numberKey);
            key = this.keyButtons[i][j];
            key.setOnClickListener(this);
            row.addView(key);
			}
		}

      // These indexes follow the label table, where arrangeKeys puts "sh" at [3][0] and "bs" at
      // [3][9].
      this.deleteButton = this.keyButtons[3][9];
      // deleteButton and remapButton are base-layout fields; the press drawables are resolved by
      // name through getDrawableId.
      this.deleteButton.setBackgroundResource(getDrawableId("zix_qwerty_del_btn_press"));
      this.shiftKey = this.keyButtons[3][0];
      this.shiftKey.setBackgroundResource(getDrawableId("zix_qwerty_shift_btn_press"));
      // The shift key gets its own listener instead of the shared one, so a tap toggles state
      // rather than committing its "sh" label.
      this.shiftKey.setOnClickListener(new View.OnClickListener()
      {
         public final void onClick(View view)
         {
        	 toggleShift();
         }
      });

      // Mode 0 bottom row: mode, space, remap and hide at slots 0 to 3.
      if ( defaultMode == this.keyboardMode )
      {
         this.modeKey = this.keyButtons[4][0];
         this.modeKey.setBackgroundResource(getDrawableId("zix_qwerty_mode_btn_press"));
         // Switching layers first clears an active shift, because toggleShift does nothing while
         // visible is set. The images are redrawn for the target state before visible flips, and
         // the description then uses change_eng when symbols are now shown and change_sym
         // otherwise.
         this.modeKey.setOnClickListener(new View.OnClickListener()
         {
            public final void onClick(View view)
            {
               if ( enabled )
               {
            	   toggleShift();
               }

               // visible still holds the old value here: turning symbols on draws state 2, turning
               // them off draws state 0.
               updateKeyImages( (visible) ? 0 : 2 );

               visible = !(visible);

               String str = getButtonLabel();
               if ( visible )
               {
                  QwertyKeypadView keypad = QwertyKeypadView.this;
                  StringBuilder builder = new StringBuilder(String.valueOf(SymbolNames.getStringResource(keypad.activity, "zix_funckey_change_eng")));
                  keypad.modeKey.setContentDescription(builder.append(str).toString());
               }
               else
               {
                  QwertyKeypadView keypad = QwertyKeypadView.this;
                  StringBuilder builder = new StringBuilder(String.valueOf(SymbolNames.getStringResource(keypad.activity, "zix_funckey_change_sym")));
                  keypad.modeKey.setContentDescription(builder.append(str).toString());
               }

               updateShiftDescription();
            }
         });
         this.spaceKey = this.keyButtons[4][1];
         this.spaceKey.setBackgroundResource(getDrawableId("zix_qwerty_space_btn_press"));
         this.spaceKey.setOnClickListener(new View.OnClickListener()
         {
            public final void onClick(View view)
            {
            	commitText(" ");
            }
         });

         this.remapButton = this.keyButtons[4][2];
         this.remapButton.setBackgroundResource(getDrawableId("zix_qwerty_remap_btn_press"));
         // Forwards taps to leftButton through performClick, so the hide action runs in that
         // button's listener.
         this.keyButtons[4][3].setBackgroundResource(getDrawableId("zix_qwerty_hide_btn_press"));
         this.keyButtons[4][3].setOnClickListener(new View.OnClickListener()
         {
            public final void onClick(View view)
            {
               leftButton.performClick();
            }
         });
      }
      else if ( 6 == this.keyboardMode )
      {
         // Mode 6 bottom row: remap, mode, space, cancel and confirm at slots 0 to 4; cancel
         // forwards to leftButton and confirm to centerButton.
         this.keyButtons[4][0].setBackgroundResource(getDrawableId("zix_qwerty_remap_btn_press"));
         this.remapButton = this.keyButtons[4][0];
         this.modeKey = this.keyButtons[4][1];
         this.modeKey.setBackgroundResource(getDrawableId("zix_qwerty_mode_btn_press"));
         this.modeKey.setOnClickListener(new View.OnClickListener()
         {
            public final void onClick(View view)
            {
               if ( enabled )
               {
            	   toggleShift();
               }

               updateKeyImages( (visible) ? 0 : 2 );

               visible = !(visible);

               String str = getButtonLabel();
               if ( visible )
               {
            	  QwertyKeypadView keypad = QwertyKeypadView.this;
                  StringBuilder builder = new StringBuilder(String.valueOf(SymbolNames.getStringResource(keypad.activity, "zix_funckey_change_eng")));
                  keypad.modeKey.setContentDescription(builder.append(str).toString());
               }
               else
               {
            	  QwertyKeypadView keypad = QwertyKeypadView.this;
                  StringBuilder builder = new StringBuilder(String.valueOf(SymbolNames.getStringResource(keypad.activity, "zix_funckey_change_sym")));
                  keypad.modeKey.setContentDescription(builder.append(str).toString());
               }

               updateShiftDescription();
            }
         });

         this.spaceKey = this.keyButtons[4][2];
         this.spaceKey.setBackgroundResource(getDrawableId("zix_qwerty_space_btn_press"));
         this.spaceKey.setOnClickListener(new View.OnClickListener()
         {
            public final void onClick(View view)
            {
            	commitText(" ");
            }
         });
         this.keyButtons[4][3].setBackgroundResource(getDrawableId("zix_qwerty_hide_btn_press"));
         this.keyButtons[4][3].setOnClickListener(new View.OnClickListener()
         {
            public final void onClick(View view)
            {
               leftButton.performClick();
            }
         });
         this.keyButtons[4][4].setBackgroundResource(getDrawableId("zix_qwerty_hide_btn_press"));
         this.keyButtons[4][4].setOnClickListener(new View.OnClickListener()
         {
            public final void onClick(View view)
            {
               centerButton.performClick();
            }
         });
      }
      else if ( 7 == this.keyboardMode )
      {
         // Mode 7 bottom row: mode, space, remap, and at slot 3 a key that forwards to
         // centerButton.
         this.modeKey = this.keyButtons[4][0];
         this.modeKey.setBackgroundResource(getDrawableId("zix_qwerty_mode_btn_press"));
         this.modeKey.setOnClickListener(new View.OnClickListener()
         {
            public final void onClick(View view)
            {
               if ( enabled )
               {
            	   toggleShift();
               }

               updateKeyImages( (visible) ? 0 : 2 );

               visible = !(visible);

               String str = getButtonLabel();
               if ( visible )
               {
            	  QwertyKeypadView keypad = QwertyKeypadView.this;
                  StringBuilder builder = new StringBuilder(String.valueOf(SymbolNames.getStringResource(keypad.activity, "zix_funckey_change_eng")));
                  keypad.modeKey.setContentDescription(builder.append(str).toString());
               }
               else
               {
                  QwertyKeypadView keypad = QwertyKeypadView.this;
                  StringBuilder builder = new StringBuilder(String.valueOf(SymbolNames.getStringResource(keypad.activity, "zix_funckey_change_sym")));
                  keypad.modeKey.setContentDescription(builder.append(str).toString());
               }

               updateShiftDescription();
            }
         });
         this.spaceKey = this.keyButtons[4][1];
         this.spaceKey.setBackgroundResource(getDrawableId("zix_qwerty_space_btn_press"));
         this.spaceKey.setOnClickListener(new View.OnClickListener()
         {
            public final void onClick(View view)
            {
            	commitText(" ");
            }
         });
         this.remapButton = this.keyButtons[4][2];
         this.remapButton.setBackgroundResource(getDrawableId("zix_qwerty_remap_btn_press"));
         this.keyButtons[4][3].setBackgroundResource(getDrawableId("zix_qwerty_hide_btn_press"));
         this.keyButtons[4][3].setOnClickListener(new View.OnClickListener()
         {
            public final void onClick(View view)
            {
               centerButton.performClick();
            }
         });
      }

      // Each description is a resource string followed by the getButtonLabel suffix, the same
      // pattern setKeyDescription uses for character keys.
      String modifierText = getButtonLabel();

      this.shiftKey.setContentDescription(new StringBuilder(String.valueOf(SymbolNames.getStringResource(this.activity, "zix_funckey_shift_off"))).append(modifierText).toString());
      this.deleteButton.setContentDescription(new StringBuilder(String.valueOf(SymbolNames.getStringResource(this.activity, "zix_funckey_backspace"))).append(modifierText).toString());
      this.modeKey.setContentDescription(new StringBuilder(String.valueOf(SymbolNames.getStringResource(this.activity, "zix_funckey_change_mode"))).append(modifierText).toString());
      this.spaceKey.setContentDescription(new StringBuilder(String.valueOf(SymbolNames.getStringResource(this.activity, "zix_funckey_space"))).append(modifierText).toString());
      this.remapButton.setContentDescription(new StringBuilder(String.valueOf(SymbolNames.getStringResource(this.activity, "zix_funckey_remap"))).append(modifierText).toString());

      // The hide, cancel and confirm descriptions follow which mode placed those keys at [4][3]
      // and [4][4].
      if ( defaultMode == this.keyboardMode )
      {
         this.keyButtons[4][3].setContentDescription(new StringBuilder(String.valueOf(SymbolNames.getStringResource(this.activity, "zix_funckey_hide"))).append(modifierText).toString());
      }
      else if ( 6 == this.keyboardMode )
      {
         this.keyButtons[4][3].setContentDescription(new StringBuilder(String.valueOf(SymbolNames.getStringResource(this.activity, "zix_funckey_cancel"))).append(modifierText).toString());
         this.keyButtons[4][4].setContentDescription(new StringBuilder(String.valueOf(SymbolNames.getStringResource(this.activity, "zix_funckey_confirm"))).append(modifierText).toString());
      }

      this.imageLayer = new RelativeLayout(this.appContext);
      this.imageLayer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

      // Create view for image key button
      createImageOverlays();

      // Attach views.
      containerLayout.addView(this.keyboardLayout);
      rootLayout.addView(containerLayout);
      // Added after the button container, so the image layer is drawn over the buttons.
      rootLayout.addView(this.imageLayer);
      addView(rootLayout);
	}

	/**
	 * Find upper case label
	 */
	private String findUpperLabel(int i, String mKeyLabelStr)
	{
		// Matching is by position. Example: 'e' is index 2 of normal row 1, so upperLabels[1][2]
		// gives 'E'; digits map to themselves because row 0 is the same in both tables.
		String result = null;	// Label for shift state

		// Find normal label and take the shift label at its position
		for(int j = 0; j < this.rowKeyCounts[i]; j++)
      {
         if ( mKeyLabelStr.equalsIgnoreCase(this.normalLabels[i][j]) )
         {
            result = this.upperLabels[i][j];
            break;
         }
      }

		return result;
	}

	/**
	 * Get mode label.
	 */
	private String getLabelForMode(int row, String mKeyLabelStr, int shiftState) {

		// State 0 returns the label unchanged, state 1 maps it to upper case and state 2 to a
		// symbol; shiftedMode and capitalState both equal 1.
		String labelStr = mKeyLabelStr;

		// Get label for mode
		if(specialState == shiftState)
		{
			labelStr = findSymbolLabel(row, mKeyLabelStr);
		}
		else if(shiftedMode == shiftState)
		{
			labelStr = findUpperLabel(row, mKeyLabelStr);
		}

		return labelStr;
	}

	/**
	 * Set the sentence which is description of key.
	 */
	private void setKeyDescription(int i, int j, String mKeyLabelStr, int labelState) {
		// Check the label is valid
		if(this.emptyKeyMarker == mKeyLabelStr)
		{
         // Clear content description.
         this.keyButtons[i][j].setContentDescription(null);

         // Hide key for talkback.
         if( 16 <= Build.VERSION.SDK_INT )
         {
            // setImportantForAccessibility exists from API 16, hence the version check; gap keys
            // are hidden from TalkBack so their blank slots are not announced.
            this.keyButtons[i][j].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
         }

			return;
		}

		// Get description keyString
		String labelStr = getLabelForMode(i, mKeyLabelStr, labelState);

		// The gap test above compares references, and matches because arrangeKeys stores the
		// literal "-1", which Java interns as the same object as emptyKeyMarker. A null label from
		// the lookup leaves the description as it was.
		if ( labelStr != null )
		{
			// Get description keyString
			String keyStr = this.resolver.getSymbolText(this.activity, labelStr).toString();

			// Set the device description keyString
			this.keyButtons[i][j].setContentDescription(new StringBuilder(String.valueOf(keyStr)).append(getButtonLabel()).toString());

         // Show key for talkback.
         if( 16 <= Build.VERSION.SDK_INT )
         {
            this.keyButtons[i][j].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
         }
		}

		return;
	}

	/**
	 * Find symbol label
	 */
	private String findSymbolLabel(int i, String mKeyLabelStr)
   {
      // Same positional lookup as findUpperLabel. Example: 'w' is index 1 of normal row 1, so the
      // symbol is symbolLabels[1][1], '~'.
      String result = null;   // Label for symbol state

      // Find normal label and take the symbol label at its position
      for(int j = 0; j < this.rowKeyCounts[i]; j++)
      {
         if ( mKeyLabelStr.equalsIgnoreCase(this.normalLabels[i][j]) )
         {
            result = this.symbolLabels[i][j];
            break;
         }
      }

      return result;
   }

	/**
	 * Set images and descriptions of the character keys for the label state.
	 */
	private void updateKeyImages(int shiftState)
	{
		// Only rows 0 to 3 hold character keys; bottom-row images come from updateModeImage and
		// layoutViews.
		for(int i = 0; i < 4; i++)
		{
			for(int j = 0; j < this.rowKeyCounts[i]; j++)
			{
				ImageView imageView = this.keyImages[i][j];
				String labelStr = this.keyLabels[i][j];

				// Only single characters and gaps have an image
				if ( ( 1 == labelStr.length() ) || TextUtils.isEmpty(labelStr) || labelStr.equalsIgnoreCase(emptyKeyMarker) )
				{
					// Multi-character labels such as 'sh' and 'bs' skip this branch, and
					// updateShiftImage and updateDeleteImage place theirs at the end. Each image
					// here is a normal-width box at its key's left edge and row top.
					RelativeLayout.LayoutParams layoutParameter = new RelativeLayout.LayoutParams(this.normalKeyWidth, this.keyHeight);
					layoutParameter.leftMargin = this.keyLefts[i][j];
					layoutParameter.topMargin = this.rowTops[i][0];
					imageView.setLayoutParams(layoutParameter);

					String resourceName;
					if ( !TextUtils.isEmpty(labelStr) && !labelStr.equalsIgnoreCase(emptyKeyMarker) )
					{
						// The digit row has no capital images, so in state 1 it keeps the _normal
						// names, while state 2 applies to every row. Example: 'q' in state 1 gives
						// zix_btn_q_capital, '5' in state 1 gives zix_btn_5_normal.
						if ( ( 0 != i ) && ( 1 == shiftState ) )
						{
							resourceName = "zix_btn_" + labelStr + "_capital";
						}
						else if ( 2 == shiftState )
						{
							resourceName = "zix_btn_" + labelStr + "_special";
						}
						else
						{
							resourceName = "zix_btn_" + labelStr + "_normal";
						}
					}
					else
					{
						// Gap slots show one shared gap image in every state.
						resourceName = "zix_btn_gap";
					}

					int resourceId = getDrawableId(resourceName);
					// Descriptions are refreshed with the images so TalkBack follows the state,
					// and gap keys are hidden from it there.
					setKeyDescription(i, j, labelStr, shiftState);
					imageView.setImageResource(resourceId);
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
		}

		// The shift, mode and delete images read the same state and coordinates, so they are
		// redrawn in the same pass.
		updateShiftImage(shiftState);
		updateModeImage(shiftState);
		updateDeleteImage();
	}

	/**
	 * Set shift key image and background.
	 */
	private void updateShiftImage(int shiftState)
	{
		// The shift image spans the wide key width at the left of row 3. In state 1 both the image
		// and the button background switch to the lock pair; states 0 and 2 use the normal pair.
		RelativeLayout.LayoutParams layoutParameter = new RelativeLayout.LayoutParams(this.wideKeyWidth, this.keyHeight);
		layoutParameter.leftMargin = this.keyLefts[3][0];
		layoutParameter.topMargin = this.rowTops[3][0];
		this.keyImages[3][0].setLayoutParams(layoutParameter);

		if ( 1 == shiftState )
		{
			this.keyImages[3][0].setImageResource(getDrawableId("zix_shift_push"));
			this.shiftKey.setBackgroundResource(getDrawableId("zix_qwerty_shift_btn_lock"));
		}
		else
		{
			this.keyImages[3][0].setImageResource(getDrawableId("zix_shift_normal"));
			this.shiftKey.setBackgroundResource(getDrawableId("zix_qwerty_shift_btn_press"));
		}

		this.keyImages[3][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * Create image view for each key.
	 */
	private void createImageOverlays()
	{
		// One image per button slot, function keys included, so keyImages mirrors keyButtons index
		// for index.
		for(int i = 0; i < 5; i++)
		{
			for(int j = 0; j < this.rowKeyCounts[i]; j++)
			{
				this.keyImages[i][j] = new ImageView(this.appContext);
				this.imageLayer.addView(this.keyImages[i][j]);
			}
		}
	}

	/**
	 * Set mode key image.
	 */
	private void updateModeImage(int shiftState)
	{
		int keyIndex;
		// The mode key is slot 0 in modes 0 and 7 and slot 1 in mode 6, matching the constructor;
		// any other mode leaves the image untouched.
		if ( ( defaultMode == this.keyboardMode ) || ( 7 == this.keyboardMode ) )
		{
			keyIndex = 0;
		}
		else if ( 6 == this.keyboardMode )
		{
			keyIndex = 1;
		}
		else
		{
			return;
		}

		RelativeLayout.LayoutParams layoutParameter = new RelativeLayout.LayoutParams(this.funcKeyWidth, this.keyHeight);
		layoutParameter.leftMargin = this.keyLefts[4][keyIndex];
		layoutParameter.topMargin = this.rowTops[4][0];
		this.keyImages[4][keyIndex].setLayoutParams(layoutParameter);

		// State 2 shows zix_toggle_txt; states 0 and 1 show zix_toggle_special.
		if ( 2 == shiftState )
		{
			this.keyImages[4][keyIndex].setImageResource(getDrawableId("zix_toggle_txt"));
		}
		else
		{
			this.keyImages[4][keyIndex].setImageResource(getDrawableId("zix_toggle_special"));
		}

		this.keyImages[4][keyIndex].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * Toggle shift state, ignored in symbol mode.
	 */
	private void toggleShift()
	{
		// Shift is ignored while the symbol layer is on, so shift cannot be turned on from here
		// while symbols are shown.
		if ( this.visible )
		{
			return;
		}

		// Images are drawn for the new state before the flag flips: turning shift off draws state
		// 0, turning it on draws state 1.
		if ( this.enabled )
		{
			updateKeyImages(0);
		}
		else
		{
			updateKeyImages(1);
		}

		this.enabled = !(this.enabled);
		// Runs after the flip because the description reads enabled.
		updateShiftDescription();
	}

	/**
	 * Set delete key image.
	 */
	private void updateDeleteImage()
	{
		// The delete key has one image in every state, at the wide width and the left edge
		// computed for slot [3][9].
		RelativeLayout.LayoutParams layoutParameter = new RelativeLayout.LayoutParams(this.wideKeyWidth, this.keyHeight);
		layoutParameter.leftMargin = this.keyLefts[3][9];
		layoutParameter.topMargin = this.rowTops[3][0];
		this.keyImages[3][9].setLayoutParams(layoutParameter);
		this.keyImages[3][9].setImageResource(getDrawableId("zix_del_normal"));
		this.keyImages[3][9].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

	/**
	 * Set shift key description for the shift state.
	 */
	private void updateShiftDescription()
	{
		String modifierText = getButtonLabel();
		StringBuilder builder;
		if ( this.enabled )
		{
			builder = new StringBuilder(String.valueOf(SymbolNames.getStringResource(this.activity, "zix_funckey_shift_on")));
		}
		else
		{
			builder = new StringBuilder(String.valueOf(SymbolNames.getStringResource(this.activity, "zix_funckey_shift_off")));
		}
		this.shiftKey.setContentDescription(builder.append(modifierText).toString());
	}

   /**
    * The space key and onClick both hand their text to the activity's inputText through here.
    */
   public final void commitText(String mKeyLabelStr)
	{
		this.activity.inputText(mKeyLabelStr);
	}

	/**
	 * Adjust the virtual key position by divice resolution.
	 */
   @Override
   public final void layoutViews()
   {
      // Recalculate key sizes and positions.
      arrangeKeys();

      // Set delete image
      updateDeleteImage();

      // Set remap image
      if ( ( defaultMode == this.keyboardMode ) || ( 7 == this.keyboardMode ) )
      {
         // arrangeKeys ran above, so keyLefts, rowTops and the widths are current before any
         // function-key image is placed. The remap, hide, confirm and cancel images start half a
         // margin left of their key's edge.
         RelativeLayout.LayoutParams layoutParameter = null;
         layoutParameter = new RelativeLayout.LayoutParams(this.funcKeyWidth, this.keyHeight);
         // Example: key left 788 and margin 5 give 788 - 2 = 786.
         layoutParameter.leftMargin = this.keyLefts[4][2] - this.keyMarginWidth / 2;
         layoutParameter.topMargin = this.rowTops[4][0];
         this.keyImages[4][2].setLayoutParams(layoutParameter);
         this.keyImages[4][2].setImageResource(getDrawableId("zix_re_normal"));
         this.keyImages[4][2].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }
      else if ( 6 == this.keyboardMode )
      {
         RelativeLayout.LayoutParams layoutParameter = null;
         layoutParameter = new RelativeLayout.LayoutParams(this.funcKeyWidth, this.keyHeight);
         layoutParameter.leftMargin = this.keyLefts[4][0] - this.keyMarginWidth / 2;
         layoutParameter.topMargin = this.rowTops[4][0];
         this.keyImages[4][0].setLayoutParams(layoutParameter);
         this.keyImages[4][0].setImageResource(getDrawableId("zix_re_normal"));
         this.keyImages[4][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }

      // Set space size
      int buttonWidth = 0;
      // The space image width matches its button width from arrangeKeys, so the image covers the
      // key; each mode puts the space key in its own slot.
      RelativeLayout.LayoutParams layoutParameter = null;
      if ( defaultMode == this.keyboardMode )
      {
         // Space spans six keys and ten margins, matching its button width in arrangeKeys.
         // Example: key 87, margin 5 gives 87*6 + 50 = 572.
         buttonWidth = this.normalKeyWidth * 6 + this.keyMarginWidth * 10;
         layoutParameter = new RelativeLayout.LayoutParams(buttonWidth, this.keyHeight);
         layoutParameter.leftMargin = this.keyLefts[4][1];
         layoutParameter.topMargin = this.rowTops[4][0];
         this.keyImages[4][1].setLayoutParams(layoutParameter);
         this.keyImages[4][1].setImageResource(getDrawableId("zix_space"));
         this.keyImages[4][1].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }
      else if ( 6 == this.keyboardMode )
      {
         // In mode 6 the space key is an ordinary function-width key at slot 2.
         buttonWidth = this.funcKeyWidth;
         layoutParameter = new RelativeLayout.LayoutParams(buttonWidth, this.keyHeight);
         layoutParameter.leftMargin = this.keyLefts[4][2];
         layoutParameter.topMargin = this.rowTops[4][0];
         this.keyImages[4][2].setLayoutParams(layoutParameter);
         this.keyImages[4][2].setImageResource(getDrawableId("zix_space"));
         this.keyImages[4][2].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }
      else if ( 7 == this.keyboardMode )
      {
         // Mode 7 space spans five keys and eight margins, matching gapKeyCount in arrangeKeys.
         // Example: key 87, margin 5 gives 435 + 40 = 475.
         buttonWidth = this.normalKeyWidth * 5 + this.keyMarginWidth * 8;
         layoutParameter = new RelativeLayout.LayoutParams(buttonWidth, this.keyHeight);
         layoutParameter.leftMargin = this.keyLefts[4][1];
         layoutParameter.topMargin = this.rowTops[4][0];
         this.keyImages[4][1].setLayoutParams(layoutParameter);
         this.keyImages[4][1].setImageResource(getDrawableId("zix_space"));
         this.keyImages[4][1].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }

      // Set hide or confirm image
      if ( defaultMode == this.keyboardMode )
      {
         // Mode 0 uses a normal-width hide image at slot 3, matching its button, which arrangeKeys
         // leaves at the normal width.
         RelativeLayout.LayoutParams layoutParameter2 = null;
         layoutParameter2 = new RelativeLayout.LayoutParams(this.normalKeyWidth, this.keyHeight);
         layoutParameter2.leftMargin = this.keyLefts[4][3] - this.keyMarginWidth / 2;
         layoutParameter2.topMargin = this.rowTops[4][0];
         this.keyImages[4][3].setLayoutParams(layoutParameter2);
         this.keyImages[4][3].setImageResource(getDrawableId("zix_hide_normal"));
         this.keyImages[4][3].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }
      else
      {
         RelativeLayout.LayoutParams layoutParameter2 = null;
         // Modes 6 and 7 draw a confirm image at the confirm width: slot 4 in mode 6, slot 3 in
         // mode 7.
         layoutParameter2 = new RelativeLayout.LayoutParams(this.confirmKeyWidth, this.keyHeight);
         if ( 6 == this.keyboardMode )
         {
            layoutParameter2.leftMargin = this.keyLefts[4][4] - this.keyMarginWidth / 2;
            layoutParameter2.topMargin = this.rowTops[4][0];
            this.keyImages[4][4].setLayoutParams(layoutParameter2);
            this.keyImages[4][4].setImageResource(getDrawableId("zix_confirm_normal"));
            this.keyImages[4][4].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
         }
         else if ( 7 == this.keyboardMode )
         {
            layoutParameter2.leftMargin = this.keyLefts[4][3] - this.keyMarginWidth / 2;
            layoutParameter2.topMargin = this.rowTops[4][0];
            this.keyImages[4][3].setLayoutParams(layoutParameter2);
            this.keyImages[4][3].setImageResource(getDrawableId("zix_confirm_normal"));
            this.keyImages[4][3].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
         }
      }

      // Set cancel key
      if ( 6 == this.keyboardMode )
      {
         // Mode 6 puts the cancel image at slot 3; the confirm branch above wrote slot 4 in this
         // mode, so the two images go to different slots.
         RelativeLayout.LayoutParams layoutParameter2 = null;
         layoutParameter2 = new RelativeLayout.LayoutParams(this.funcKeyWidth, this.keyHeight);
         layoutParameter2.leftMargin = this.keyLefts[4][3] - this.keyMarginWidth / 2;
         layoutParameter2.topMargin = this.rowTops[4][0];
         this.keyImages[4][3].setLayoutParams(layoutParameter2);
         this.keyImages[4][3].setImageResource(getDrawableId("zix_cancel_normal"));
         this.keyImages[4][3].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      }

      return;
   }

	/**
	 * Calculate key sizes, labels and positions for the current screen.
	 */
   @Override
public final void arrangeKeys()
	{
		// Calculate key coordinate
		this.portrait = this.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// Screen size comes from ScreenMetrics; portrait and landscape then subtract the system
		// bars differently.
		Point screenSize = ScreenMetrics.getDisplaySize(this.appContext);
		if ( true == this.portrait )
		{
			// Get the size of the area for keys.
         this.screenWidth = screenSize.x;

         // Get the area of the keyboard
         if ( 0 < ScreenMetrics.getNavigationBarWidth(this.appContext) )
         {
            // Portrait: when getNavigationBarWidth is positive only the status bar height is
            // subtracted; otherwise the navigation bar height comes off too. The width stays the
            // full screen width.
            this.availableHeight = screenSize.y - ScreenMetrics.getStatusBarHeight(this.appContext);
         }
         else
         {
            this.availableHeight =
                  screenSize.y - ScreenMetrics.getStatusBarHeight(this.appContext) - ScreenMetrics.getNavigationBarHeight(this.appContext);
         }
		}
		else
		{
         // Get the size of the area for keys.
			this.availableHeight = screenSize.y;	// Set full size of Y.

			int rightInset = ScreenMetrics.getNavigationBarWidth(this.appContext);

			// Landscape: keys get the full height, and the width loses the status bar height plus
			// the navigation bar width; the else branch runs only for a negative width.
			if ( 0 <= rightInset )
			{
            this.screenWidth = screenSize.x - ( ScreenMetrics.getStatusBarHeight(this.appContext) + rightInset );
			}
			else
         {
            this.screenWidth = screenSize.x;
         }
		}

		// Calculate the size of each key.
		this.normalKeyWidth = (this.screenWidth - 4 * keyMarginWidth * 6) / 11;
		// normalKeyWidth above reserves 24 margins and divides the rest among 11 keys. Example:
		// width 1080, margin 5 gives (1080 - 120) / 11 = 87, so wide = 130 + 5 = 135, function =
		// 92 * 2 = 184 and confirm = 261 + 20 = 281.
		this.wideKeyWidth = this.normalKeyWidth * 3 / 2 + this.keyMarginWidth;
		this.funcKeyWidth = (this.normalKeyWidth + this.keyMarginWidth) * 2;
		this.confirmKeyWidth = this.normalKeyWidth * 3 + 4 * this.keyMarginWidth;
		int rateWidth = 0;
		int rateHeight = 0;
		if ( true == this.portrait )
		{
         rateWidth = (int)this.resources.getDimension(this.resources.getIdentifier("qwerty_key_width_portrait_rate", "dimen", this.packageName));
         // Portrait rates are read as dimensions and divided by 3; a 0 in either, including one
         // truncated to 0, selects the fixed 82/56 ratio.
         rateWidth /= 3;
         rateHeight = (int)this.resources.getDimension(this.resources.getIdentifier("qwerty_key_height_portrait_rate", "dimen", this.packageName));
         rateHeight /= 3;

			if ( ( 0 == rateWidth ) || ( 0 == rateHeight ) )
			{
            // Example: width 87 gives 87 * 82 / 56 = 127 after integer division.
            this.keyHeight = (this.normalKeyWidth * this.portraitRatioNumerator) / this.portraitRatioDenominator;
			}
			else
			{
            // Multiplied before dividing, so integer division truncates only once.
            this.keyHeight = (this.normalKeyWidth * rateWidth / rateHeight);
			}
		}
		else
		{
         rateWidth = (int)this.resources.getDimension(this.resources.getIdentifier("qwerty_key_width_landscape_rate", "dimen", this.packageName));
         rateHeight = (int)this.resources.getDimension(this.resources.getIdentifier("qwerty_key_height_landscape_rate", "dimen", this.packageName));

			if ( ( 0 == rateWidth ) || ( 0 == rateHeight ) )
			{
				// Example: width 170 gives 170 * 41 / 56 = 124.
				this.keyHeight = (this.normalKeyWidth * this.landscapeRatioNumerator) / this.landscapeRatioDenominator;
			}
			else
			{
				this.keyHeight = (this.normalKeyWidth * rateWidth / rateHeight);
			}
		}
		// Five rows plus a top and bottom margin on each. Example: height 127, margin 8 gives 635
		// + 80 = 715.
		this.keypadHeight = this.keyHeight * 5 + 10 * keyMarginHeight;
		// Adjust keyboard size
		if ( false == this.portrait )
		{
			// Landscape caps the keypad at a percentage of availableHeight, taken from an integer
			// resource, or 60 when the resource is 0.
			int rate = this.resources.getInteger(this.resources.getIdentifier("rate_landscape_height", "integer", this.packageName));
			int keyboardHeight = 0;	// Max size of keyboard height.

			// Calculate max height of keyboard about percentage
			if ( 0 != rate )
			{
            keyboardHeight = (this.availableHeight * rate / 100);
			}
			else
			{
				keyboardHeight = (this.availableHeight * 60 / 100);
			}

			// Resize it if keyboard size is larger than max size.
			if ( this.keypadHeight > keyboardHeight )
			{
				// When capped, the key height is derived again from the cap so the rows and their
				// margins fit, up to rounding. Example: available 1080 gives a cap of 648; a 700
				// keypad is cut to 648 and keys become (648 - 80) / 5 = 113.
				this.keypadHeight = keyboardHeight;
				this.keyHeight = ((keyboardHeight - keyMarginHeight * 10) / 5);
			}
		}

		// Set keyboard layout size.
		this.keyboardLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, this.keypadHeight));

		// Adjust key size.
		int keyWidth = 0;	// Width of normal key
		LinearLayout.LayoutParams keyParams = null;
		for(int i = 0; i < 5; i++)
		{
			for(int j = 0; j < this.rowKeyCounts[i]; j++)
			{
				// The height is read from row 0's params, which the constructor set to -1
				// (MATCH_PARENT), so each key fills its weighted row. Every key gets margins on
				// all four sides, which the coordinate formulas below assume.
				keyParams = new LinearLayout.LayoutParams(this.normalKeyWidth, this.rowLayouts[0].getLayoutParams().height);
				keyParams.setMargins(this.keyMarginWidth, this.keyMarginHeight, this.keyMarginWidth, this.keyMarginHeight);

				// Shift at [3][0] and delete at [3][9] take the wide width; other keys keep the
				// normal width unless a bottom-row case below changes it.
				if( ( (3 == i) && (0 == j) ) || ( (3 == i) && (9 == j) ) )
				{
					keyWidth = this.wideKeyWidth;
					keyParams.width = keyWidth;
				}
				else if ( ( 4 == i ) && ( defaultMode == this.keyboardMode ) )
            {
               if ( 0 == j )
               {
                  keyWidth = this.funcKeyWidth;
                  keyParams.width = keyWidth;
               }
               else if ( 1 == j )
               {
                  // Mode 0 space spans six keys and ten margins; slot 3 keeps the normal width.
                  keyWidth = this.normalKeyWidth * 6 + this.keyMarginWidth * 10;
                  keyParams.width = keyWidth;
               }
               else if ( 2 == j )
               {
                  keyWidth = this.funcKeyWidth;
                  keyParams.width = keyWidth;
               }
            }
            else if ( (4 == i) && (6 == this.keyboardMode) )
            {
               // Mode 6: the confirm key at slot 4 gets the confirm width, and the other bottom
               // keys the function width.
               if ( 4 == j )
               {
                  keyWidth = this.confirmKeyWidth;
               }
               else
               {
                  keyWidth = this.funcKeyWidth;
               }

               keyParams.width = keyWidth;
            }
            else if ( ( 4 == i ) && ( 7 == this.keyboardMode ) )
            {
               if ( 0 == j )
               {
                  keyWidth = this.funcKeyWidth;
                  keyParams.width = keyWidth;
               }
               else if ( 1 == j )
               {
                  keyWidth = this.normalKeyWidth * 5 + this.keyMarginWidth * gapKeyCount;
                  keyParams.width = keyWidth;
               }
               else if ( ( 2 == j ) || ( 3 == j ) )
               {
                  keyWidth = this.funcKeyWidth;
                  keyParams.width = keyWidth;
               }
            }

				this.keyButtons[i][j].setLayoutParams(keyParams);
			}
		}

		// Get uppder coordinate of key board.
      this.keyButtons[0][0].removeOnLayoutChangeListener(this.topListener);
      // The key's screen position is known only after layout, so keyboardTop is recomputed on each
      // layout of that button.
      this.topListener = new View.OnLayoutChangeListener()
      {
         public final void onLayoutChange(View view, int oldLeft, int oldTop, int oldRight, int oldBottom,
               int newLeft, int newTop,  int newRight,  int newBottom)
         {
            int[] location = new int[2];
            keyButtons[0][0].getLocationOnScreen(location);

            // keyboardTop is the first key's screen Y, minus the navigation bar height unless
            // hasFlag(1) holds and IxCustomInputActivity.offsetY is positive.
            if ( ( true == hasFlag(1) ) && ( 0 < IxCustomInputActivity.offsetY ) )
            {
               // Get the uppder coordinate of key board.
               keyboardTop = location[1];
            }
            else
            {
               // Get the uppder coordinate of key board without navigation bar.
               keyboardTop = location[1] - ScreenMetrics.getNavigationBarHeight(activity);
            }

            return;
         }
      };
      this.keyButtons[0][0].addOnLayoutChangeListener(this.topListener);

		// Set virtual key button area
		// Rebuilt on each call. Slots that no mode uses stay null.
		this.keyLabels = new String[rowCount][maxKeysPerRow];

		// Remove gap keys
		for(int i = 0; i < 4; i++)
		{
			// In each character row, the first rowGapCounts[i] entries returned by
			// ScreenMetrics.shuffledIndices(baseRowKeyCounts[i]) become gap slots. Row 3 shifts
			// each index by one, so index 0 lands on slot 1, past the shift key.
			int[] gapIndices = ScreenMetrics.shuffledIndices(baseRowKeyCounts[i]);  // The margin position will be deleted.
			int removeCount = 0;

			for (int gidx = 0; gidx < rowGapCounts[i]; gidx++)
			{
				int index = gapIndices[gidx];

				if ( 3 != i )
				{
               keyLabels[i][index] = "-1";
				}
				else
				{
               keyLabels[i][index+1] = "-1";
				}
			}

			// Non-gap slots take normal labels in order: removeCount counts the gaps already
			// passed, so j - removeCount is the next unused label. Example, row 2 with gaps at 3
			// and 7: slots 0 to 2 get a, s, d; slot 4 gets f; and slot 10 gets l.
			for(int j = 0; j < baseRowKeyCounts[i]; j++)
			{
				if(3 != i)
				{
               // The != compares references: gap slots hold the interned literal "-1", the same
               // object as emptyKeyMarker, and every other slot is still null in the new array.
               if(emptyKeyMarker != keyLabels[i][j])
					{
                  keyLabels[i][j] = normalLabels[i][j - removeCount];
						continue;	// Valid key button
					}
				}
				else
				{
               if(emptyKeyMarker != keyLabels[i][j + 1])
					{
                  // Row 3 reads normalLabels from index j + 1 as well, skipping 'sh' at index 0.
                  // Example: one gap at slot 4 gives z, x, c at slots 1 to 3 and v, b, n, m at
                  // slots 5 to 8.
                  keyLabels[i][j + 1] = normalLabels[i][j + 1 - removeCount];
						continue;	// Valid key button
					}
				}

            removeCount++;
			}
		}

		// Fixed labels outside the shuffle: 'sh' and 'bs' at the ends of row 3, and 'func' across
		// the bottom row. Their multi-character labels keep those keys out of the image loop and
		// the hover preview.
		keyLabels[3][0] = normalLabels[3][0];
		keyLabels[3][9] = normalLabels[3][8];
		keyLabels[4][0] = normalLabels[4][0];
		keyLabels[4][1] = normalLabels[4][1];
		keyLabels[4][2] = normalLabels[4][2];
		keyLabels[4][3] = normalLabels[4][3];
		if ( 6 == this.keyboardMode )
		{
         keyLabels[4][4] = normalLabels[4][4];
		}

		// Set key coordinate
		final int totalRows = 5;		// Number of rows

		for(int i = 0; i < totalRows; i++)
		{
			// Upper and lower coordinate of the row
			if ( 0 == i )
			{
				// Row 0 starts one margin down, each later row starts two margins below the
				// previous bottom, and each bottom is top + keyHeight - i. Example with height
				// 127, margin 8: rows span 8-135, 151-277, 293-418, 434-558 and 574-697.
				rowTops[0][0] = this.keyMarginHeight;
			}
			else
			{
				rowTops[i][0] = rowTops[i - 1][1] + this.keyMarginHeight * 2;
			}
			rowTops[i][1] = rowTops[i][0] + this.keyHeight - i;

			// Left coordinate of each key
			if ( 4 != i )
			{
				for(int j = 0; j < rowKeyCounts[i]; j++)
				{
					if ( 0 == j )
					{
						// The first key starts at two and a half margins, and each next key sits
						// one key width plus two margins further right. Example with key 87,
						// margin 5: row 0 lefts run 12, 109, 206 up to 982.
						keyLefts[i][j] = this.keyMarginWidth * 5 / 2;
					}
					else if ( ( 3 == i ) && ( 1 == j ) )
					{
						// After the wide shift key, slot 1 of row 3 starts at 12 + 135 + 10 = 157
						// in the same example; slots 2 to 8 follow in steps of 97, ending at 836.
						keyLefts[i][j] = keyLefts[i][j - 1] + this.wideKeyWidth + this.keyMarginWidth * 2;
					}
					else if ( ( 3 == i ) && ( 9 == j ) )
					{
						// Delete's edge is computed directly rather than from slot 8: wide + 8
						// keys + 20 margins, so 135 + 696 + 100 = 931 in the example.
						keyLefts[i][j] = this.wideKeyWidth + this.normalKeyWidth * 8 + this.keyMarginWidth * 20;
					}
					else
					{
						keyLefts[i][j] = keyLefts[i][j - 1] + this.normalKeyWidth + this.keyMarginWidth * 2;
					}
				}
			}
			else
			{
				keyLefts[i][0] = this.keyMarginWidth * 5 / 2;
				if ( defaultMode == this.keyboardMode )
				{
					// Mode 0: slot 2 starts three function widths and six margins after slot 1,
					// giving 12, 206, 788 and 982 in the example.
					keyLefts[i][1] = keyLefts[i][0] + this.funcKeyWidth + this.keyMarginWidth * 2;
					keyLefts[i][2] = keyLefts[i][1] + this.funcKeyWidth * 3 + this.keyMarginWidth * 6;
					keyLefts[i][3] = keyLefts[i][2] + this.funcKeyWidth + this.keyMarginWidth * 2;
				}
				else if ( 6 == this.keyboardMode )
				{
					// Mode 6: equal steps of one function width plus two margins, giving 12, 206,
					// 400, 594 and 788.
					keyLefts[i][1] = keyLefts[i][0] + this.funcKeyWidth + this.keyMarginWidth * 2;
					keyLefts[i][2] = keyLefts[i][1] + this.funcKeyWidth + this.keyMarginWidth * 2;
					keyLefts[i][3] = keyLefts[i][2] + this.funcKeyWidth + this.keyMarginWidth * 2;
					keyLefts[i][4] = keyLefts[i][3] + this.funcKeyWidth + this.keyMarginWidth * 2;
				}
				else if ( 7 == this.keyboardMode )
				{
					keyLefts[i][1] = keyLefts[i][0] + this.funcKeyWidth + this.keyMarginWidth * 2;
					// Mode 7: slot 2 starts five keys and ten margins after the space key's edge,
					// giving 12, 206, 691 and 885 in the example.
					keyLefts[i][2] = keyLefts[i][1] + this.normalKeyWidth * 5 + this.keyMarginWidth * 10;
					keyLefts[i][3] = keyLefts[i][2] + this.funcKeyWidth + this.keyMarginWidth * 2;
				}
			}
		}

		// --------------------------------------------------------------------
		// Set the position and the start image for key image view.
		// --------------------------------------------------------------------
		if ( this.visible )
		{
	        	// Images and descriptions follow the current flags, and symbols (state 2) take
	        	// precedence over shift (state 1).
	        	updateKeyImages(2);
		}
		else
		{
			if ( this.enabled )
			{
            updateKeyImages(1);
			}
			else
         {
	        	updateKeyImages(0);
			}
		}

		// Set hover event
		final RelativeLayout hoverLayout = this.topLayout;
		// The hover preview needs both base-layout containers; if either is null the method stops
		// here and no hover listener is set.
		if ( null == hoverLayout )
		{
			return;
		}
		if ( null == this.bottomLayout )
		{
			return;
		}
		// A new listener replaces the old one on each call; it reads rowTops, keyLefts and
		// keyLabels from the fields each time an event arrives.
		this.bottomLayout.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View view, MotionEvent event)
			{
				int nY = (int)event.getY();
				int rowIndex = -2;
				// -2 marks a touch above the keypad and -1 a Y that no row bottom exceeds; both
				// end by clearing the preview.
				if ( nY < 0 )
				{
					rowIndex = -2;
				}
				else if ( nY > rowTops[4][1] )
				{
					// A touch below the last row's bottom still counts as row 4.
					rowIndex = 4;
				}
				else
				{
               rowIndex = -1;
					for(int i = 0; i < totalRows; i++)
					{
                  // The first row whose bottom lies below Y wins, so the margin band between two
                  // rows belongs to the lower row. Example: Y 140 falls between 135 and 151 and
                  // maps to row 1.
                  if ( nY < rowTops[i][1] )
						{
							rowIndex = i;
							break;		// Find result
						}
					}
				}
            if (rowIndex >= 0)
				{
					int columnIndex = -1;
					int nX = (int)event.getX();
               // Columns use left edges only: past the last key's edge means the last key,
               // otherwise the first j whose next key starts right of X. Example: X 150 in row 0
               // is past 109 but before 206, so column 1.
               if ( nX > keyLefts[rowIndex][rowKeyCounts[rowIndex] - 1] )
					{
						columnIndex = rowKeyCounts[rowIndex] - 1;
					}
					else
					{
						for(int j = 0; j < rowKeyCounts[rowIndex] - 1; j++)
						{
                     if ( nX < keyLefts[rowIndex][j+1] )
							{
								columnIndex = j;
								break;
							}
						}
					}

               if ( columnIndex >= 0 )
               {
                  // Function keys ('sh', 'bs', 'func') get no preview, and returning false leaves
                  // the event unconsumed by this listener.
                  if ( 1 < keyLabels[rowIndex][columnIndex].length() )
                  {
                     hoverLayout.removeAllViews();
                     return false;
                  }
                  // Down and move show the preview, so it follows the finger; up clicks the key
                  // under the finger.
                  if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                  {
                     // Display preview area content
                     RelativeLayout monitorLayout = topLayout;
                     if ( null != monitorLayout )
                     {
                        // remove old image and set new image to monitor view
                        monitorLayout.removeAllViews();
                        // Get key label
                        String labelStr = keyLabels[rowIndex][columnIndex];

                        // Check the key label is exist
                        if ( false == TextUtils.isEmpty(labelStr) )
                        {
                           // Check the key label is available for a preview.
                           if ( emptyKeyMarker == labelStr )
                           {
                              // Gap keys consume the event without showing a preview.
                              return true;
                           }

                           // For display only one character on hover area
                           if ( 1 != labelStr.length() )
                           {
                              return true;
                           }

                           // Get resource name
                           String keyResourceName = HoverDrawables.getHandoverKey(keyLabels[rowIndex][columnIndex], enabled, visible);

                           // The bitmap is chosen from the label and the enabled and visible flags
                           // and sized to the normal key width and key height; a null bitmap shows
                           // nothing.
                           Bitmap bitmap = HoverDrawables.createHoverBitmap(appContext, keyResourceName, normalKeyWidth, keyHeight);

                           // Display hover image
                           if ( null != bitmap )
                           {
                              // The preview is centred on the key: left edge plus half of (button
                              // width - one margin - bitmap width). Example: left 109, width 87,
                              // margin 5, bitmap 120 gives 109 - 19 = 90.
                              ImageView imageView = new ImageView(appContext);
                              imageView.setImageBitmap(bitmap);

                              // Set layout
                              monitorLayout.addView(imageView);

                              // Center the hover view above the key
                              int location_x = keyLefts[rowIndex][columnIndex] + ( keyButtons[rowIndex][columnIndex].getWidth() - keyMarginWidth - bitmap.getWidth() ) / 2;
                              int location_y = 0;
                              {
                                 // The Y offset depends on flag 1 and offsetY, mirroring how
                                 // keyboardTop was computed.
                                 if ( ( true == hasFlag(1) ) && ( 0 < IxCustomInputActivity.offsetY ) )
                                 {
                                    // Each branch aligns the bitmap's bottom with the row bottom
                                    // and converts it to screen Y through keyboardTop. Example in
                                    // the last branch: row bottom 277, bitmap 200, keyboardTop
                                    // 1200 gives 1277.
                                    location_y = ( rowTops[rowIndex][1] - bitmap.getHeight() ) + ( keyboardTop - IxCustomInputActivity.offsetY );
                                 }
                                 else if ( true == hasFlag(1) )
                                 {
                                    location_y = rowTops[rowIndex][1] - bitmap.getHeight() + keyboardTop + ScreenMetrics.getNavigationBarHeight(activity);
                                 }
                                 else
                                 {
                                    // Normal key
                                    location_y = rowTops[rowIndex][1] - bitmap.getHeight() + keyboardTop;
                                 }

                                 // setX and setY arrived in API 11 (Honeycomb); older releases
                                 // move the view with a zero-length TranslateAnimation that keeps
                                 // its end state.
                                 if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB )
                                 {
                                    // Create animation for move
                                    TranslateAnimation moveAni = new TranslateAnimation(location_x, location_x, location_y, location_y);
                                    moveAni.setFillAfter(true);
                                    moveAni.setDuration(0);
                                    imageView.startAnimation(moveAni);
                                 }
                                 else
                                 {
                                    // Move the view directly
                                    imageView.setX(location_x);
                                    imageView.setY(location_y);
                                 }
                              }
                           }
                        }
                     }
                  }
                  else if ( event.getAction() == MotionEvent.ACTION_UP )
                  {
                     // Remove hover layout
                     hoverLayout.removeAllViews();
                     // Monitor layout처리 끝
                     keyButtons[rowIndex][columnIndex].performClick();
                     // On release the preview is cleared and the key under the finger is clicked,
                     // which runs that button's own listener, so taps on character keys reach
                     // onClick.
                     return true;
                  }
                  // Other actions are consumed here without changing the preview.
                  return true;
               }
				}
            // Touches that map to no row or column clear the preview.
            hoverLayout.removeAllViews();
				return true;
			}
		});
	}

   @Override
   public final void onClick(View view)
   {
      // row and col keep their values after the loops and index the clicked slot for the row-based
      // label lookups below.
      int row = 0;
      int col = 0;
      String labelStr = null;
      boolean found = false;

      // Find clicked view
      for(row = 0; row < rowCount; row++)
      {
         for(col = 0; col < rowKeyCounts[row]; col++)
         {
            // Buttons are matched by identity against each slot within the row counts.
            if ( keyButtons[row][col] == view )
            {
               labelStr = keyLabels[row][col];
               found = true;
               break;
            }
         }

         if ( true == found )
         {
            break;
         }
      }

      // Check the key label is exist
      if ( false == TextUtils.isEmpty(labelStr) )
      {
         // Check the key label is available for a click event.
         if ( emptyKeyMarker == labelStr )
         {
            // Same interned-literal comparison as in arrangeKeys; gap keys commit nothing.
            return;
         }

         // Set the upper case state of key
         if ( visible )
         {
            // keyLabels holds lower-case labels, so the symbol or upper-case form is looked up by
            // position in the same row at click time.
            labelStr = findSymbolLabel(row, labelStr);
         }
         else
         {
            if ( enabled )
            {
               labelStr = findUpperLabel(row,  labelStr);
               // Shift is one-shot: after one upper-case character it turns off and the images
               // return to lower case.
               toggleShift();
            }
         }

         // Input key code
         commitText(labelStr);
      }

      return;
   }
}
