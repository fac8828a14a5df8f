/*
 * Shows one cell of a grid menu: an icon, a title and an optional corner badge image. setChildRect
 * can resize the icon and move the title down using a Rect built by chaining calls. setData fills
 * the cell and records the listener and position. onClick reports a GridType click only when the
 * model has a URL and the position is not negative.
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
import android.widget.TextView;

import com.ecton.app.R;
import com.calvavel.module.common.ImageUtil;
import com.calvavel.module.listener.FloorItemClickListener;
import com.calvavel.module.module.BaseContentModel;
import com.calvavel.module.module.FloorTypeEnum;

public class GridMenuItem extends LinearLayout implements View.OnClickListener {

	private LayoutInflater mInflater = null;
	private BaseContentModel bean;
	private ImageView icon;
	private ImageView topIcon;
	private TextView text;
	private FloorItemClickListener listener;
	/**
	 * -1 blocks click reporting until setData supplies a position of zero or more.
	 */
	private int subPosition = -1;
	private Context mContext;
	
	private View rootView;

	public GridMenuItem(Context context) {
		super(context);
		this.mContext = context;
		initItem();
	}
	
	public GridMenuItem(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initItem();
	}
	
	private void initItem(){
		mInflater = LayoutInflater.from(mContext);
		rootView = mInflater.inflate(R.layout.view_menu_gird_item, this, true);
		this.icon = rootView.findViewById(R.id.item_floor_grid_img);
		this.topIcon = rootView.findViewById(R.id.top_right_icon);
		this.text = rootView.findViewById(R.id.item_floor_grid_text);
		rootView.setOnClickListener(this);
	}

	/**
	 * Only positive values are applied, so a Rect field left at its default of 0 keeps the
	 * inflated size. For example, Rect.instance().image(48, 48) makes the icon 48 by 48 and leaves
	 * the title margin unchanged. Fractions are dropped by the int cast.
	 */
	public void setChildRect(GridMenuItem.Rect rect) {
		if (icon != null && text != null && topIcon != null) {
			if (rect.imgH > 0 && rect.imgW > 0) {
				ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
				iconParams.height = (int) rect.imgH;
				iconParams.width = (int) rect.imgW;
				this.icon.setLayoutParams(iconParams);
			}

			if (rect.textMarginTop > 0) {
				// The cast requires the title's parent layout to give it margin-capable layout
				// params.
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
				layoutParams.topMargin = (int) rect.textMarginTop;
				text.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(bean == null || TextUtils.isEmpty(bean.getUrl())){
			return ;
		}
		if(listener != null && subPosition >= 0) {
			listener.floorClicked(FloorTypeEnum.GridType, bean, subPosition);
		}
	}

	public void setData(BaseContentModel model , FloorItemClickListener listener,int subPosition,int textColor){
		if(model == null){
			this.setVisibility(View.GONE);
			return ;
		}
		this.setVisibility(View.VISIBLE);
		this.bean = model;
		this.listener = listener;
		this.subPosition = subPosition;
		text.setText(model.getTitle()==null?"":model.getTitle());
		// Passing -1 keeps the color from the layout. Since a color int of -1 is opaque white,
		// white cannot be set through this argument.
		if (textColor != -1) {
			try {
				text.setTextColor(textColor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ImageUtil.setGlideImg(icon,model.getImage()==null?"":model.getImage());
		// The badge is loaded as a background. When there is no top image, an empty string is
		// passed in place of null.
		ImageUtil.setGlideBgImg( topIcon, model.getTopImage() != null ? model.getTopImage() : "");
	}

	/**
	 * Holds the sizes for setChildRect. Each field stays 0, which means unchanged, until its
	 * setter is called.
	 */
	public static class Rect {
		float textMarginTop;
		float imgH;
		float imgW;

		public static Rect instance() {
			return new Rect();
		}

		/**
		 * Takes the width first and then the height, and returns this Rect so calls can be
		 * chained.
		 */
		public Rect image(float imgW, float imgH) {
			this.imgW = imgW;
			this.imgH = imgH;
			return this;
		}

		public Rect text(float textMarginTop) {
			this.textMarginTop = textMarginTop;
			return this;
		}

	}
}
