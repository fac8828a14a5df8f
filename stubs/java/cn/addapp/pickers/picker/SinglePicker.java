// Stand-in for the addapp AndroidPicker library (cn.addapp.pickers); no registry serves it.
// Picks one item of a list: tapping a row selects it, 确定 reports the selected row to the
// OnItemPickListener (nothing is reported when the list is empty), 取消 closes without a report.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;

/**
 * The items are shown as a plain ListView of up to five 44 dp rows, not as the library's wheel, so
 * canLoop from the base class has no effect here. Row colours follow selectedIndex, which a tap
 * changes and onSubmit reads.
 */
public class SinglePicker<T> extends ConfirmPicker {
    private static final int VISIBLE_ROWS = 5;
    private static final int ROW_HEIGHT = 44;

    private final T[] items;
    private int selectedIndex;
    private int selectedTextColor = 0xFF0288CE;
    private int unSelectedTextColor = 0xFFBBBBBB;
    private LineConfig lineConfig = new LineConfig();
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, T[] items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
    }

    public void setLineConfig(LineConfig config) {
        lineConfig = config;
    }

    /** Width of the list in dp. */
    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        // An index outside the list selects the nearest end.
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.length - 1));
        final ListView list = new ListView(activity);
        list.setDivider(new ColorDrawable(lineConfig.getColorWithAlpha()));
        list.setDividerHeight(1);
        list.setAdapter(new ArrayAdapter<T>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView != null ? (TextView) convertView : new TextView(activity);
                row.setText(String.valueOf(getItem(position)));
                row.setGravity(Gravity.CENTER);
                row.setMinHeight(dp(ROW_HEIGHT));
                row.setTextColor(position == selectedIndex ? selectedTextColor : unSelectedTextColor);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
            }
        });
        list.setSelection(selectedIndex);

        FrameLayout frame = new FrameLayout(activity);
        int width = itemWidth == ViewGroup.LayoutParams.MATCH_PARENT ? itemWidth : dp(itemWidth);
        int height = dp(ROW_HEIGHT) * Math.max(1, Math.min(items.length, VISIBLE_ROWS));
        frame.addView(list, new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL));
        return frame;
    }

    @Override
    protected void onSubmit() {
        if (items.length > 0 && onItemPickListener != null) {
            onItemPickListener.onItemPicked(selectedIndex, items[selectedIndex]);
        }
    }
}
