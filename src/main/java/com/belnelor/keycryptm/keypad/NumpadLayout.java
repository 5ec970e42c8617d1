/*
 * Builds a numeric keypad: three rows of four slots hold the digits 0-9 and two blank gaps, and a
 * bottom row holds delete and done keys. Key presses become digit input for the activity.
 * leftKeypad carries the clickable key backgrounds, and rightKeypad, drawn above it, carries
 * matching images cell for cell. layoutViews calls arrangeKeys, which sizes the keys, picks two
 * gap slots, numbers the remaining slots and paints them through fillKeys and setKeyLabel. onClick
 * maps a press back through digitOrder, so arrangeKeys must have run first; the done key instead
 * forwards to centerButton.
 */
package com.belnelor.keycryptm.keypad;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnelor.keycryptm.IxCustomInputActivity;
import com.belnelor.keycryptm.util.ScreenMetrics;
import com.belnelor.keycryptm.util.SymbolNames;

 public final class NumpadLayout extends KeyboardBaseLayout implements View.OnClickListener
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
    private boolean portrait;
    private int keyHeight;
    private LinearLayout leftKeypad;
    private LinearLayout rightKeypad;
    private LinearLayout[] rowLayouts;
    /**
     * Only rows 0-2 and columns 0-1 of row 3 are created; cells [3][2] and [3][3] stay null here
     * and in keyImages, so any loop over row 3 must stop at column 1.
     */
    private SilentDescriptionView[][] keyButtons;
    private LinearLayout[] digitRowLayouts;
    private ImageView[][] keyImages;
    /**
     * The value for each of the twelve slots in rows 0-2, in reading order; 10 marks a gap.
     */
    private int[] digitOrder;

    private int marginWidth;
    private int marginHeight;

    public NumpadLayout(IxCustomInputActivity activity)
    {
        super(activity);
        rowCount = 4;
        colCount = 4;
        keyCount = 12;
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

        LinearLayout rrl = new LinearLayout(appContext);
        LinearLayout.LayoutParams rrlp = new LinearLayout.LayoutParams(-1, -2);
        rrl.setLayoutParams(rrlp);

        leftKeypad = new LinearLayout(appContext);
        // keypadHeight is only the starting height here; arrangeKeys replaces both keypad params
        // once the key height is computed.
        RelativeLayout.LayoutParams kpp = new RelativeLayout.LayoutParams(-1, keypadHeight);
        leftKeypad.setLayoutParams(kpp);
        leftKeypad.setOrientation(LinearLayout.VERTICAL);
   

        rightKeypad = new LinearLayout(appContext);
        rightKeypad.setLayoutParams(kpp);
        rightKeypad.setOrientation(LinearLayout.VERTICAL);



        // The background goes on the whole left keypad rather than on each row; when the color
        // resource is missing (id 0), a fixed ARGB color is used instead.
        int identifier = resources.getIdentifier("zix_num_keypad_bg", "color", packageName);

        if(identifier != 0)
        {
            leftKeypad.setBackgroundResource(identifier);
        }
        else
        {
            leftKeypad.setBackgroundColor(Color.parseColor("#FFADB2B9"));
        }

        // swallow touches so they do not reach the views beneath the keypad
        leftKeypad.setOnTouchListener(new View.OnTouchListener() 
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                return true;
            }
        });  
        
        // Per-side margins from dimen resources; when a value is zero, unitSize or smallUnit is
        // used instead.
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


        for(int row=0; row < rowCount; row++)
        {
            LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(-1, -1);
            rowParam.weight = 1.0f;
            // These row side margins are the two extra marginWidth terms in the width formula in
            // arrangeKeys. rowParam is shared with the image row so both layers line up.
            rowParam.setMargins(marginWidth,0,marginWidth,0);

            rowLayouts[row] = new LinearLayout(appContext);
            rowLayouts[row].setLayoutParams(rowParam);
            rowLayouts[row].setOrientation(LinearLayout.HORIZONTAL);
            leftKeypad.addView(rowLayouts[row]);

            digitRowLayouts[row] = new LinearLayout(appContext);
            digitRowLayouts[row].setLayoutParams(rowParam);
            digitRowLayouts[row].setOrientation(LinearLayout.HORIZONTAL);
            rightKeypad.addView(digitRowLayouts[row]);

            for(int col=0; col < colCount; col++)
            {
                if(row < 3)
                {
                    keyButtons[row][col] = new SilentDescriptionView(appContext);
                    keyButtons[row][col].setBackgroundResource(getDrawableId("zix_num_btn_press"));
                    keyButtons[row][col].setOnClickListener(this);
                    rowLayouts[row].addView(keyButtons[row][col]);

                    keyImages[row][col] = new ImageView(appContext);
                    digitRowLayouts[row].addView(keyImages[row][col]);
                }
                else 
                {
                    if(row == 3 && col == 0)
                    {
                        keyButtons[row][col] = new SilentDescriptionView(appContext);
                        keyButtons[row][col].setBackgroundResource(getDrawableId("zix_num_del_btn_press"));
                        rowLayouts[row].addView(keyButtons[row][col]);

                        keyImages[row][col] = new ImageView(appContext);
                        digitRowLayouts[row].addView(keyImages[row][col]);
                    }
                    else if(row == 3 && col == 1)
                    {
                        keyButtons[row][col] = new SilentDescriptionView(appContext);
                        keyButtons[row][col].setBackgroundResource(getDrawableId("zix_num_done_btn_press"));
                        // The anonymous listener set below replaces this one, so the done key
                        // clicks centerButton instead of reaching onClick.
                        keyButtons[row][col].setOnClickListener(this);
                        rowLayouts[row].addView(keyButtons[row][col]);

                        keyImages[row][col] = new ImageView(appContext);
                        digitRowLayouts[row].addView(keyImages[row][col]);
                    }
                }

            }
        }

        // The delete key gets no click listener here; it is exposed through deleteButton.
        deleteButton = keyButtons[3][0];

        keyButtons[3][1].setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                centerButton.performClick();
            }
        });

		{
			
            keyButtons[3][0].setContentDescription(SymbolNames.getStringResource(activity,"zix_funckey_backspace") + getButtonLabel());
            keyButtons[3][1].setContentDescription(SymbolNames.getStringResource(activity,"zix_activity_done_button") + getButtonLabel());
		}

        lrl.addView(leftKeypad);
        rrl.addView(rightKeypad);
        mainLayout.addView(lrl);
        mainLayout.addView(rrl);
        addView(mainLayout);
    }



    /**
     * A digit gets its symbol text plus the button label and is marked important for
     * accessibility; a gap (10) loses its description and is hidden from accessibility. fillKeys,
     * the only caller, passes rows 0-2, so the row check always holds there. The version check is
     * needed because setImportantForAccessibility was added in API 16.
     */
    private void setKeyLabel(int row, int column, int digit)
    {
        if(digit < 10)
        {
            String symbolLabel = labeler.getSymbolText(activity, String.valueOf(digit)).toString();
			if( row < 3 )
			{
				keyButtons[row][column].setContentDescription(symbolLabel + getButtonLabel());

	            if(Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT)
	                keyButtons[row][column].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
			}
        }
        else
        {
            keyButtons[row][column].setContentDescription(null);

            if(Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT)
                keyButtons[row][column].setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }


    /**
     * b equals i*4+j, the same slot index onClick uses. A digit key is made clickable again
     * because an earlier arrangement may have left that slot as an unclickable gap.
     */
    private void fillKeys()
    {
        int b = 0;

        for(int i = 0; i < 3; i++)
        {
            for(int j = 0; j < 4; j++)
            {
                if(digitOrder[b] < 10)
                {
                    keyImages[i][j].setImageResource(getDrawableId("zix_num_" + digitOrder[b]));
                    keyImages[i][j].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    
                    keyButtons[i][j].setClickable(true);
                    setKeyLabel(i, j, digitOrder[b]);
                }
                else
                {
                	// When a zix_num_gap drawable exists, the gap shows it; when none exists, the
                	// key button is hidden instead. Either way, the button stops responding and
                	// loses its label.
                	int id = getDrawableId("zix_num_gap"); 
                    if( id == 0)
                    {
                        // INVISIBLE keeps the slot's space so the other keys do not shift;
                        // arrangeKeys sets it visible again before the next shuffle.
                        keyButtons[i][j].setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        keyImages[i][j].setImageResource(id);
                        keyImages[i][j].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        keyImages[i][j].setClickable(false);
                    }
                    
                    keyButtons[i][j].setClickable(false);
                    setKeyLabel(i, j, digitOrder[b]);
                }
                
                b++;
            }
        }
    }

    /**
     * Each call reshuffles the digit layout through arrangeKeys, then sets the fixed bottom-row
     * images.
     */
    @Override
    public void layoutViews()
    {
        arrangeKeys();
        keyImages[3][0].setImageResource(getDrawableId("zix_num_del"));
        keyImages[3][0].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        keyImages[3][1].setImageResource(getDrawableId("zix_num_done"));
        keyImages[3][1].setScaleType(ImageView.ScaleType.CENTER_INSIDE);

    }


    @Override
    public void arrangeKeys()
    {
        Point screenSize = ScreenMetrics.getDisplaySize(appContext);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;

        // Four keys share the width left after ten margins: each key's left and right margin plus
        // the row's two side margins. For example, 1080 wide with marginWidth 6 gives (1080-60)/4
        // = 255.
        int sourceKeyWidth = (screenWidth-marginWidth*10)/4;
        int screenOrientation = resources.getConfiguration().orientation;


        portrait = screenOrientation == Configuration.ORIENTATION_PORTRAIT;

        if(portrait)
        {
        	int id = resources.getIdentifier("num_key_width_portrait_rate", "dimen", packageName);
            int portWidthRate = (int)(resources.getDimension(id));
            id = resources.getIdentifier("num_key_height_portrait_rate", "dimen", packageName);
            int portHeightRate = (int)(resources.getDimension(id));
            
        	// Default portrait ratio 3/5: 255/5 = 51, times 3 gives 153. The division runs first,
        	// so rounding happens before the multiply.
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

        	// Default landscape ratio 2/7, again dividing before multiplying.
        	if( landWidthRate == 0 || landHeightRate == 0 )
        		keyHeight = (sourceKeyWidth/7) <<1;
        	else
        		keyHeight = (sourceKeyWidth/landWidthRate)*landHeightRate;
        }

        // Four key rows plus a top and bottom margin on each: 153*4 + 5*8 = 652 with marginHeight
        // 5.
        keypadHeight = (keyHeight << 2) + (marginHeight << 3);

        // Landscape cap: a screen 1080 high with rate 0 allows 1080*60/100 = 648 pixels. A taller
        // keypad shrinks to that, and keyHeight becomes (648-40)/4 = 152.
        if(!portrait)
        {
        	int id = resources.getIdentifier("rate_landscape_height", "integer", packageName);
            int landscapeRate = resources.getInteger(id);

            if(0!=landscapeRate)
                landscapeRate = screenHeight * landscapeRate;
            else
                landscapeRate = screenHeight * 60;

            landscapeRate /= 100;

            if(keypadHeight > landscapeRate)
            {
                keypadHeight = landscapeRate;
                keyHeight = (keypadHeight - (marginHeight << 3)) / rowCount;
            }
        }

        leftKeypad.setLayoutParams(new LinearLayout.LayoutParams(-1, keypadHeight));
        rightKeypad.setLayoutParams(new LinearLayout.LayoutParams(-1, keypadHeight));

        for(int i=0; i<rowCount; i++)
        {
            for(int j=0; j<colCount; j++)
            {
                // The condition covers rows 0-2 fully and only the two existing cells of row 3, so
                // the null cells are never touched.
                if(i < (rowCount-1) || (rowCount-1) == i && j < 2)
                {
                    LinearLayout.LayoutParams kbp = new LinearLayout.LayoutParams(0, keyHeight);
                    kbp.setMargins(marginWidth, marginHeight, marginWidth, marginHeight);
                    kbp.weight = 1;
                    keyButtons[i][j].setLayoutParams(kbp);
                    keyButtons[i][j].setVisibility(View.VISIBLE);

                    keyImages[i][j].setLayoutParams(kbp);
                    keyImages[i][j].setVisibility(View.VISIBLE);
                }

            }
        }

        // two randomly chosen slots become gaps (10), the rest get the digits 0-9 in order
        digitOrder = new int[keyCount];
        // The array starts as all zeros. The first two shuffle entries mark gaps, then each gap
        // seen raises gapCount and shifts the following digits down. For example, shuffle starting
        // 3, 7 gives 0,1,2,10,3,4,5,10,6,7,8,9.
        int shuffle[] = ScreenMetrics.shuffledIndices(keyCount);
        for(int i = 0; i < 2; i++)
        {
            digitOrder[shuffle[i]] = 10;
        }

        int gapCount = 0;
        for(int i = 0; i < keyCount; i++)
        {
            if(10 == digitOrder[i])
            {
                gapCount++;
            }
            else
            {
                digitOrder[i] = i - gapCount;
            }
        }

        fillKeys();
    }

    /**
     * (i << 2) + j is i*4+j, the slot index fillKeys used; for example, row 1 column 2 reads
     * digitOrder[6]. A gap (10) types nothing. The delete and done keys are not in rows 0-2, so
     * they never match here.
     */
    @Override
    public void onClick(View viewClick)
    {
        for(int i = 0; i < 3; i++)
        {
            for(int j = 0; j < 4; j++)
            {
                if(keyButtons[i][j] == viewClick)
                {
                    int k = digitOrder[(i << 2) + j];

                    if(k < 10)
                    {
                        String s = String.valueOf(k);
                        activity.inputText(s);
                    }
                }
            }
        }
    }
    
}
