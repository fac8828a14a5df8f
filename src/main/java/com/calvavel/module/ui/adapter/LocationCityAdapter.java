/*
 * Lists cities in three columns, one name per cell with spaces removed. Data arrives through
 * setData, which replaces the list and redraws every item; until then the count is 0. A tap passes
 * the city and its bind-time position to OnItemClickListener.
 */
package com.calvavel.module.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.module.City;

import java.util.List;

public class LocationCityAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<City> list = null;
    private OnItemClickListener navigationClickListener;

    public LocationCityAdapter(Context context, OnItemClickListener navigationClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.navigationClickListener = navigationClickListener;
    }

    /**
     * Replaces the list reference and triggers a full refresh rather than per-item updates.
     */
    public void setData(List<City> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LeftViewHolder(inflater.inflate(R.layout.recycler_location_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs only for positions below getItemCount, so the list is non-null here.
        final City subBean = list.get(position);
        LeftViewHolder viewHolder = (LeftViewHolder) holder;

        //城市名称
        String name = subBean.name;
        if (name != null) {
            // Only ASCII spaces are removed, so "New York" shows as "NewYork". A null name shows
            // as empty text.
            name = name.replaceAll(" ", "");
        } else {
            name = "";
        }
        viewHolder.city_tv.setText(name);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, taps are ignored.
                if (navigationClickListener != null) {
                    navigationClickListener.onNavigationClick(subBean, position);
                }
            }
        });

        // This 19 dp value is the total gutter, split across neighbouring cells below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, context.getResources().getDisplayMetrics());
        // The cast requires the parent layout to give items margin-capable layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();

        // 每行3列，按列设置左右间距
        int column = position % 3;
        // Left cells get 0 on the left and half the gutter on the right, middle cells a quarter on
        // each side, and right cells half on the left. At density 2 the padding is 38, so the
        // margins are 0/19, 9/9 and 19/0, and both inner gaps come to 28 px.
        if (column == 0) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = padding / 2;
        } else if (column == 1) {
            layoutParams.leftMargin = padding / 4;
            layoutParams.rightMargin = padding / 4;
        } else {
            layoutParams.leftMargin = padding / 2;
            layoutParams.rightMargin = 0;
        }
        viewHolder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Receives the bound city and the position it had when bound.
     */
    public interface OnItemClickListener {
        void onNavigationClick(City subBean, int position);
    }

    class LeftViewHolder extends RecyclerView.ViewHolder {
        private TextView city_tv;

        public LeftViewHolder(View view) {
            super(view);
            city_tv = view.findViewById(R.id.city_tv);
        }
    }
}
