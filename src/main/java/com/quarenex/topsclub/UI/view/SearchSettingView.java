/*
 * Combines a SearchSettingRadioView with a second grid that shows the current selection, which is
 * held in cachedData and drawn by selectAdapter. The radio, completion-button and toggle listeners
 * are separate classes that receive this view. They are built in field initializers, before the
 * constructor body runs, and static accessors expose openListener, selectAdapter, toggle and
 * cachedData to code outside the class. The constructor seeds cachedData with the radio view's
 * default item so the selection grid starts with one entry, and setCache later swaps in a caller's
 * list and pushes its first item to the radio view.
 */
package com.quarenex.topsclub.UI.view;

import app.ui.support.VisibilityListener;
import app.ui.support.SearchSettingRadioListener;
import app.ui.support.ChoiceCompletionListener;
import app.ui.support.RadioSelectedListener;
import app.ui.support.PopupOptions;
import app.ui.support.ChoiceCheckedListener;
import app.ui.support.SearchSelectAdapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quarenex.topsclub.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSettingView extends FrameLayout {

	private TextView titleText = null;
	private ExpandableGridView selectGrid = null;
	private Button completionButton = null;
	private ToggleButton toggle = null;
	
	private SearchSettingRadioView radioView = null;
	
	private List<PopupOptions> choiceData = null;
	private List<PopupOptions> cachedData = null;
	private SearchSelectAdapter selectAdapter = null;
	private VisibilityListener openListener = null;
	
	private RadioSelectedListener radioListener = new SearchSettingRadioListener( this );
	private OnClickListener completionClickListener = new ChoiceCompletionListener( this );
	private CompoundButton.OnCheckedChangeListener toggleListener = new ChoiceCheckedListener( this );
	
	// 외부 리스너 클래스에서 내부 상태에 접근하기 위한 메서드
	public static VisibilityListener openListenerOf( SearchSettingView view ) {
		return view.openListener;
	}

	public static SearchSelectAdapter selectAdapterOf( SearchSettingView view ) {
		return view.selectAdapter;
	}

	public static ToggleButton toggleOf( SearchSettingView view ) {
		return view.toggle;
	}

	public static List cachedDataOf( SearchSettingView view ) {
		return view.cachedData;
	}
	
	public SearchSettingView(Context context) {
		this(context, null);
	}

	public SearchSettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater inflater = LayoutInflater.from( context );
		inflater.inflate( R.layout.search_setting_view, this, true );
		
		titleText = (TextView)findViewById( R.id.search_set_tv_title );
		radioView = (SearchSettingRadioView)findViewById( R.id.search_set_rv01 );
		radioView.setOnRadioSelectedListener( radioListener );
		
		selectGrid = (ExpandableGridView)findViewById( R.id.search_set_gv_select );
		completionButton = (Button)findViewById( R.id.search_set_btn_choice_completion );
		completionButton.setOnClickListener( completionClickListener );
		toggle = (ToggleButton)findViewById(R.id.search_set_toggle);
		toggle.setOnCheckedChangeListener(toggleListener);
		
		// 기본 값을 만들어줌
		cachedData = new ArrayList<PopupOptions>();
		cachedData.add( radioView.buildSelectionItem() );
		
		selectAdapter = new SearchSelectAdapter( getContext(), cachedData );
		selectGrid.setAdapter(selectAdapter);
		
		TypedArray attrArr = context.obtainStyledAttributes( attrs, R.styleable.SearchSettingView );
		// Reads the title from the SearchSettingView styleable at index 1, and recycle must come
		// after the read. A missing attribute leaves the layout's own title text in place.
		String titleAttr = attrArr.getString( 1 );
		attrArr.recycle();
		
		if ( titleAttr != null ) {
			titleText.setText( titleAttr );
		}
	}
	
	public void setOnOpenChangedListener( VisibilityListener changeListener ) {
		this.openListener = changeListener;
	}

	public void setToggle(boolean status) {
		toggle.setChecked(status);
	}
	
	/**
	 * Walks the whole list and keeps overwriting label, so it returns the title of the last item;
	 * it returns null when cachedData is null or empty.
	 */
	public String getLastLabel () {
		String label = null;
		if ( cachedData != null ) {
			for ( PopupOptions opt : cachedData ) {
				label = opt.getTitle();
			}
		}
		return label;
	}
	
	public void setChoiceDataList( List<PopupOptions> choiceData ) {
		this.choiceData = choiceData;
		// The same list object goes to the radio view, which writes its selection flags and
		// visible field into these items in place.
		radioView.setChoiceData(this.choiceData);
	}
	
	public void setCache(List<PopupOptions> cached) {
		if ( cached == null || cached.size() <= 0 ) {
			return;
		}
		
		// Keeps the caller's list itself rather than a copy, so later changes through
		// getCachedData or cachedDataOf affect that list; a null or empty list returns early and
		// leaves the current cache untouched.
		cachedData = cached;
		
		radioView.setCache( cached.get( 0 ) );
		selectAdapter.setItems( cached );
	}

	public List<PopupOptions> getCachedData() {
		return cachedData;
	}
	
}
