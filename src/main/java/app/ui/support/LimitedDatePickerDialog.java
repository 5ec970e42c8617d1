/*
 * Date picker dialog that keeps the chosen date between a minimum and a maximum, snapping back to
 * the crossed bound. show hides an inner picker view found by reflection, and showWithoutTitle
 * hides the title instead. Both call super.show first, because the dialog's views exist only once
 * it is shown. Months start at 0, as in DatePickerDialog.
 */
package app.ui.support;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.lang.reflect.Field;

public class LimitedDatePickerDialog extends DatePickerDialog {

	private int minMonth;
	private int minYear;
	private int minDay;

	public int maxDay;
	public int maxYear;
	public int maxMonth;

	public LimitedDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {

		super(context, callBack, year, monthOfYear, dayOfMonth);

		this.minYear = minYear;
		this.minMonth = minMonth;
		this.minDay = minDay;

		this.maxYear = maxYear;
		this.maxMonth = maxMonth;
		this.maxDay = maxDay;

	}

	@Override
	public void show() {

		super.show();

		hidePickerField();

	}

	public void showWithoutTitle() {

		super.show();

		hideTitleView(DeviceInfo.xorDecode(""));

	}

	private void hideTitleView(String mode) {

		String targetResName = VersionInfo.decode("");
		String extraResName = DeviceInfo.xorDecode("");
		String extraResName2 = VersionInfo.decode("");
		// With no type or package given, getIdentifier needs a full resource name and returns 0
		// when none matches. That is why only a nonzero id is looked up.
		int targetId = getContext().getResources().getIdentifier(targetResName, null, null);
		int extraId = getContext().getResources().getIdentifier(extraResName, null, null);
		int extraId2 = getContext().getResources().getIdentifier(extraResName2, null, null);
		View extraView = findViewById(extraId);
		View extraView2 = findViewById(extraId2);

		if (targetId != 0) {
			View titleView = findViewById(targetId);
			if (titleView != null && mode.equals("")) {
				titleView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Depth-first search in child order. Returns the first DatePicker found, or null.
	 */
	private DatePicker findDatePicker(ViewGroup group) {

		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	// Hides the picker's inner view whose field has the given name, via reflection.
	private void hidePickerField() {
		final DatePicker datePicker = this.findDatePicker((ViewGroup)this.getWindow().getDecorView());
		try {
			// getDeclaredFields lists only the fields declared on the picker's own runtime class,
			// not inherited ones.
			for (final Field field : datePicker.getClass().getDeclaredFields()) {
				AppLog.logDebug(String.valueOf(VersionInfo.decode("")) + field.getName());
				if (!field.getName().equals(PickerStrings.decodeString(""))) {
					continue;
				}
				field.setAccessible(true);
				new Object();
				((View)field.get(datePicker)).setVisibility(View.GONE);
			}
		}
		catch (IllegalArgumentException ex) {
			// A reflection error stops the loop and is only printed, and the dialog stays shown.
			ex.printStackTrace();
		}
		catch (IllegalAccessException ex2) {
			ex2.printStackTrace();
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		super.onDateChanged(view, year, monthOfYear, dayOfMonth);

		// Dates compare as year, then month, then day. With a maximum of 2020/11/31, picking
		// 2021/0/5 passes the year test and snaps to the maximum. Picking 2020/11/15 passes no
		// test and is kept.
		if (year > maxYear || (monthOfYear > maxMonth && year == maxYear) || (dayOfMonth > maxDay && year == maxYear && monthOfYear == maxMonth)) {

			view.updateDate(maxYear, maxMonth, maxDay);

		} else if (year < minYear || (monthOfYear < minMonth && year == minYear) || (dayOfMonth < minDay && year == minYear && monthOfYear == minMonth)) {

			// Example: with a minimum of 2000/5/10, picking 2000/5/3 has the same year and month
			// but a smaller day, so the minimum is set.
			view.updateDate(minYear, minMonth, minDay);

		}

	}

}
