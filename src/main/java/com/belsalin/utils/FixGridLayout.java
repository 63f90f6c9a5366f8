/*
 * Lays children out in a grid of fixed cells, left to right and then row by row, with the cell
 * size set through the two setters. onMeasure measures each child to at most one cell and sizes
 * the group from the column count. onLayout then places child i at column i mod columns and row i
 * div columns, counted from the view's own top left.
 */
package com.belsalin.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把子控件按固定大小的格子逐行排列，一行排满后换行
 */
public class FixGridLayout extends ViewGroup {
	private int mCellWidth;
	private int mCellHeight;

	public FixGridLayout(Context context) {
		super(context);
	}

	public void setmCellWidth(int w) {
		mCellWidth = w;
		requestLayout();
	}

	public void setmCellHeight(int h) {
		mCellHeight = h;
		requestLayout();
	}

	private int columns(int width) {
		if (mCellWidth <= 0) {
			return 1;
		}
		// For a 480 pixel width and 100 pixel cells this gives 4 columns; a width narrower than
		// one cell still gives 1.
		return Math.max(1, width / mCellWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.AT_MOST);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.AT_MOST);
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(cellWidthSpec, cellHeightSpec);
		}
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? mCellWidth * count : MeasureSpec.getSize(widthMeasureSpec);
		int columns = columns(width);
		// Ceiling division: 10 children in 4 columns need 3 rows.
		int rows = (count + columns - 1) / columns;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(rows * mCellHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columns = columns(r - l);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = (i % columns) * mCellWidth;
			int top = (i / columns) * mCellHeight;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
