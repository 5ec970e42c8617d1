package app.ui.support;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.lang.reflect.Field;

public class LimitedDatePickerDialog extends DatePickerDialog
{
    private int beginDay;
    private int beginMonth;
    private int beginYear;
    public int endDay;
    public int endMonth;
    public int endYear;

    public LimitedDatePickerDialog(final Context context, final OnDateSetListener onDateSetListener, final int n, final int n2, final int n3, final int beginYear, final int beginMonth, final int beginDay, final int endYear, final int endMonth, final int endDay) {
        super(context, onDateSetListener, n, n2, n3);
        this.beginDay = beginDay;
        this.beginMonth = beginMonth;
        this.beginYear = beginYear;
        this.endDay = endDay;
        this.endMonth = endMonth;
        this.endYear = endYear;
    }

    private DatePicker findDatePicker(final ViewGroup viewGroup) {
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                final View child = viewGroup.getChildAt(i);
                if (!(child instanceof DatePicker)) {
                    if (!(child instanceof ViewGroup)) {
                        continue;
                    }
                    final DatePicker datePicker = this.findDatePicker((ViewGroup)child);
                    if (datePicker == null) {
                        continue;
                    }
                    return datePicker;
                }
                else {
                    return (DatePicker)child;
                }
            }
        }
        return null;
    }

    // Hides the picker's inner view whose field has the given name, via reflection.
    private void hidePickerField() {
        final DatePicker datePicker = this.findDatePicker((ViewGroup)this.getWindow().getDecorView());
        try {
            for (final Field field : datePicker.getClass().getDeclaredFields()) {
                AppLog.logDebug(String.valueOf(ShopInfo2.decode("")) + field.getName());
                if (!field.getName().equals(PickerStrings.decodeString(""))) {
                    continue;
                }
                field.setAccessible(true);
                new Object();
                ((View)field.get(datePicker)).setVisibility(8);
            }
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        catch (IllegalAccessException ex2) {
            ex2.printStackTrace();
        }
    }

    // Keeps the chosen date between the begin and end dates.
    @Override
    public void onDateChanged(final DatePicker datePicker, final int n, final int n2, final int n3) {
        super.onDateChanged(datePicker, n, n2, n3);
        if (n <= this.endYear && (n2 <= this.endMonth || n != this.endYear) && (n3 <= this.endDay || n != this.endYear || n2 != this.endMonth)) {
            if (n < this.beginYear || (n2 < this.beginMonth && n == this.beginYear) || (n3 < this.beginDay && n == this.beginYear && n2 == this.beginMonth)) {
                datePicker.updateDate(this.beginYear, this.beginMonth, this.beginDay);
            }
            return;
        }
        datePicker.updateDate(this.endYear, this.endMonth, this.endDay);
    }

    @Override
    public void show() {
        super.show();
        this.hidePickerField();
    }
}
