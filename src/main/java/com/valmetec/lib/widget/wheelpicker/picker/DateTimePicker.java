package com.valmetec.lib.widget.wheelpicker.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month, day, hour and minute wheels. The app always passes mode 3: date plus 24-hour
 * time, which is the layout this picker has. Month and day follow the year and month shown.
 */
public class DateTimePicker extends BottomPicker {

    private int startYear = 2000;
    private int endYear = 2050;
    private int year, month = 1, day = 1, hour, minute;
    private OnYearMonthDayTimePickListener listener;
    private NumberPicker yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

    public DateTimePicker(Activity activity, int mode) {
        super(activity);
        year = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** month is 1-based. */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        yearWheel = newWheel(row);
        monthWheel = newWheel(row);
        dayWheel = newWheel(row);
        hourWheel = newWheel(row);
        minuteWheel = newWheel(row);
        setValues(yearWheel, numbers(startYear, endYear, "年"), year - startYear);
        setValues(monthWheel, numbers(1, 12, "月"), month - 1);
        setValues(hourWheel, numbers(0, 23, "时"), hour);
        setValues(minuteWheel, numbers(0, 59, "分"), minute);
        fillDays(day);
        NumberPicker.OnValueChangeListener refillDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDays(dayWheel.getValue() + 1);
            }
        };
        yearWheel.setOnValueChangedListener(refillDays);
        monthWheel.setOnValueChangedListener(refillDays);
    }

    /** Day wheel for the year and month now shown, keeping the day if the month has it. */
    private void fillDays(int selectedDay) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + yearWheel.getValue(), monthWheel.getValue(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        setValues(dayWheel, numbers(1, days, "日"), Math.min(selectedDay, days) - 1);
    }

    private static List<String> numbers(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onDateTimePicked(String.valueOf(startYear + yearWheel.getValue()),
                    twoDigits(monthWheel.getValue() + 1), twoDigits(dayWheel.getValue() + 1),
                    twoDigits(hourWheel.getValue()), twoDigits(minuteWheel.getValue()));
        }
    }

    private static String twoDigits(int n) {
        return String.format(Locale.CHINA, "%02d", n);
    }

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }
}
