/*
 * Lays out one card of a horizontally scrolling discover row: a square image, a title and a
 * subtitle styled as a button, sized so that three cards fit across the screen. The constructors
 * inflate the layout and fix the sizes once. setData fills the card from a content model and
 * records the click listener. onClick passes the model and its position to that listener only when
 * the model has a URL.
 */
package com.calvavel.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ecton.app.R;
import com.calvavel.module.MainApplication;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.listener.FloorItemClickListener;
import com.calvavel.module.module.BaseContentModel;
import com.calvavel.module.module.FloorTypeEnum;

public class DiscoverScrollCardItemView extends RelativeLayout implements View.OnClickListener {

	private LayoutInflater mInflater = null;
	private BaseContentModel bean;
	private ImageView imageView;
	private TextView title,subTitle;
	private FloorItemClickListener listener;
	/**
	 * Starts at -1 so that a click before setData, or with a model whose subPosition is negative,
	 * never reaches the listener.
	 */
	private int subPosition = -1;
	private Context mContext;
	private LinearLayout card_linear_layout;
	private View rootView;
	/**
	 * Divides the screen width in initItem. It is read once during construction, so changing it
	 * later does not resize an existing card.
	 */
	private int countInScreenWidth = 3;

	public DiscoverScrollCardItemView(Context context) {
		super(context);
		this.mContext = context;
		initItem();
	}

	public DiscoverScrollCardItemView(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initItem();
	}

	private void initItem(){
		mInflater = LayoutInflater.from(mContext);
		rootView = mInflater.inflate(R.layout.view_discover_scroll_card_item, this, true);
		this.imageView = rootView.findViewById(R.id.image);
		this.title = rootView.findViewById(R.id.title);
		this.subTitle = rootView.findViewById(R.id.subTitle);
		this.card_linear_layout = rootView.findViewById(R.id.card_linear_layout);
		rootView.setOnClickListener(this);
		// Integer division drops any remainder: a 1080 px screen gives a 360 px card, and a 1081
		// px screen also gives 360.
		int itemWidth = MainApplication.getIns().getScreenWidth() / countInScreenWidth;
		ViewGroup.LayoutParams cardParams = this.card_linear_layout.getLayoutParams();
		cardParams.width = itemWidth;
		this.card_linear_layout.setLayoutParams(cardParams);

		ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
		// Takes the image margin off both sides so the image fits inside the card. With a 360 px
		// card and a 10 px margin the image is 340 px wide, and the next line makes it 340 px
		// tall.
		layoutParams.width = itemWidth - getContext().getResources().getDimensionPixelSize(R.dimen.default_discover_scrollcard_img_margin) * 2;
		layoutParams.height = layoutParams.width;
		this.imageView.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		// A card without a URL takes no action, which matches the disabled style that setData
		// gives its subtitle.
		if(bean == null || TextUtils.isEmpty(bean.getUrl())){
			return ;
		}
		if(listener != null && subPosition >= 0) {
			listener.floorClicked(FloorTypeEnum.DiscoverType_ScrollCard, bean, subPosition);
		}
	}

	public void setData(BaseContentModel model , FloorItemClickListener listener){
		if(model == null){
			this.setVisibility(View.GONE);
			return ;
		}
		this.setVisibility(View.VISIBLE);
		this.bean = model;
		this.listener = listener;
		// The position comes from the model, not from the caller, so the model must carry it for
		// clicks to be reported.
		subPosition = model.subPosition;
		title.setText(model.getTitle()==null?"":model.getTitle());
		subTitle.setText(model.getSubTitle1()==null?"":model.getSubTitle1());
		// Shows the logo first so a reused card does not keep the previous image while Glide loads
		// the new one.
		imageView.setImageResource(R.drawable.app_logo);
		ImageUtil.setGlideImg(imageView,model.getImage()!=null?model.getImage():"");
		// The subtitle's look shows whether the card can be clicked: gray and disabled when there
		// is no URL, highlighted when onClick will forward the click.
		if(model == null || TextUtils.isEmpty(model.getUrl())){
			subTitle.setBackgroundResource(R.drawable.discover_disable_btn);
			subTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.color_bbbbbb));
		}else{
			subTitle.setBackgroundResource(R.drawable.discover_highlighted_btn);
			subTitle.setTextColor(ContextCompat.getColor(getContext(),R.color.color_f46264));
		}
	}
}
