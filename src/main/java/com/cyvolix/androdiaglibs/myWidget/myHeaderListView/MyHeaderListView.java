package com.cyvolix.androdiaglibs.myWidget.myHeaderListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the title of the section at the top of the list drawn over the rows. When
 * the next section comes up, its first row pushes the title up and fades it out.
 * No header or footer row is added: list positions are the adapter's positions.
 */
public class MyHeaderListView extends ListView implements AbsListView.OnScrollListener {

	private View mHeaderView;
	private boolean headerOn = false;
	private boolean mHeaderViewVisible = false;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private MyHeaderListAdapter adapter;

	public MyHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		// The fading edge would show through the header.
		if (mHeaderView != null)
			setFadingEdgeLength(0);
		requestLayout();
	}

	public void setHeaderOn(boolean on) {
		headerOn = on;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter instanceof MyHeaderListAdapter ? (MyHeaderListAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * Shows the header over the first visible row, pushed up by the next section's first row.
	 */
	private void configureHeaderView(int position) {
		if (mHeaderView == null || adapter == null || !headerOn || position >= adapter.getCount() || getChildCount() == 0) {
			mHeaderViewVisible = false;
			return;
		}
		int y = 0;
		int alpha = 255;
		int nextSection = adapter.getPositionForSection(adapter.getSectionForPosition(position) + 1);
		if (nextSection == position + 1) {
			int bottom = getChildAt(0).getBottom();
			if (bottom < mHeaderViewHeight) {
				y = bottom - mHeaderViewHeight;
				alpha = 255 * (mHeaderViewHeight + y) / mHeaderViewHeight;
			}
		}
		adapter.configurePinnedHeader(mHeaderView, position, alpha);
		if (mHeaderView.getTop() != y)
			mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
		mHeaderViewVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible)
			drawChild(canvas, mHeaderView, getDrawingTime());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
