/*
 * Shows one word's dictionary entry in a swipeable WebView and handles the links inside that page.
 * newInstance puts the word, position id, enabled flag and world into the argument bundle.
 * onActivityCreated reads them back (from saved state after a restore), sets up the WebView and
 * starts the first load through refresh. refresh runs LoadWebViewTask, which asks LoadData for an
 * HTML file off the UI thread and then loads it from the app's files/html folder. Link clicks go
 * to the host activity and update the shared HistoriqueSupport stacks, and setBigger/setSmaller
 * change the text size and store it in the "pref_file" preferences under "police".
 */
package com.cyvolix.dixel.dictionnaire;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvolix.androdiaglibs.myWidget.myWebView.MySwipeWebView;
import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.dictionnaire.historique.JSInterface;
import com.cyvolix.dixel.motscroises.MainMotsCroiseActivity;
import com.cyvolix.dixel.statics.HistoriqueSupport;
import com.cyvolix.dixel.statics.LoadData;

import ean9782321006534.com.lerobertmobile.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DicoFragment extends Fragment {

	private MySwipeWebView wvInfoMot;
	/**
	 * The load currently running; refresh cancels it before starting another, so only the latest
	 * word's page is shown.
	 */
	private LoadWebViewTask lwvt;
	/**
	 * Registered as "jsinterface"; after a double click the page leaves the paragraph text, start
	 * index and word length here, and the navigation handler reads them back.
	 */
	private JSInterface jsInterface;
	private ProgressBar prog;
	/**
	 * Written by setValueFromTab from doInBackground, then read in onPostExecute to build the page
	 * URL.
	 */
	public File resultFile;
	private Mot word;
	private int id;
	/**
	 * Passed to LoadData.loadWebView; defaults to DixelApplication.DICTIONNAIRE when absent.
	 */
	private int world;

	private TextView tx_word;
	
	/**
	 * Notified after each "navigate?" link has been handed to the host activity.
	 */
	private LookUpListener loookupListener;

	
	
	/**
	 * Create a new instance of DicoFragment for the given word.
	 */
	public static DicoFragment newInstance(Mot word, int id, boolean isEnabled, int world) {
		// The values travel in the argument bundle so they survive recreation; isEnabled is only
		// ever read from the arguments, never from saved state.
		DicoFragment hf = new DicoFragment();

		Bundle args = new Bundle();
		args.putParcelable("word", word);
		args.putInt("id", id);
		args.putBoolean("isEnabled", isEnabled);
		args.putInt("world", world);
		hf.setArguments(args);

		return hf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent; its views are looked up in onActivityCreated,
		// once getView() is available.
		return inflater.inflate(R.layout.dico_frag_layout, null);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		View v = getView();
		wvInfoMot = (MySwipeWebView)v.findViewById(R.id.SwipeWebViewInfoMot);
		prog = (ProgressBar)v.findViewById(R.id.loading_spinner);
		
		// After a restore the WebView rebuilds its own history from the bundle, and the load at
		// the end of this method is skipped, so the page is not fetched again.
		if (savedInstanceState != null) {
		
			word = savedInstanceState.getParcelable("word");
			id=savedInstanceState.getInt("id", 0);
			world=savedInstanceState.getInt("world", DixelApplication.DICTIONNAIRE);
			wvInfoMot.restoreState(savedInstanceState);
		} else {
			word = getArguments().getParcelable("word");
			id=getArguments().getInt("id");
			world=getArguments().getInt("world", DixelApplication.DICTIONNAIRE);
		}
		
		// onSaveInstanceState does not store this flag, so the arguments are its only source.
		boolean isEnabled=getArguments().getBoolean("isEnabled", false);
		
		//default value policy
		WebSettings webSettings = wvInfoMot.getSettings();
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName(Xml.Encoding.UTF_8.toString());
		
		// Before ICE_CREAM_SANDWICH the size is kept as a TextSize enum name; from then on it is a
		// zoom percentage. Both are stored under the same "police" key.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			webSettings.setTextSize(WebSettings.TextSize.valueOf(loadPoliceString()));
		}else{
			webSettings.setTextZoom(loadPoliceInt());
		}
	
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(true);

		jsInterface=new JSInterface();
		wvInfoMot.addJavascriptInterface(jsInterface, "jsinterface");

		
		wvInfoMot.setWebViewClient(new WebViewClient(){
		
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				try {
					// Links arrive percent-encoded, so they are decoded before the checks below.
					// If decoding fails, the raw URL is used as is.
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();	
				}
					
				DiagLog.i("DicoFrag url: "+url);
				
				//on click on phonetic
				if (url.contains("showPhon")){
					String phon = url.split("=")[1].replace(",", "");
				if (getActivity() instanceof MainDicoActivity)
					((MainDicoActivity)DicoFragment.this.getActivity()).showPhon(phon);
				else if (getActivity() instanceof MainMotsCroiseActivity)
					((MainMotsCroiseActivity)DicoFragment.this.getActivity()).showPhon(phon);
			}else if (url.contains("navigate?")){
					//navigation via <a>
					Mot mot=null;
					// The number of '=' picks the source of the word. Two pieces means the word
					// follows the only '='. Three pieces means it is the value of the first query
					// parameter. Any other count is treated as a double click and is read from the
					// JS interface.
					String [] split = url.split("=");
				
						if (split.length==2){
							mot=Mot.createWord(split[1]);
						} else if (split.length==3) {
							// Example: "navigate?w=Le Mot&x=1" gives "w=Le Mot&x=1", then "w=Le
							// Mot", then "Le Mot", then "le mot", and finally "lemot" once spaces,
							// "%20" and no-break spaces are removed.
							mot=Mot.createWord(url.split("\\?")[1].split("&")[0].split("=")[1].toLowerCase().replace("%20", "").trim().replace(" ", "").replace("\u00A0", "")); //&nbsp;
						} else {

							//navigation via double click
							String para = jsInterface.getParagraphText();
							int index = jsInterface.getStartIndex();
							int length = jsInterface.getWordLength();

							// With no paragraph, the current word is reused, so the host is asked
							// to show the same word again.
							if (para!=null){
								mot=Mot.createWord(para.toLowerCase(), index, length);

							}else {
								DiagLog.e("Error : para null");
								mot = DicoFragment.this.word;
							}
						}
						
						// Following a link starts a new history branch: the forward stack is
						// emptied and the word being left is pushed on the back stack before the
						// host switches word.
						HistoriqueSupport.link_next_stack.clear();
						HistoriqueSupport.link_prev_stack.push(DicoFragment.this.word);
						
						if (getActivity() instanceof MainDicoActivity)
							((MainDicoActivity)DicoFragment.this.getActivity()).clickOnLinkWord(mot, false);
						else if (getActivity() instanceof MainMotsCroiseActivity)
							((MainMotsCroiseActivity)DicoFragment.this.getActivity()).clickOnWord(mot, false);
					
						if(loookupListener!=null){
							loookupListener.launchLookUp();
						}
					}
				// Returning true for every URL stops the WebView from loading any link itself,
				// including links that match neither branch.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				
				// The spinner stays up while the blank placeholder loads and hides only when a
				// real page has finished.
				if (!url.contains("about:blank"))
					prog.setVisibility(View.GONE);
				
			 	wvInfoMot.setVerticalScrollBarEnabled(true);

			}

		});

		wvInfoMot.setOnScrollListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				try {
					// Scrolling the definition hides the soft keyboard. Failures, such as a null
					// activity after detaching, are only logged.
					InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				} catch (Exception e) {
					DiagLog.w("onScrollException Handled");
				}
			}
		});
		
		tx_word=(TextView)v.findViewById(R.id.version);
		// The header shows the canonical form followed by the position id.
		if (word!=null) tx_word.setText(word.getCanon()+" "+id);
		
		// Only a fresh creation loads content. When disabled, refresh loads about:blank, which
		// onPageFinished ignores, so the spinner is hidden here instead.
		if (savedInstanceState==null){
			refresh(word, isEnabled, false);
			if (!isEnabled) prog.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Receives LoadData's result: element 0 is the generated HTML file, and element 1, if present,
	 * is a Mot that is only logged.
	 */
	public void setValueFromTab(Object[] tabObjWebView){
		resultFile =(File) tabObjWebView[0];
		if (tabObjWebView[1]!=null){
			DiagLog.e("SetValueFromTab "+((Mot) tabObjWebView[1]).toString());
		}
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("word", word);
		outState.putInt("id", id);
		outState.putInt("world", world);
		// The WebView history is saved in the same bundle so a restore can skip reloading.
		wvInfoMot.saveState(outState);
	}



	/**
	 * cancel(true) keeps an earlier task from reaching onPostExecute and showing a stale page.
	 * word is set before launch because doInBackground reads the field. If the view does not exist
	 * yet, only word changes.
	 */
	public void refresh(Mot mot, boolean isEnabled, boolean reload) {
		if (lwvt!=null) lwvt.cancel(true);
		word=mot;
		
		if (isEnabled){
			lwvt = new LoadWebViewTask(reload);
			lwvt.launch(null);
		}else if (wvInfoMot!=null){
			wvInfoMot.loadUrl("about:blank");
		}
		
	}

	//Store Police
	public void savePolice(int value){
		//get shared pref
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref_file", Context.MODE_PRIVATE);
        //open the editor
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //store values
        editor.putInt("police", value);
        //apply changes
        editor.commit();
	}

	/**
	 * Shares the "police" key with the int variant; commit writes synchronously. Each API level
	 * reads back only the type it writes.
	 */
	public void savePolice(String value){
		//get shared pref
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref_file", Context.MODE_PRIVATE);
        //open the editor
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //store values
        editor.putString("police", value);
        //apply changes
        editor.commit();
	}
	
	/**
	 * Falls back to the NORMAL enum name when nothing is stored.
	 */
	public String loadPoliceString(){
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref_file", Context.MODE_PRIVATE);
		return sharedPreferences.getString("police", WebSettings.TextSize.NORMAL.toString());
	}

	/**
	 * Falls back to 100 percent when nothing is stored.
	 */
	public int loadPoliceInt(){
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("pref_file", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("police", 100);
	}



	/**
	 * Old API: moves one TextSize step up, and LARGEST stays as it is. New API: adds 4 percent,
	 * capped at 180, e.g. 178 gives 182 and then 180. Each step is saved.
	 */
	public void setBigger() {
		WebSettings webSettings = wvInfoMot.getSettings();
		
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			switch (webSettings.getTextSize()){
			case LARGER : webSettings.setTextSize(WebSettings.TextSize.LARGEST); break;
			case NORMAL : webSettings.setTextSize(WebSettings.TextSize.LARGER); break;
			case SMALLER : webSettings.setTextSize(WebSettings.TextSize.NORMAL); break;
			case SMALLEST : webSettings.setTextSize(WebSettings.TextSize.SMALLER); break;
			default:break;
			}
			savePolice(webSettings.getTextSize().toString());
		} else {
			//transfert version vers verion 4.0
			int fontSize = webSettings.getTextZoom()+4;
			fontSize=Math.min(fontSize, 180);
			webSettings.setTextZoom(fontSize);
			savePolice(webSettings.getTextZoom());
			
			wvInfoMot.postInvalidate();
			getView().postInvalidate();
		}
		
	}

	/**
	 * Old API: moves one TextSize step down, and SMALLEST stays. New API: subtracts 4 percent,
	 * floored at 60, e.g. 62 gives 58 and then 60. Each step is saved.
	 */
	public void setSmaller() {

		WebSettings webSettings = wvInfoMot.getSettings();

	
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			switch (webSettings.getTextSize()){
			case LARGER : webSettings.setTextSize(WebSettings.TextSize.NORMAL); break;
			case LARGEST : webSettings.setTextSize(WebSettings.TextSize.LARGER); break;
			case NORMAL : webSettings.setTextSize(WebSettings.TextSize.SMALLER); break;
			case SMALLER : webSettings.setTextSize(WebSettings.TextSize.SMALLEST); break;	
			default:break;

			}
			savePolice(webSettings.getTextSize().toString());
		}else {
			//transfert version vers verion 4.0
			int fontSize = webSettings.getTextZoom()-4;
			fontSize=Math.max(fontSize, 60); //60%
			webSettings.setTextZoom(fontSize);
			savePolice(webSettings.getTextZoom());

			wvInfoMot.postInvalidate();
			getView().postInvalidate();
		}

	}


	/**
	 * Returns the id given at creation or restored from saved state.
	 */
	public int getPositionId() {
		return id;
	}


	
	/**
	 * onPreExecute and onPostExecute run on the UI thread around the background LoadData call.
	 * reload keeps the current page and reloads it instead of opening a new file.
	 */
	private class LoadWebViewTask extends AsyncTask<Void, Integer, Void>{

		private boolean reload=false;

		public LoadWebViewTask(boolean reload){
			this.reload=reload;
		}

		public void launch(Void params){
			// Above HONEYCOMB the thread pool is used, so loads run in parallel instead of one
			// after another on the serial executor.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) { 
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params); 
			}else {
				super.execute();
			}
		}

	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			// A reload keeps the page shown, so onPostExecute shows it again.
			if (wvInfoMot!=null && !reload){
				wvInfoMot.clearView();
				wvInfoMot.loadUrl("about:blank");
			}
			
			if (prog!=null)
				prog.setVisibility(View.VISIBLE);
		}


		@Override
		protected Void doInBackground(Void... params) {
			Object [] tabObjWebView=LoadData.loadWebView(word, id, world);
			setValueFromTab(tabObjWebView);	
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			if (!reload){
				if (getActivity()!=null && getActivity().getFilesDir()!=null){
					String path = "file://"+getActivity().getFilesDir().getAbsolutePath()+"/html/";
					wvInfoMot.loadUrl(path+resultFile.getName());
				}
			}else{
				wvInfoMot.reload();
			}
		}
	}


	public void setLoookupListener(LookUpListener listener) {
		loookupListener=listener;
	}
	

	/**
	 * Callback fired after a "navigate?" link has been handled.
	 */
	public interface LookUpListener {
		/** 
		 * LookUp listener callback.
		 */
		public void launchLookUp();

	}
}
