/*
 * Builds a numeric keypad with four rows of three keys below a row kept for a hide button, and
 * turns key presses into digit input for the activity. The keypad has two vertical layers in one
 * RelativeLayout. leftKeypad holds the clickable key backgrounds, and rightKeypad holds the digit
 * images cell for cell, so each image sits over its key. layoutViews calls arrangeKeys, which
 * sizes every key from the screen width and orientation, takes a new digitOrder from
 * ScreenMetrics.shuffledIndices and paints it through fillKeys. onClick maps a pressed key back
 * through that same digitOrder, so arrangeKeys must have run before any key is pressed.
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

 public final class ExtendedNumpadLayout extends KeyboardBaseLayout implements View.OnClickListener
 {
    private final int rowCount;
    private final int colCount;
    private final int keyCount;
    private final int unitSize;
    private final int smallUnit;
    private final int mediumUnit;
    private final int smallGap;
    private final int largeGap;
    private final int extraGap;
    private SymbolNames labeler;
    /**
     * Orientation recorded by arrangeKeys; layoutViews reads it to choose the hide button's right
     * margin.
     */
    private boolean portrait;
    /**
     * Pixel height of each key, set by arrangeKeys and reused by layoutViews to size the hide
     * button.
     */
    private int keyHeight;

    private LinearLayout leftKeypad;
    private LinearLayout rightKeypad;

    private LinearLayout[] rowLayouts;
    /**
     * Indexed [row][column]; row 0 entries stay null because that row is the hide slot, so every
     * loop over these arrays skips row 0.
     */
    private SilentDescriptionView[][] keyButtons;
    private LinearLayout[] digitRowLayouts;
    private ImageView[][] keyImages;
    private RelativeLayout hideSlotLeft;
    private RelativeLayout hideSlotRight;
    /**
     * The digit on each of the ten key slots in reading order: rows 1-3 left to right, then the
     * middle key of row 4. arrangeKeys writes it, and fillKeys and onClick read it.
     */
    private int[] digitOrder;
    /**
     * Per-side key margins in pixels, read from dimen resources; when a resource value is zero,
     * unitSize or smallUnit is used instead.
     */
    private int marginWidth;
    private int marginHeight;
    
    public ExtendedNumpadLayout(IxCustomInputActivity activity)
    {
        super(activity);
        rowCount =  5;
        colCount = 3;
        keyCount = 10;
        unitSize = 6;
        smallUnit = 5;
        mediumUnit = 5;
        smallGap = 3;
        largeGap = 7;
        extraGap = 2;
        
        this.activity = activity;
        labeler = new SymbolNames(activity);
        rowLayouts = new LinearLayout[rowCount];
        keyButtons = new SilentDescriptionView[rowCount][colCount];
        digitRowLayouts = new LinearLayout[rowCount];
        keyImages = new ImageView[rowCount][colCount];
        

        RelativeLayout mainLayout = new RelativeLayout(appContext);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        LinearLayout lrl = new LinearLayout(appContext);
        lrl.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        LinearLayout  rrl = new LinearLayout(appContext);
        rrl.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        
		leftKeypad = new LinearLayout(appContext);
		// Starting height only; arrangeKeys replaces it after computing the key height.
		RelativeLayout.LayoutParams kpp = new RelativeLayout.LayoutParams(-1, keypadHeight);
		leftKeypad.setLayoutParams(kpp);
		leftKeypad.setOrientation(LinearLayout.VERTICAL);
		// Returning true consumes every touch that reaches the keypad itself and that no key took,
		// so touches between keys go no further.
		leftKeypad.setOnTouchListener(new View.OnTouchListener(){ public boolean onTouch(View v, MotionEvent event) { return true; } });  
	
		
		rightKeypad = new LinearLayout(appContext);
		// The same kpp object as leftKeypad, so both layers start at one height.
		rightKeypad.setLayoutParams(kpp);
		rightKeypad.setOrientation(LinearLayout.VERTICAL);
		
        int id = resources.getIdentifier("num_key_margin_width", "dimen", packageName);
        marginWidth = (int)(resources.getDimension(id));
        id = resources.getIdentifier("num_key_margin_height", "dimen", packageName);
        marginHeight = (int)(resources.getDimension(id));

        if(marginWidth == 0)
        {
            marginWidth = unitSize;
        }

        if(marginHeight == 0 )
        {
            marginHeight = smallUnit;
        }
        
 
        // row 0 holds the hide button, rows 1-4 hold the keys
        for(int i=0; i < rowCount; i++)
        {
            if(0 != i)
            {
                // A full height with weight 1 on every row splits the keypad height evenly among
                // all five rows, the hide row included.
                LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(-1, -1);
                rowParam.weight = 1.0f;
                
                
                rowLayouts[i] = new LinearLayout(appContext);
                rowLayouts[i].setLayoutParams(rowParam);
                rowLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
                // Only the clickable rows get a background; when the color resource is missing (id
                // 0), a fixed ARGB color is used instead.
                id = resources.getIdentifier("zix_num_keypad_bg", "color", packageName);
                
                if(id != 0)
                {
                    rowLayouts[i].setBackgroundResource(id);
                }
                else
                {
                    rowLayouts[i].setBackgroundColor(Color.parseColor("#FFADB2B9"));
                }
                
                leftKeypad.addView(rowLayouts[i]);
                
                digitRowLayouts[i] = new LinearLayout(appContext);
                // The digit row shares rowParam with its key row, so the two layers keep matching
                // row heights.
                digitRowLayouts[i].setLayoutParams(rowParam);
                digitRowLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
                rightKeypad.addView(digitRowLayouts[i]);

                for(int j=0; j<colCount; j++)
                {
                    keyButtons[i][j] = new SilentDescriptionView(appContext);
                    keyButtons[i][j].setBackgroundResource(getDrawableId("zix_num_btn_press"));
                    // Every key in rows 1-4 uses this class as its click listener, including the
                    // two bottom corners later exposed as remapButton and deleteButton.
                    keyButtons[i][j].setOnClickListener(this);
                    rowLayouts[i].addView(keyButtons[i][j]);

                    keyImages[i][j] = new ImageView(appContext);
                    digitRowLayouts[i].addView(keyImages[i][j]);
                }

            }
            else
            {
                LinearLayout.LayoutParams hidp = new LinearLayout.LayoutParams(-1, -1);
                hidp.weight = 1.0f;
                hideSlotLeft = new RelativeLayout(appContext);
                hideSlotLeft.setLayoutParams(hidp);
                leftKeypad.addView(hideSlotLeft);

                hideSlotRight = new RelativeLayout(appContext);
                hideSlotRight.setLayoutParams(hidp);
                rightKeypad.addView(hideSlotRight);
            }
        }
        
        //add bottom key for edit
        remapButton = keyButtons[rowCount-1][0]; 
        // Both bottom corner keys get the done-style background; the left one is remapButton and
        // the right one is deleteButton.
        keyButtons[rowCount-1][0].setBackgroundResource(getDrawableId("zix_num_done_btn_press"));
        
        deleteButton = keyButtons[rowCount-1][colCount-1]; 
        keyButtons[rowCount-1][colCount-1].setBackgroundResource(getDrawableId("zix_num_done_btn_press"));
        
        
		{
	 		remapButton.setContentDescription( SymbolNames.getStringResource(activity,"zix_funckey_remap") +  getButtonLabel() );
	 		// keyButtons[4][2] is the same view as deleteButton, so this labels the delete key.
	 		keyButtons[4][2].setContentDescription( SymbolNames.getStringResource(activity, "zix_funckey_backspace") + getButtonLabel());
		}
        
        
        // lrl is added to mainLayout before rrl, so the images in rrl draw above the key
        // backgrounds. Neither has placement rules, so both sit at the RelativeLayout's top left.
        lrl.addView(leftKeypad);
        rrl.addView(rightKeypad);
        mainLayout.addView(lrl);
        mainLayout.addView(rrl);
        addView(mainLayout);
        
	      
        
    }


    /**
     * b walks digitOrder in reading order. Rows 1-3 take b 0-8. In row 4, the column-0 pass takes
     * b 9 but writes it one column to the right. After that b equals keyCount, so columns 1 and 2
     * of row 4 are skipped. Trace: row 4, k 0, b 9 fills keyImages[4][1] and labels
     * keyButtons[4][1].
     */
    private void fillKeys()
    {

        int b = 0;

        for(int j = 0; j < rowCount; j++)
        {
            if(j != 0)
            {
                for(int k = 0; k < colCount; k++)
                {
                    if(b >= keyCount)
                        continue;

                    // the tenth digit goes to the middle of the bottom row
                    if(9 == b)
                        keyImages[j][k + 1].setImageResource(getDrawableId("zix_num_" + digitOrder[b]));
                    else
                        keyImages[j][k].setImageResource(getDrawableId("zix_num_" + digitOrder[b]));

                    if(9 == b)
                        keyImages[j][k + 1].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    else
                        keyImages[j][k].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    // For j below 4 (rows 1-3), slot and column agree. The bottom row's only digit
                    // belongs to the middle key, [4][1].
                    if(j < 4)
                    {
                    	
                        keyButtons[j][k].setContentDescription( labeler.getSymbolText(activity, String.valueOf(digitOrder[b])).toString() + getButtonLabel());
                    }
                    else
                    {
                        keyButtons[4][1].setContentDescription( labeler.getSymbolText(activity, String.valueOf(digitOrder[b])).toString() + getButtonLabel());
                    }


                    b++;
                }
            }
        }

    

    }

    @Override
    public void layoutViews()
    {
    	
        // arrangeKeys reshuffles the digits, so each call gives a new order.
        arrangeKeys();
        // fillKeys never touches the bottom corners, so their fixed images are set here after
        // every arrangement.
        keyImages[4][0].setImageResource(getDrawableId("zix_num_re"));
        keyImages[4][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        
        {
            keyImages[4][2].setImageResource(getDrawableId("zix_num_del"));
            keyImages[4][2].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        
		// When flag 2 is clear, the hide button is rebuilt; both slots are emptied first so
		// repeated calls do not stack buttons.
		if( !hasFlag(2))
		{
			hideSlotLeft.removeAllViews();
			hideSlotRight.removeAllViews();
			
			
			
			SilentDescriptionView hideButton = new SilentDescriptionView(appContext);
	
	
			Point screenSize = ScreenMetrics.getDisplaySize(appContext);
			int screenWidth = screenSize.x;
			// The same per-key width as sourceKeyWidth in arrangeKeys. For example, a width of
			// 1080 with marginWidth 6 gives (1080-48)/3 = 344, so the right margin is 57 in
			// portrait and 114 in landscape.
			int fullWidth = (screenWidth - marginWidth*8)/3;
	
			// Width is four thirds of keyHeight and height is 86/108 of it: keyHeight 120 gives
			// 160 by 95.
			RelativeLayout.LayoutParams hbp = new RelativeLayout.LayoutParams((keyHeight << 2) / 3, keyHeight * 86 / 108);
			hbp.rightMargin = portrait ? (fullWidth / 6) : (fullWidth / 3);
			hbp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			hbp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			hideButton.setLayoutParams(hbp);
	
			hideButton.setBackgroundResource(getDrawableId("zix_num_hide"));
			hideButton.setContentDescription( SymbolNames.getStringResource(activity,"zix_funckey_hide") + getButtonLabel());
			hideButton.setOnClickListener(new HideButtonListener(this));
	
			hideSlotLeft.addView(hideButton);
	
			// An invisible view with the same hbp params fills the matching slot in the image
			// layer.
			View hrs = new View(appContext);
			hrs.setLayoutParams(hbp);
			hrs.setVisibility(View.INVISIBLE);
			hideSlotRight.addView(hrs);

		}
    }


    /**
     * Key height comes from sourceKeyWidth, the width each of three keys gets after eight
     * horizontal margins. The width and height rate dimens set the ratio, falling back to 3/5 in
     * portrait and 2/7 in landscape when either is zero. Each formula divides before it
     * multiplies, so the rounding down happens first.
     */
    @Override
    public void arrangeKeys()
    {
        Point screenSize = ScreenMetrics.getDisplaySize(appContext);
        int screenWidth = screenSize.x;

        int sourceKeyWidth = (screenWidth-(marginWidth << 3))/3;
        int screenOrientation = resources.getConfiguration().orientation;


        portrait = screenOrientation == Configuration.ORIENTATION_PORTRAIT;

        if(portrait)
        {
        	int id = resources.getIdentifier("num_key_width_portrait_rate", "dimen", packageName);
            int portWidthRate = (int)(resources.getDimension(id));
            id = resources.getIdentifier("num_key_height_portrait_rate", "dimen", packageName);
            int portHeightRate = (int)(resources.getDimension(id));
            
        	// Example: a portrait screen 1080 wide with marginWidth 6 gives sourceKeyWidth 344, so
        	// keyHeight = (344/5)*3 = 204.
        	if( portWidthRate == 0 || portHeightRate == 0 )
        		keyHeight = (sourceKeyWidth/5)*3;
        	else
        		keyHeight = (sourceKeyWidth/portWidthRate)*portHeightRate;
        }
        else
        {
        	int id = resources.getIdentifier("num_key_width_landscape_rate", "dimen", packageName);
            int landWidthRate = (int)(resources.getDimension(id));
            id = resources.getIdentifier("num_key_height_landscape_rate", "dimen", packageName);
            int landHeightRate = (int)(resources.getDimension(id));

        	// Example: a landscape screen 1920 wide gives (1920-48)/3 = 624, so keyHeight =
        	// (624/7)*2 = 178.
        	if( landWidthRate == 0 || landHeightRate == 0 )
        		keyHeight = (sourceKeyWidth/7) <<1;
        	else
        		keyHeight = (sourceKeyWidth/landWidthRate)*landHeightRate;
        }
        
        // Five rows of keyHeight, plus a top and bottom margin on each of the four key rows: 204*5
        // + 5*8 = 1060 with marginHeight 5.
        keypadHeight = keyHeight*5 + (marginHeight << 3);

        // In landscape, the keypad is capped at a percentage of screen height taken from
        // rate_landscape_height, or 60 when that is zero. A screen 1080 high gives a cap of 648,
        // so a 930-pixel keypad (keyHeight 178) shrinks to 648 and keyHeight becomes (648-40)/5 =
        // 121.
        if(!portrait)
        {
        	int id = resources.getIdentifier("rate_landscape_height", "integer", packageName);
            int landscapeRate = resources.getInteger(id);

            if(0!=landscapeRate)
                landscapeRate = screenSize.y * landscapeRate;
            else
                landscapeRate = screenSize.y * 60;

            landscapeRate /= 100;

            if(keypadHeight > landscapeRate)
            {
                keypadHeight = landscapeRate;
                keyHeight = (keypadHeight - (marginHeight << 3)) / rowCount;
            }
        }

        // LinearLayout params replace the constructor's RelativeLayout params, matching the
        // LinearLayout parents lrl and rrl.
        leftKeypad.setLayoutParams(new LinearLayout.LayoutParams(-1, keypadHeight));
        rightKeypad.setLayoutParams(new LinearLayout.LayoutParams(-1, keypadHeight));

        for(int i=0; i<rowCount; i++)
        {
            if(i == 0)
                continue;

            for(int j=0; j<colCount; j++)
            {
                // Width 0 with weight 1 splits each row evenly. The button and image of a cell
                // share one params object, so the image stays exactly over its key.
                LinearLayout.LayoutParams kbp = new LinearLayout.LayoutParams(0, keyHeight);
                kbp.setMargins(marginWidth, marginHeight, marginWidth, marginHeight);
                kbp.weight = 1;
                keyButtons[i][j].setLayoutParams(kbp);
                keyImages[i][j].setLayoutParams(kbp);
            }
        }

        // The entries are used as the digits shown in the image names and typed on click, so each
        // one must be in the range 0-9.
        digitOrder = ScreenMetrics.shuffledIndices(keyCount);
        fillKeys();
    }

    /**
     * Finds the pressed key by identity. Rows 1-3 type digitOrder[(i-1)*3+j], the same order
     * fillKeys painted; for example, row 2 column 1 types digitOrder[4]. Any match in row 4 types
     * digitOrder[9], the digit fillKeys put on the middle key.
     */
    @Override
 	public void onClick(View view)
    {
        for(int i = 0; i < rowCount; i++)
        {
            if( i == 0 )
            	continue;
            
            for(int j = 0; j < colCount; j++)
            {
                if(keyButtons[i][j] == view)
                {
                	String k;
                	if( 4 == i )
                		k = String.valueOf(digitOrder[9]);
                	else
                		k = String.valueOf(digitOrder[((i-1)*colCount) + j]);
                	
                    activity.inputText(k);

                }
            }
        }
    }


}
