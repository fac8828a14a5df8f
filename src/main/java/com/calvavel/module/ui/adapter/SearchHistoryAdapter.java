/*
 * Shows search history in a RecyclerView, where each entry is either a plain history text or a
 * clear button, chosen by the model's clearTag. getItemViewType maps clearTag to TypeClear or
 * TypeNormal, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row.
 * Taps on a row or on the button go to the one SearchListClickListener with the bound model, so
 * the receiver tells a clear entry apart by its clearTag.
 */
package com.calvavel.module.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.module.SearchHistoryModel;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type ids must differ, because onCreateViewHolder and onBindViewHolder both branch
     * on them.
     */
    final  int TypeNormal = 1;

    final  int TypeClear = 2;

    Context context;
    LayoutInflater inflater;

    List<SearchHistoryModel> list;
    public interface SearchListClickListener{
        void searchClick(SearchHistoryModel data);
    }

    SearchListClickListener listClickListener;

    public SearchHistoryAdapter(Context context, List<SearchHistoryModel> list, SearchListClickListener listClickListener) {
        this.context  = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.listClickListener = listClickListener;
    }

    /**
     * A null or empty list is ignored and the current list is kept, but the rows are still
     * refreshed.
     */
    public void setData(List<SearchHistoryModel> list){
        if(list != null && list.size()>0){
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than TypeClear gets the normal history layout.
        if(viewType == TypeClear){
            viewHolder = new ViewHolderClear(inflater.inflate(R.layout.search_fragment_recycler_item_history_clear,parent,false));
        }
        else {
            viewHolder = new ViewHolderNormal(inflater.inflate(R.layout.search_fragment_recycler_item_history,parent,false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchHistoryModel bean = list.get(position);
        int viewType = this.getItemViewType(position);

        switch (viewType){
            case TypeNormal:
                final ViewHolderNormal vh = (ViewHolderNormal) holder;
                // Concatenating with an empty string shows a null text as the word "null" instead
                // of failing.
                vh.textView.setText("" + bean.text);
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listClickListener != null){
                            // History rows and the clear button use the same callback, and only
                            // the model passed tells them apart.
                            listClickListener.searchClick(bean);
                        }
                    }
                });
                break;
            case TypeClear:
                final ViewHolderClear clearHolder = (ViewHolderClear) holder;
                // Unlike the normal row, the button gets the text directly, so a null text leaves
                // it empty.
                clearHolder.clear_button.setText(bean.text);
                clearHolder.clear_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listClickListener != null){
                            listClickListener.searchClick(bean);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchHistoryModel bean = list.get(position);
        // An entry flagged clearTag becomes the clear button, and all other entries become plain
        // history rows.
        if(bean.clearTag){
            return TypeClear;
        }else {
            return TypeNormal;
        }
    }

    public class ViewHolderNormal extends RecyclerView.ViewHolder {
        TextView textView;
        public ViewHolderNormal(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
        }
    }

    public class ViewHolderClear extends RecyclerView.ViewHolder {

        Button clear_button;

        public ViewHolderClear(View itemView) {
            super(itemView);
            clear_button = itemView.findViewById(R.id.clear_button);
        }
    }
}
