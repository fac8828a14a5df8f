/*
 * Renders rows of the "mine" list, each with an icon, title, optional arrow, optional coloured
 * right label and optional right-hand value. Section headers after the first row get a 10 dp top
 * gap, the last row gets a 10 dp bottom gap, and other rows may show a split line. A row tap calls
 * mineFloorClick with false, and a tap on the label calls it with true.
 */
package com.calvavel.module.ui.adapter;

import com.calvavel.module.common.ImageUtil;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.common.StaticParam;
import com.calvavel.module.common.Utils;
import com.calvavel.module.module.MineListModel;

import java.util.List;

public class MineFloorAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MineListModel> list = null;
    OnItemClickListener listener;

    public MineFloorAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<MineListModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LeftViewHolder(inflater.inflate(R.layout.recycler_item_mine, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Runs only for positions below getItemCount, so the list is non-null here.
        final MineListModel subBean = list.get(position);
        LeftViewHolder viewHolder = (LeftViewHolder) holder;

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();

        // Margins and the split line are reset first because holders are reused, so a row recycled
        // from a header would otherwise keep its top gap.
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        viewHolder.split_line.setVisibility(View.GONE);

        // The first row never shows a line or a top gap, even if it is a section header.
        if (position == 0) {
            viewHolder.split_line.setVisibility(View.GONE);
        } else {
            // A header gets the top gap and no line. A non-header shows the line only when
            // splitLine is set.
            if (subBean.isSectionHeader) {
                viewHolder.split_line.setVisibility(View.GONE);
                layoutParams.topMargin = padding;
            } else {
                if (subBean.splitLine) {
                    viewHolder.split_line.setVisibility(View.VISIBLE);
                }
            }
        }

        // Checked separately, so a header that is also the last row gets both the top and the
        // bottom gap.
        if (position == list.size() - 1) {
            layoutParams.bottomMargin = padding;
        }
        viewHolder.itemView.setLayoutParams(layoutParams);

        //标题
        viewHolder.title.setText(subBean.title);

        //icon
        ImageUtil.setGlideImg(viewHolder.icon, subBean.imageUrl);

        //right箭头
        if ("0".equals(subBean.editEnable)) {
            // The arrow shows only when editEnable equals "0". Null or any other value hides it.
            viewHolder.arrIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrIcon.setVisibility(View.GONE);
        }

        //right标签
        if (!TextUtils.isEmpty(subBean.labelName)) {
            // The label is shown only for non-empty text, and only shown labels get a click
            // listener.
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setText(subBean.labelName);

            if (!TextUtils.isEmpty(subBean.labelColor)) {
                try {
                    // parseColor throws on an unknown string, for example "red1". The error is
                    // printed and the label keeps the text colour and background from its previous
                    // bind.
                    int color = Color.parseColor(subBean.labelColor);
                    viewHolder.label.setTextColor(color);
                    // The parsed colour is used both for the text and as an argument to the
                    // background drawable, together with the one_dp and two_dp dimension values.
                    viewHolder.label.setBackgroundDrawable(Utils.generateGradientDrawable(context.getResources().getDimensionPixelSize(R.dimen.one_dp), color, context.getResources().getDimensionPixelSize(R.dimen.two_dp)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            viewHolder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.mineFloorClick(subBean, true);
                    }
                }
            });
        } else {
            viewHolder.label.setVisibility(View.GONE);
        }

        //右边值
        if (!TextUtils.isEmpty(subBean.subtitle1)) {
            viewHolder.label_value.setVisibility(View.VISIBLE);
            // When cache is set, the placeholder is shown instead of subtitle1, but only if
            // subtitle1 is non-empty; otherwise the value is hidden.
            if (subBean.cache) {
                viewHolder.label_value.setText(StaticParam.DefaultValuePlaceholder);
            } else {
                viewHolder.label_value.setText(subBean.subtitle1);
            }
        } else {
            viewHolder.label_value.setVisibility(View.GONE);
        }

        // The whole-row tap passes false, which tells it apart from the label tap above.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.mineFloorClick(subBean, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void mineFloorClick(MineListModel model, boolean isRightLabelClick);
    }

    class LeftViewHolder extends RecyclerView.ViewHolder {
        TextView split_line;
        ImageView icon, arrIcon;
        TextView title, label, label_value;


        public LeftViewHolder(View view) {
            super(view);

            split_line = view.findViewById(R.id.split_line);
            icon = view.findViewById(R.id.icon);
            arrIcon = view.findViewById(R.id.arrIcon);
            title = view.findViewById(R.id.title);
            label = view.findViewById(R.id.label);
            label_value = view.findViewById(R.id.label_value);
        }
    }
}
