/*
 * Builds LinearLayouts and styled TextViews in code for an Activity. Every create method makes a
 * new view, stores it in mLayout or mTextView and returns it. The fields therefore only ever hold
 * the most recently built view, and the first create call replaces whatever the constructor was
 * given. The three TextView styles differ in text size (15, 13, 11 sp), colour and background. All
 * three share a padding of 5 px and margins of 10 px.
 */
package com.belsalin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsalin.Pharmacy.R;

public class TextViewTools {

	private LinearLayout mLayout;
	private TextView mTextView;
	
	public TextViewTools(LinearLayout mLayout, TextView mTextView) {
		this.mLayout = mLayout;
		this.mTextView = mTextView;
	}
	
	//创建线性布局——纵向
	public LinearLayout createVerticalLL(Activity activity){
		mLayout = new LinearLayout(activity);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		return mLayout;
	}
	
	//创建线性布局——横向
	public LinearLayout createHorizontalLL(Activity activity){
		mLayout = new LinearLayout(activity);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		return mLayout;
	}
	
	//创建字体最大的TextView
	public TextView createFirstTextView(Activity activity, String textValue){
		mTextView = new TextView(activity);
		mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mTextView.setText(textValue);
		mTextView.setTextColor(Color.WHITE);
		mTextView.setTextSize(15);
		
		Drawable drawable = activity.getResources().getDrawable(R.drawable.yellow_button);
		mTextView.setBackgroundDrawable(drawable);
		
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setPadding(5, 5, 5,5);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The margins are pixel values. They take effect once the view is added to a LinearLayout.
		lp.setMargins(10, 10, 10, 10);
		mTextView.setLayoutParams(lp);
		
		return mTextView;
		
	}
	
	//创建第二大字体的TextView
	public TextView createSecondTextView(Activity activity, String textValue){
		mTextView = new TextView(activity);
		mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mTextView.setText(textValue);
		// Unlike the other two styles, this one leaves the text colour at the theme default.
		mTextView.setTextSize(13);
		
		mTextView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.yellow_button));
		
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setPadding(5, 5, 5,5);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 10);
		mTextView.setLayoutParams(lp);
		
		return mTextView;
		
	}
	
	//创建字体最小的TextView
	public TextView createThirdTextView(Activity activity, String textValue){
		mTextView = new TextView(activity);
		mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mTextView.setText(textValue);
		mTextView.setTextSize(11);
		mTextView.setTextColor(Color.GRAY);
		
		// The smallest style uses the gray background in place of the yellow one.
		Drawable drawable = activity.getResources().getDrawable(R.drawable.gray_buttom);
		mTextView.setBackgroundDrawable(drawable);
		
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setPadding(5, 5, 5,5);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(10, 10, 10, 10);
		mTextView.setLayoutParams(lp);
		
		return mTextView;
		
	}
	
	
}
