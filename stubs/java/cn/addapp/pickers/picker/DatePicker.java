// Stand-in for the addapp AndroidPicker library (cn.addapp.pickers); no registry serves it.
// Picks a year, month and day between a start and an end date on three wheels (NumberPicker).
// The values are handed out as strings, month and day with two digits ("2000", "08", "05").
// Turning a wheel tells the OnWheelListener; 确定 tells the OnYearMonthDayPickListener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends ConfirmPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    /** index is the position of the new value on its wheel (0 = the wheel's first value). */
    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int year, month, day;
    private int topPadding;
    private boolean weightEnable;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /** A date outside the range is moved to the nearest end of it when the picker is shown. */
    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** Space above the wheels, in dp. */
    public void setTopPadding(int padding) {
        topPadding = padding;
    }

    /** true: the three wheels share the width equally; false: each is as wide as its values. */
    public void setWeightEnable(boolean enable) {
        weightEnable = enable;
    }

    /** NumberPicker draws its selection lines in the theme's colour; there is no colour to set. */
    public void setLineColor(int color) {
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return twoDigits(month);
    }

    public String getSelectedDay() {
        return twoDigits(day);
    }

    @Override
    protected View makeCenterView() {
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setPadding(0, dp(topPadding), 0, 0);
        NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return twoDigits(value);
            }
        };
        yearWheel = new NumberPicker(activity);
        monthWheel = new NumberPicker(activity);
        monthWheel.setFormatter(formatter);
        dayWheel = new NumberPicker(activity);
        dayWheel.setFormatter(formatter);
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(wheel, weightEnable
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        year = Math.max(startYear, Math.min(year, endYear));
        yearWheel.setMinValue(startYear);
        yearWheel.setMaxValue(endYear);
        yearWheel.setValue(year);
        yearWheel.setWrapSelectorWheel(canLoop);
        updateMonthAndDay();

        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
                year = newValue;
                updateMonthAndDay();
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(year - startYear, getSelectedYear());
                }
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
                month = newValue;
                updateMonthAndDay();
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(month - monthWheel.getMinValue(), getSelectedMonth());
                }
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
                day = newValue;
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(day - dayWheel.getMinValue(), getSelectedDay());
                }
            }
        });
        return wheels;
    }

    /** Fits the month and day wheels to the selected year and month, inside the range. */
    private void updateMonthAndDay() {
        int minMonth = year == startYear ? startMonth : 1;
        int maxMonth = year == endYear ? endMonth : 12;
        month = Math.max(minMonth, Math.min(month, maxMonth));
        setRange(monthWheel, minMonth, maxMonth, month);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int minDay = year == startYear && month == startMonth ? startDay : 1;
        int maxDay = year == endYear && month == endMonth ? endDay : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(minDay, Math.min(day, maxDay));
        setRange(dayWheel, minDay, maxDay, day);
    }

    private void setRange(NumberPicker wheel, int min, int max, int value) {
        // The minimum is lowered first so that the new maximum is never below it.
        wheel.setMinValue(Math.min(min, wheel.getMinValue()));
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(canLoop);
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
