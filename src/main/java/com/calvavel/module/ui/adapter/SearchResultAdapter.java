/*
 * Lists search results as single-line text rows in a RecyclerView, using one view type. A tap on
 * any row is forwarded to the SearchListClickListener given at construction, with that row's
 * SearchResultModel.
 */
package com.calvavel.module.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.module.SearchResultModel;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    LayoutInflater inflater;

    List<SearchResultModel> list;
    public interface SearchListClickListener{
        void searchClick(SearchResultModel data);
    }

    SearchListClickListener listClickListener;

    public SearchResultAdapter(Context context, List<SearchResultModel> list, SearchListClickListener listClickListener) {
        this.context  = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.listClickListener = listClickListener;
    }

    /**
     * A null or empty list is ignored and the current list is kept, but the rows are still
     * refreshed.
     */
    public void setData(List<SearchResultModel> list){
        if(list != null && list.size()>0){
            this.list = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // There is only one row type, so viewType is not checked.
        return new ViewHolderContent(inflater.inflate(R.layout.search_fragment_recycler_item_result_content,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchResultModel bean = list.get(position);
        final ViewHolderContent viewHolderContent = (ViewHolderContent) holder;
        viewHolderContent.textView.setText("" + bean.name);
        viewHolderContent.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listClickListener != null){
                    // The listener is checked at tap time, so a null listener makes taps do
                    // nothing.
                    listClickListener.searchClick(bean);
                }
            }
        });
        // This replaces the text set above, so a null name ends up as empty text rather than the
        // word "null".
        viewHolderContent.textView.setText(bean.name);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolderContent extends RecyclerView.ViewHolder {
        TextView textView;
        public ViewHolderContent(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
        }
    }

}
