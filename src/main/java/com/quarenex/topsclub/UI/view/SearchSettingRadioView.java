/*
 * Presents a single-choice picker made of a "whole" radio button and a grid of PopupOptions, where
 * the selected entry is marked by setting its showCloseButton flag and refreshing the
 * SearchSelectAdapter. Checking the radio runs setInit, which reports a default item built from
 * radioName and clears every grid mark. Tapping a grid cell runs selectChoice, which unchecks the
 * radio, marks only that cell and reports it. The choices list is held by reference, so
 * setChoiceData must be called before setCache or setEnableAll have anything to act on, and the
 * flags are written into the caller's own item objects.
 */
package com.quarenex.topsclub.UI.view;

import app.ui.support.SearchSelectAdapter;
import app.ui.support.RadioSelectedListener;
import app.ui.support.PopupOptions;
import app.ui.support.TextDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarenex.topsclub.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSettingRadioView extends FrameLayout implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Starts as an empty list handed to the adapter; setChoiceData replaces it with the caller's
	 * list, so the adapter and the owner then share the same item objects.
	 */
	private List<PopupOptions> choices = null;
	private String radioName = "";
	private RadioButton wholeRadio = null;
	private TextView wholeText = null;
	private ExpandableGridView choiceGrid = null;
	
	private SearchSelectAdapter adapter = null;
	private RadioSelectedListener radioListener = null;
	
	public SearchSettingRadioView(Context context) {
		this(context, null);
	}

	public SearchSettingRadioView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchSettingRadioView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.search_setting_radio_view, this, true);
		
		this.choices = new ArrayList<PopupOptions>();
		adapter = new SearchSelectAdapter(context, choices);
		
		wholeText = (TextView)findViewById(R.id.searhc_set_tv_whole);
		wholeRadio = (RadioButton)findViewById(R.id.search_set_radio_whole);
		// Registered before setInit runs, so the first setChecked(true) fires onCheckedChanged and
		// re-enters setInit once; the nested call finds the radio already checked and does not
		// recurse further.
		wholeRadio.setOnCheckedChangeListener(this);
		
		choiceGrid = (ExpandableGridView)findViewById(R.id.search_set_gv_choice);
		choiceGrid.setOnItemClickListener(this);
		choiceGrid.setAdapter(adapter);
		
		setInit();
	}
	
	/**
	 * 라디오 이름으로 기본 선택 항목을 만든다
	 */
	public PopupOptions buildSelectionItem() {
		PopupOptions optionItem = new PopupOptions();
		optionItem.showCloseButton = true;
		// The title is radioName followed by the text that TextDecoder.unscramble returns; until
		// setRadioName is called, radioName still holds its initial value.
		optionItem.title = radioName+TextDecoder.unscramble("");
		optionItem.message = "";
		return optionItem;
	}
	
	public void setInit() {
		wholeRadio.setChecked(true);
		if (radioListener != null) {
			radioListener.onRadioSelected(this, buildSelectionItem());
		}
		
		clearChecked();
	}
	
	public void setCache(PopupOptions item) {
		if (choices == null || choices.size() <= 0) {
			return;
		}

		for (int index = 0; index < choices.size(); index += 1) {
			PopupOptions radioItem = choices.get(index);
			if (radioItem.title.equals(item.title)) {
				radioItem.showCloseButton = true;
				// If the radio was not already checked, checking it fires onCheckedChanged, which
				// runs setInit and resets every showCloseButton flag set in this loop.
				if (radioItem.title.contains(PopupOptions.unscramble(""))) {
					wholeRadio.setChecked(true);
				} else {
					wholeRadio.setChecked(false);
				}
			} else {
				radioItem.showCloseButton = false;
			}
			
			choices.set(index, radioItem);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 사용자가 항목을 선택할 수 있는지를 설정한다
	 * @param enable 활성화 여부
	 */
	public void setEnableAll(boolean enable) {
		choiceGrid.setEnabled(enable);
		wholeRadio.setEnabled(enable);
		wholeText.setEnabled(enable);
		
		setChoicesEnabled(enable);
	}
	
	private void clearChecked() {
		if (choices == null || choices.size() <= 0) {
			return;
		}
		
		for (PopupOptions radioItem : choices) {
			radioItem.showCloseButton = false;
		}
		
		adapter.notifyDataSetChanged();
	}

	/**
	 * Expects position to be a valid index into choices, as the grid's click supplies it; for
	 * position 2 of 4 items, only item 2 ends with showCloseButton true.
	 */
	private void selectChoice(int position) {
		wholeRadio.setChecked(false);
		
		if (choices == null || choices.size() <= 0) {
			return;
		}
		
		for (int index = 0; index < choices.size(); index += 1) {
			PopupOptions radioItem = choices.get(index);
			if (index == position) {
				radioItem.showCloseButton = true;
			} else {
				radioItem.showCloseButton = false;
			}
		}
		
		adapter.notifyDataSetChanged();
		
		if (radioListener != null) {
			radioListener.onRadioSelected(this, choices.get(position));
		}
	}
	
	private void setChoicesEnabled(boolean enable) {
		if (choices == null || choices.size() <= 0) {
			return;
		}
		for (int index = 0; index < choices.size(); index += 1) {
			PopupOptions radioItem = choices.get(index);
			radioItem.visible = enable;
			choices.set(index, radioItem);
		}
		
		adapter.setItems(choices);
	}
	
	public void setChoiceData(List<PopupOptions> choices) {
		this.choices = choices;
		adapter.setItems(this.choices);
	}
	
	public void setOnRadioSelectedListener(RadioSelectedListener listener) {
		this.radioListener = listener;
	}
	
	public void setRadioName(String radioName) {
		this.radioName = radioName;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			setInit();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectChoice(position);
	}
}
