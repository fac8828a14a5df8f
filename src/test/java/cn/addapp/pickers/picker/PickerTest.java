package cn.addapp.pickers.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.addapp.pickers.listeners.OnItemPickListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static <V extends View> List<V> find(View root, Class<V> type, List<V> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup && !(root instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static void click(Dialog dialog, String label) {
        for (TextView view : find(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            if (label.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void singlePickerReportsSelectedItemOnSubmitOnly() {
        final List<Object> picked = new ArrayList<>();
        OnItemPickListener<String> listener = new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                picked.add(index);
                picked.add(item);
            }
        };
        SinglePicker<String> picker = new SinglePicker<>(activity, new String[]{"男", "女", "保密"});
        picker.setSelectedIndex(2);
        picker.setOnItemPickListener(listener);

        picker.show();
        click(ShadowDialog.getLatestDialog(), "取消");
        assertTrue(picked.isEmpty());

        picker.show();
        click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(Arrays.<Object>asList(2, "保密"), picked);

        picked.clear();
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0).performItemClick(null, 0, 0);
        click(dialog, "确定");
        assertEquals(Arrays.<Object>asList(0, "男"), picked);
        assertFalse(dialog.isShowing());

        // An empty list (the occupation picker outside Chinese locales) reports nothing.
        picked.clear();
        SinglePicker<String> empty = new SinglePicker<>(activity, new String[0]);
        empty.setSelectedIndex(2);
        empty.setOnItemPickListener(listener);
        empty.show();
        click(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(picked.isEmpty());
    }

    @Test
    public void datePickerStaysInRangeAndReportsTwoDigitParts() {
        final List<String> events = new ArrayList<>();
        final DatePicker picker = new DatePicker(activity);
        picker.setRangeStart(1945, 8, 29);
        picker.setRangeEnd(2020, 2, 10);
        picker.setSelectedItem(2024, 5, 5);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                events.add(year + "-" + month + "-" + day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                events.add("year " + index + " " + year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                events.add("month " + index + " " + month);
            }

            @Override
            public void onDayWheeled(int index, String day) {
                events.add("day " + index + " " + day);
            }
        });
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = find(dialog.getWindow().getDecorView(), NumberPicker.class, new ArrayList<NumberPicker>());
        assertEquals(2020, wheels.get(0).getValue());
        assertEquals(2, wheels.get(1).getMaxValue());

        // The user turns the year wheel to the first year: month and day move into the range.
        wheels.get(0).setValue(1945);
        shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), 2020, 1945);
        assertEquals(8, wheels.get(1).getMinValue());
        wheels.get(2).setValue(30);
        shadowOf(wheels.get(2)).getOnValueChangeListener().onValueChange(wheels.get(2), 29, 30);
        click(dialog, "确定");

        assertEquals(Arrays.asList("year 0 1945-08-29", "day 1 30", "1945-08-30"), events);
    }
}
