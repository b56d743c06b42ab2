package com.cyvolix.androdiaglibs.myWidget.SideBarList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Vertical strip of the adapter's sections (A to Z). Touching a section scrolls the list to the
 * first row of that section; a section with no row (-1) is ignored.
 */
public class SideBar extends View {

	private ListView list;
	private ListSideBarAdapter adapter;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListView(ListView listView, ListSideBarAdapter sideBarAdapter) {
		list = listView;
		adapter = sideBarAdapter;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || getHeight() == 0) {
			return super.onTouchEvent(event);
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			int n = adapter.getSections().length;
			// The index of the touched letter in getSections() is what the adapter expects.
			int section = Math.max(0, Math.min(n - 1, (int) (event.getY() * n / getHeight())));
			int pos = adapter.getPositionForSection(section);
			if (pos != -1) {
				list.setSelection(pos);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		Object[] sections = adapter.getSections();
		float step = (float) getHeight() / sections.length;
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(Math.min(step * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(sections[i].toString(), getWidth() / 2f, step * (i + 1) - step * 0.2f, paint);
		}
	}
}
