/*
 * Shows a two-tab header inflated from a layout. Each tab click passes that tab's fixed title to
 * the listener, then gives the clicked tab white text and its highlighted background and gives the
 * other tab black text and its plain background.
 */
package com.quanelix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelix.app.R;

public class ShareHeadView extends LinearLayout {
	private TextView new_dynamic,hot_topic;
	private OnTouchingChangedListener mListener;
	private Context mContext;
	public interface OnTouchingChangedListener {  
		public void onTouchinged(String title) ;  
		}  
	public ShareHeadView(Context context) {
		super(context);
		initView(context);
		setListener();
	}

	public ShareHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		setListener();
	}

	private void initView(Context context) {

		mContext = context;
		// Inflated without a parent, so explicit full-width, wrap-height params are set before it
		// is added.
		LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.share_head_image_top, null);
		view.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		new_dynamic = (TextView)view.findViewById(R.id.new_dynamic); 
		hot_topic = (TextView)view.findViewById(R.id.hot_topic);					
		addView(view);
	
	}
	 /**
	  * Must be set before either tab is clicked, because both click handlers call the listener
	  * without checking it.
	  */
	 public void setOnTouchingChangedListener( OnTouchingChangedListener listener) { 
		 mListener = listener; 
		 } 
	
	/**
	 * Both constructors call this after initView, because the two tabs must already be found.
	 */
	public void setListener(){
		
		new_dynamic.setOnClickListener(new OnClickListener() {
	            /** 
	             * 描述：功能描述：实现了 android.view.View.OnClickListener 接口的成员方法。 
	             * @param v android.view.View 
	             */  
	            @Override 
	            public void onClick(View v) { 
	            	// The listener is notified before the colours change, with the same literal
	            	// title on every click of this tab.
	            	mListener.onTouchinged("最新");
	            	new_dynamic.setTextColor(mContext.getResources().getColor(R.color.white));
	            	new_dynamic.setBackgroundResource(R.drawable.bg_load_left_orangel);
	            	hot_topic.setTextColor(mContext.getResources().getColor(R.color.black));
	            	hot_topic.setBackgroundResource(R.drawable.bg_load_right_white);
	            } 
	    });
		
		hot_topic.setOnClickListener(new OnClickListener() {
            /** 
             * 描述：功能描述：实现了 android.view.View.OnClickListener 接口的成员方法。 
             * @param v android.view.View 
             */  
            @Override 
            public void onClick(View v) { 
            	
            	// Mirrors the first handler with the colours and backgrounds swapped.
            	mListener.onTouchinged("热门");
            	new_dynamic.setTextColor(mContext.getResources().getColor(R.color.black));
            	new_dynamic.setBackgroundResource(R.drawable.bg_load_left_white);
            	hot_topic.setTextColor(mContext.getResources().getColor(R.color.white));
            	hot_topic.setBackgroundResource(R.drawable.bg_load_right_orangel);
            } 
    });
		
	
	}
}
