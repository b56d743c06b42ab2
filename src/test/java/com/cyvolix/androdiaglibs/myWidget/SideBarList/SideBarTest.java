package com.cyvolix.androdiaglibs.myWidget.SideBarList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.dictionnaire.DicoListIndexeurAdapteur;

import ean9782321006534.com.lerobertmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The letter strip of the search screen over the indexed adapter of the middle/end search. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

	private static void touch(View v, int letter) {
		float y = (letter + 0.5f) * v.getHeight() / 26;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
	}

	@Test
	public void touchedLetterScrollsToItsFirstWordAndAnEmptyLetterIsIgnored() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.dico_search_layout);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		SideBar sideBar = (SideBar) activity.findViewById(R.id.sidebar);
		sideBar.setVisibility(View.VISIBLE);
		ArrayList<Mot> words = new ArrayList<Mot>();
		for (String w : new String[] {"abri", "avion", "Bac", "bol", "cage", "zebre"}) {
			words.add(new Mot(w + ",n", w, w));
		}
		DicoListIndexeurAdapteur adapter = new DicoListIndexeurAdapteur(activity, words);
		list.setAdapter(adapter);
		sideBar.setListView(list, adapter);
		shadowOf(Looper.getMainLooper()).idle();

		touch(sideBar, 2);
		assertEquals(4, list.getSelectedItemPosition());
		touch(sideBar, 1);
		assertEquals(2, list.getSelectedItemPosition());
		touch(sideBar, 10);
		assertEquals(2, list.getSelectedItemPosition());
		touch(sideBar, 25);
		assertEquals(5, list.getSelectedItemPosition());
	}
}
