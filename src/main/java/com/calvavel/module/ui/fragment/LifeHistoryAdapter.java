/*
 * Lists history entries in a RecyclerView with two row kinds: plain text rows and a clear-button
 * row. getItemViewType chooses the kind for each item from its clearTag. Taps on both kinds call
 * LifeListClickListener.searchClick with the bound model, so the listener tells the two apart by
 * the model itself. setData swaps the backing list and redraws every row.
 */
package com.calvavel.module.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.module.LifeHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class LifeHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<LifeHistoryModel> list;
    LayoutInflater inflater;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    final int TypeNormal = 1;
    final int TypeClear = 2;

    LifeListClickListener listClickListener;

    public LifeHistoryAdapter(Context context, ArrayList<LifeHistoryModel> list, LifeListClickListener listClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps the list reference it is given; the adapter reads from that list directly.
        this.list = list;
        this.listClickListener = listClickListener;

    }

    public void setData(ArrayList<LifeHistoryModel> list) {

        // A null or empty list is ignored and the current rows stay, so setData cannot empty the
        // adapter; notifyDataSetChanged still runs in every case.
        if (list != null && list.size() > 0) {
            this.list = list;
        }

        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        RecyclerView.ViewHolder myViewHolder = null;
        switch (viewType) {

            case TypeClear:
                view = inflater.inflate(R.layout.search_fragment_recycler_item_history_clear, parent, false);
                myViewHolder = new ViewHolderClear(view);
                break;
            // Any view type other than TypeClear gets the normal history row layout.
            default:
                view = inflater.inflate(R.layout.search_fragment_recycler_item_history, parent, false);
                myViewHolder = new ViewHolderNormal(view);
                break;

        }


        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The same bean is captured by the click listener, so a tap reports the model that was
        // bound to this row.
        LifeHistoryModel bean = list.get(position);

        int type = getItemViewType(position);
        switch (type) {
            case TypeNormal:
                ViewHolderNormal normalViewHolder = (ViewHolderNormal) holder;
                normalViewHolder.textView.setText("" + bean.text);
                normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listClickListener != null) {
                            listClickListener.searchClick(bean);
                        }
                    }
                });

                break;

            case TypeClear:
                ViewHolderClear clearViewHolder = (ViewHolderClear) holder;

                clearViewHolder.clear_button.setText(bean.text);
                clearViewHolder.clear_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listClickListener != null) {
                            // The clear row reports through the same searchClick callback as a
                            // normal row.
                            listClickListener.searchClick(bean);
                        }
                    }
                });
                break;

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so neither onBindViewHolder nor getItemViewType reads from
        // it.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows whose clearTag is set get the clear-button layout; all others are normal text rows.
        if (list.get(position).clearTag) {
            return TypeClear;
        }

        return TypeNormal;
    }

    public class ViewHolderClear extends RecyclerView.ViewHolder {

        Button clear_button;

        public ViewHolderClear(View itemView) {
            super(itemView);

            clear_button = itemView.findViewById(R.id.clear_button);
        }
    }


    public class ViewHolderNormal extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolderNormal(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text_view);
        }
    }

    /**
     * Receives the tapped model for both row kinds.
     */
    public interface LifeListClickListener {
        void searchClick(LifeHistoryModel model);
    }


}
