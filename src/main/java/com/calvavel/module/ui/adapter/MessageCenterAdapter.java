/*
 * Shows message-center entries, each with an image, time, title, description and an unread marker.
 * The marker is hidden only for entries whose status is "1". The list comes from the constructor
 * and can be replaced through updateData. Null entries collapse to GONE. A tap passes the entry
 * and its bind-time position to OnItemClickListener.
 */
package com.calvavel.module.ui.adapter;

import com.calvavel.module.common.ImageUtil;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ecton.app.R;
import com.calvavel.module.module.MessageEntity;
import com.calvavel.module.ui.activity.MessageActvity;

import java.util.List;

public class MessageCenterAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MessageEntity.ResultObjBean.MsgInfoBean> list;
    private MessageActvity activity;
    private OnItemClickListener mListener;

    public MessageCenterAdapter(Context context, List<MessageEntity.ResultObjBean.MsgInfoBean> lists,OnItemClickListener mListener) {
        this.context = context;
        this.list = lists;
        this.mListener = mListener;
        notifyDataSetChanged();
    }

    public void updateData(List<MessageEntity.ResultObjBean.MsgInfoBean> lists) {
        // A null or empty list is ignored and the old contents stay, but the refresh still runs,
        // so this method cannot clear the list.
        if (lists!=null && lists.size()>0) {
            this.list = lists;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Item views are inflated with the parent's context rather than the stored one.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_message_list, parent, false);
        return new MessageViewHolder(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(MessageEntity.ResultObjBean.MsgInfoBean msgInfoBean, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MessageEntity.ResultObjBean.MsgInfoBean subBean = list.get(position);
        MessageViewHolder viewHolder = (MessageViewHolder) holder;

        // A 1 dp bottom margin is set on every bind, for null entries as well.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.messageLayout.getLayoutParams();
        layoutParams.bottomMargin = padding;
        viewHolder.messageLayout.setLayoutParams(layoutParams);
        if (subBean == null) {
            // A null entry is collapsed rather than skipped, so its slot takes no space.
            viewHolder.messageLayout.setVisibility(View.GONE);
        } else {
            viewHolder.messageLayout.setVisibility(View.VISIBLE);
            // Null fields become "". An empty image URL makes setGlideImg return without loading
            // anything.
            ImageUtil.setGlideImg(viewHolder.imageView, subBean.getImgUrl() == null ? "" : subBean.getImgUrl());
            viewHolder.messageTime.setText(subBean.getContentTime() == null ? "" : subBean.getContentTime());
            viewHolder.messageTitle.setText(subBean.getContentName() == null ? "" : subBean.getContentName());
            viewHolder.messageContent.setText(subBean.getContentDescription() == null ? "" : subBean.getContentDescription());
            // The marker is first made visible because holders are reused. Only a status exactly
            // equal to "1" hides it, so null or any other value shows it.
            viewHolder.rot.setVisibility(View.VISIBLE);
            if("1".equals(subBean.getContentStatus())){
                viewHolder.rot.setVisibility(View.GONE);
            }
            viewHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, taps are ignored.
                    if (mListener!=null) {
                        mListener.onItemClick(subBean,position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    private class MessageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout messageLayout;
        ImageView imageView;
        TextView messageTime, messageTitle, messageContent,rot;

        public MessageViewHolder(View view) {
            super(view);
            messageLayout = view.findViewById(R.id.message_view);
            imageView = view.findViewById(R.id.imageView);
            rot = view.findViewById(R.id.rot);
            messageTime = view.findViewById(R.id.message_time);
            messageTitle = view.findViewById(R.id.message_title);
            messageContent=view.findViewById(R.id.message_content);
        }
    }
}
