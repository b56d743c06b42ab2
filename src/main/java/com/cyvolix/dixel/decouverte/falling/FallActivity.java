package com.cyvolix.dixel.decouverte.falling;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.MyActivity;
import com.cyvolix.dixel.decouverte.MainDecouverteActivity;
import com.cyvolix.dixel.decouverte.catch_word.CatchWordAdapter;
import com.cyvolix.dixel.decouverte.falling.object.FallingWord;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * First screen of the discovery: random words fall, a tap catches one. The basket records the
 * catch in the history and opens it in MainDecouverteActivity; the history button opens the
 * history alone.
 */
public class FallActivity extends MyActivity {
	/** Time between two steps of the fall, in ms. */
	private static final int STEP = 25;

	private ViewGroup fallingView;
	private TextView nbMots;
	private CatchWordAdapter adapter;
	private ListView selectedList;

	private ArrayList<Mot> caught = new ArrayList<Mot>();
	private final ArrayList<FallingWord> words = new ArrayList<FallingWord>();
	private final ArrayList<TextView> wordViews = new ArrayList<TextView>();

	private final Handler handler = new Handler();
	private final Runnable fall = new Runnable() {
		@Override
		public void run() {
			for (int i = 0; i < words.size(); i++) {
				words.get(i).update();
				// A word that has left the screen makes room for a new one.
				if (words.get(i).getLastY() < 0)
					replaceWord(i);
				else place(i);
			}
			handler.postDelayed(this, STEP);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.MyDiscoverTheme);
		overridePendingTransition(R.anim.slow_slide_in_left, com.cyvolix.androdiaglibs.R.anim.hold);

		setContentView(R.layout.decouverte_fall_layout);
		homeButton();

		if (savedInstanceState != null)
			caught = savedInstanceState.getParcelableArrayList("CatchWordList");

		nbMots = (TextView) findViewById(R.id.tx_nblettre);
		selectedList = (ListView) findViewById(R.id.FallingWordSelected);
		adapter = new CatchWordAdapter(this, caught);
		selectedList.setAdapter(adapter);
		nbMots.setText(String.valueOf(caught.size()));

		findViewById(R.id.fall_btn_panier).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCatch();
			}
		});
		findViewById(R.id.fall_btn_histo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(FallActivity.this, MainDecouverteActivity.class), 0);
			}
		});

		fallingView = (ViewGroup) findViewById(R.id.fallingView);
		fallingView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a touch on a word is taken, the rest goes to the views below.
				if (event.getAction() != MotionEvent.ACTION_DOWN)
					return false;
				int i = wordAt(event.getX(), event.getY());
				if (i < 0)
					return false;
				catchWord(i);
				return true;
			}
		});

		for (int i = 0; i < DixelApplication.nb_fallen_word; i++) {
			words.add(null);
			wordViews.add(null);
			addWord(i, new Random().nextInt(1000) - 500);
		}
	}

	/** Puts a new random word in slot i. */
	private void addWord(int i, int time) {
		FallingWord fw = new FallingWord(this, Mot.getRandomMot(), time);
		TextView tv = new TextView(this);
		tv.setTextSize(fw.textSize);
		tv.setText(fw.getMotInconnu().getCanon());
		tv.setSingleLine();
		fallingView.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		words.set(i, fw);
		wordViews.set(i, tv);
		fw.update();
		place(i);
	}

	private void replaceWord(int i) {
		fallingView.removeView(wordViews.get(i));
		addWord(i, -10);
	}

	private void place(int i) {
		wordViews.get(i).setTranslationX(words.get(i).get_X());
		wordViews.get(i).setTranslationY(words.get(i).get_Y());
	}

	/** Index of the word drawn at (x, y) in fallingView, the one on top first; -1 if none. */
	private int wordAt(float x, float y) {
		for (int i = words.size() - 1; i >= 0; i--) {
			FallingWord fw = words.get(i);
			TextView tv = wordViews.get(i);
			if (x >= fw.get_X() && x <= fw.get_X() + tv.getWidth() && y >= fw.get_Y() && y <= fw.get_Y() + tv.getHeight())
				return i;
		}
		return -1;
	}

	/** Adds the word of slot i to the catch, sliding it into the list from where it was. */
	private void catchWord(int i) {
		FallingWord fw = words.get(i);
		if (fw.getMotInconnu().getCanon() != null) {
			caught.add(fw.getMotInconnu());
			nbMots.setText(String.valueOf(caught.size()));

			int[] from = new int[2], to = new int[2];
			fallingView.getLocationInWindow(from);
			selectedList.getLocationInWindow(to);
			View last = selectedList.getChildAt(selectedList.getChildCount() - 1);
			float rowTop = last == null ? 0 : last.getBottom();
			adapter.notifyDataSetChanged(from[0] + fw.get_X() - to[0], from[1] + fw.get_Y() - to[1] - rowTop);
		}
		replaceWord(i);
	}

	/** Records the catch in the history and opens it, then starts a new one. */
	private void openCatch() {
		if (caught.isEmpty())
			return;
		// The history sorts the catches on the date and the time of this label.
		String label = "Cueillette du : " + new SimpleDateFormat("yyyy/MM/dd 'à' HH:mm:ss", Locale.FRANCE).format(new Date());
		ArrayList<Mot> liste = new ArrayList<Mot>();
		for (Mot m : caught)
			liste.add(Mot.createWord(m.getCanon()));
		HistoriqueSupport.addListeHisto(label, liste);

		Intent i = new Intent(this, MainDecouverteActivity.class);
		i.putParcelableArrayListExtra("CatchWordList", liste);
		i.putExtra("world", DixelApplication.DECOUVERTE);
		startActivityForResult(i, 0);

		caught.clear();
		adapter.notifyDataSetChanged();
		nbMots.setText(String.valueOf(caught.size()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.postDelayed(fall, STEP);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(fall);
		HistoriqueSupport.save();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("CatchWordList", caught);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Up in the child goes home.
		if (resultCode == RESULT_FIRST_USER)
			finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(com.cyvolix.androdiaglibs.R.anim.hold, R.anim.slow_slide_out_left);
	}
}
