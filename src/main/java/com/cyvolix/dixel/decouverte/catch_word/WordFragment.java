/*
 * Shows the definition of one word in a WebView and lets the user follow links inside it, with
 * back and forward buttons like a small browser history. LoadMiniDefsTask calls
 * LoadData.loadOnlyDefs on a worker thread for the current mot, stores the returned File in
 * resultFile through setValueFromTab, then loads that file from the app's html folder. A followed
 * link resolves a new Mot, pushes the current one onto the previous stack, clears the next stack
 * and reloads; the prev and next buttons move words between the two stacks. The word, position,
 * world and both stacks are saved in onSaveInstanceState and restored in onCreateView.
 */
package com.cyvolix.dixel.decouverte.catch_word;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.dictionnaire.historique.JSInterface;
import com.cyvolix.dixel.statics.HistoriqueSupport;
import com.cyvolix.dixel.statics.LoadData;

import ean9782321006534.com.lerobertmobile.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/** Fragment for catch a word. It shows the def of a word */
public class WordFragment extends Fragment {	
	/**
	 * Holds only above HONEYCOMB, that is API 12 and up; it selects the executeOnExecutor path in
	 * launch.
	 */
	private static final boolean API_LEVEL_11 = Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB;

	// Fragment datas
    private Mot mot;
    /**
     * Passed unchanged to LoadData.loadOnlyDefs together with mot and world.
     */
    private int position;
    private int world = DixelApplication.DECOUVERTE; // Default world

    // GUI elements
    private WebView minidefs_webview;
	private RelativeLayout linkLayout;
	private ImageButton btn_link_prev;
	private ImageButton btn_link_next;
	public ImageView inMarque;
	public ImageView inPepite;

	private JSInterface jsInterface;
	private ProgressBar prog;

	// that the AsyncTask will fill for pending results
    public File resultFile;
    /**
     * Both lists act as stacks with the top at the end; the current mot is on neither.
     */
    private ArrayList<Mot> link_prev_stack;
    private ArrayList<Mot> link_next_stack;
    
	// AsyncTasks
	private LoadMiniDefsTask loadTask;
	
	/**
	 * The keys "place", "word" and "world" must match those read in onCreateView and written in
	 * onSaveInstanceState.
	 */
	public static WordFragment newInstance(final Mot mot, int worldNum, int position) { 
		WordFragment wf = new WordFragment();
        Bundle args = new Bundle();
        
        args.putInt("place", position);
        args.putParcelable("word", mot);
        args.putInt("world", worldNum);
        wf.setArguments(args);
        
        return wf;
    }
   
    @Override 
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) { 
    	// On recharge d'une ancienne vue
    	if(savedInstanceState!=null){
    		// A restored fragment takes the word and stacks from the saved state, so the last
    		// followed link is shown again instead of the word it was created with.
    		this.mot = savedInstanceState.getParcelable("word");
    		position = savedInstanceState.getInt("place");
    		world = savedInstanceState.getInt("world", DixelApplication.DECOUVERTE);
    		link_prev_stack = savedInstanceState.getParcelableArrayList("link_prev");
    		link_next_stack = savedInstanceState.getParcelableArrayList("link_next");
    	}
    	else{
        	this.mot = getArguments().getParcelable("word");
        	position = getArguments().getInt("place");
        	world = getArguments().getInt("world", DixelApplication.DECOUVERTE);
    		link_prev_stack = new ArrayList<Mot>();
    		link_next_stack = new ArrayList<Mot>();
    	}
    	
    	View v = inflater.inflate(R.layout.decouverte_word_layout, null, false);
    	
		inMarque = (ImageView) v.findViewById(R.id.inMarqueListe);
		// Gestion de la marque
		if(HistoriqueSupport.wordIn(HistoriqueSupport.marque, mot)){
			inMarque.setVisibility(View.VISIBLE);
		}
		else{
			inMarque.setVisibility(View.INVISIBLE);
		}
		
		inPepite = (ImageView) v.findViewById(R.id.inPepiteListe);
		// Gestion de la pépite
		if(HistoriqueSupport.wordIn(HistoriqueSupport.pepite, mot)){
			inPepite.setVisibility(View.VISIBLE);
		}
		else{
			inPepite.setVisibility(View.INVISIBLE);
		}
		
		minidefs_webview = (WebView) v.findViewById(R.id.minidefs_webview);
		linkLayout = (RelativeLayout) v.findViewById(R.id.link_histo_layout);
		btn_link_prev = (ImageButton) v.findViewById(R.id.btn_link_histo_previous);
		if(btn_link_prev!=null)
			btn_link_prev.setOnClickListener(new View.OnClickListener() {
				// Example: prev [A, B], current C; a click gives next [C], current B, prev [A].
				// The remove would throw on an empty stack, so the button is disabled as soon as
				// the stack empties.
				@Override
				public void onClick(View arg0) {
					// Add current mot to next stack
 					link_next_stack.add(mot);
 					btn_link_next.setEnabled(true);
 					// Get last mot from the prev stack
 					updateLinkMiniDef(link_prev_stack.remove(link_prev_stack.size()-1), false);
 					
					if(link_prev_stack.isEmpty()){
						btn_link_prev.setEnabled(false);
					}
					else{
						btn_link_prev.setEnabled(true);
					}
				}
			});
		btn_link_next = (ImageButton) v.findViewById(R.id.btn_link_histo_next);
		if(btn_link_next!=null)
			btn_link_next.setOnClickListener(new View.OnClickListener() {
				// Mirror of the previous button: the current word goes to the prev stack and the
				// top of the next stack becomes current.
				@Override
				public void onClick(View arg0) {
					// Add current mot to prev stack
 					link_prev_stack.add(mot);
 					btn_link_prev.setEnabled(true);
 					// Get last mot from the next stack
 					updateLinkMiniDef(link_next_stack.remove(link_next_stack.size()-1), false);
 					
					if(link_next_stack.isEmpty()){
						btn_link_next.setEnabled(false);
					}
					else{
						btn_link_next.setEnabled(true);
					}
				}
			});
		
		// Initialising
		if(link_next_stack.isEmpty() && link_prev_stack.isEmpty()){
			// With no history the link bar is hidden; updateLinkMiniDef makes it visible again on
			// the first followed link.
			linkLayout.setVisibility(View.GONE);
			btn_link_prev.setEnabled(true);
			btn_link_next.setEnabled(false);
		}
		else if(link_next_stack.isEmpty()){
			linkLayout.setVisibility(View.VISIBLE);
			btn_link_next.setEnabled(false);
			btn_link_prev.setEnabled(true);
		}
		else if(link_prev_stack.isEmpty()){
			linkLayout.setVisibility(View.VISIBLE);
			btn_link_next.setEnabled(true);
			btn_link_prev.setEnabled(false);
		}
		
		prog = (ProgressBar) v.findViewById(R.id.loading_spinner);
    	
    	// MiniDefs
        minidefs_webview.getSettings().setJavaScriptEnabled(true);
        // The page calls this object as "jsinterface"; it supplies the paragraph text, start index
        // and word length used when a link carries neither a reference nor an idlem parameter.
        jsInterface = new JSInterface();
        minidefs_webview.addJavascriptInterface(jsInterface, "jsinterface");
 	    minidefs_webview.setWebViewClient(new WebViewClient() {
	        
	        // The decoded URL is split on "="; the part count picks the case: two parts, e.g.
	        // "navigate?ref=chat", give createWord("chat"); three parts are the idlem/app form;
	        // anything else uses the text selected in the page. If decoding fails the raw URL is
	        // used. Returning true for every URL keeps the WebView from navigating on its own.
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	try {
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	        	DiagLog.i("WordFrag url : "+url);
	        	if (url.contains("navigate?")) {
	        		String[] split = url.split("=");
	        		Mot clickedMot = null;
	        		// type, ref
	        		if (split.length == 2){
	        			clickedMot = Mot.createWord(split[1]);
	        		}
	        		// type, idlem,app
	        		else if(split.length == 3){
	        			// type?idlem=ok&app=ok
	        			String s = url.split("\\?")[1].split("&")[0];
	        			// Example: "x/navigate?idlem=Pomme &app=ok" gives s "idlem=Pomme " and
	        			// find "pomme", with spaces and no-break spaces removed.
	        			String find = s.split("=")[1].toLowerCase().replace("%20", "").trim().replace(" ", "").replace("\u00a0", "");//nbsp
	        			clickedMot = Mot.createWord(find);
	        		}
	        		// type, start, length
	        		else{
	        			String para = jsInterface.getParagraphText();
	        			int index = jsInterface.getStartIndex();
	        			int length = jsInterface.getWordLength();
	        			if(para!=null)
	        				clickedMot = Mot.createWord(para.toLowerCase(), index, length);
	        			else{
	        				DiagLog.e("Error : para null");
	        				// Without paragraph text the current word is reloaded, so the click
	        				// still pushes it onto the prev stack.
	        				clickedMot = mot;
	        			}
	        		}

					// Clear the next stack
					link_next_stack.clear();
					// Following a new link drops any forward history, as a browser does.
					btn_link_next.setEnabled(false);
					// Add current mot to prev stack
 					link_prev_stack.add(mot);
 					btn_link_prev.setEnabled(true);
	        		
	        		updateLinkMiniDef(clickedMot, false);
	 	        }
	        	
	            // Stay in the webview
	            return true; // handled by youself
	        }
	        
	        // The spinner stays visible while a blank page finishes loading; only a real page
	        // hides it.
	        @Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!url.contains("about:blank"))
					prog.setVisibility(View.GONE);
				minidefs_webview.setVerticalScrollBarEnabled(true);
			}

	    });
        
        // The first load uses reload false, so the generated file is opened rather than the
        // current page refreshed.
        loadTask = new LoadMiniDefsTask(false);
        loadTask.launch(null);
        
        return v;
    }
    
    /**
     * mot is replaced before the task starts because doInBackground reads the field, not a
     * parameter. Each call in this class passes false for refresh.
     */
    private void updateLinkMiniDef(Mot word, boolean refresh){
    	// Reinit
    	mot = word;
    	linkLayout.setVisibility(View.VISIBLE);
    	
        loadTask = new LoadMiniDefsTask(refresh);
        loadTask.launch(null);
    }
    
    /**
     * These keys are the ones read back in the savedInstanceState branch of onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putParcelable("word", mot);
    	outState.putInt("place", position);
    	outState.putInt("world", world);
    	outState.putParcelableArrayList("link_prev", link_prev_stack);
		outState.putParcelableArrayList("link_next", link_next_stack);
    }
	
	/**
	 * //************************SETTERS/GETTERS**********************
	 */
    public void setValueFromTab(final Object[] tabObjWebView){
    	
    	// Expects index 0 to be the File to show and index 1 the Mot it was built for; it runs on
    	// the worker thread.
    	resultFile = (File) tabObjWebView[0];
    	
    	DiagLog.e("SetValueFromTab "+ ((Mot)tabObjWebView[1]).toString());

    }
    
	/**
	 * Controle la visibilité de la pépite
	 * @param b
	 */
	public void setPepiteVisible(boolean b){
		if(b)
			inPepite.setVisibility(View.VISIBLE);
		else
			inPepite.setVisibility(View.INVISIBLE);
		// Forces a redraw of the whole fragment view; getView() is only non-null while the view
		// exists.
		getView().invalidate();
	}
	
	/**
	 * Controle la visibilité de la marque
	 * @param b
	 */
	public void setMarqueVisible(boolean b){
		if(b)
			inMarque.setVisibility(View.VISIBLE);
		else
			inMarque.setVisibility(View.INVISIBLE);
		getView().invalidate();
	}
        
    /**
     * //************************ASYNCTASK****************************
     * Async task for loading minidefs
     */
    private class LoadMiniDefsTask extends AsyncTask<Void, Integer, Void>{
    	/**
    	 * True makes onPostExecute reload the current page through JavaScript instead of opening
    	 * resultFile.
    	 */
    	private boolean reload = false;
    	
    	public LoadMiniDefsTask(boolean reload){
    		this.reload = reload;
    	}
    	
    	// Library compatibility
    	public void launch(Void p){
			// Loads run one at a time in the order asked: each writes this page's one file from
			// mot, so a later link's definition is never overwritten by an earlier load.
			if(API_LEVEL_11){
				// Serial execution
				executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, p);
			}
			else{
				// Serial execution
				super.execute();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(minidefs_webview!=null){
				// Blanks the old definition before the new one is loaded.
				minidefs_webview.clearView();
			}
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// on lance le chargement complet
			final Object[] tabObjWebView = LoadData.loadOnlyDefs(mot, world, position);
			// Runs on the worker thread, so the UI is not touched here; only resultFile is set.
			setValueFromTab(tabObjWebView);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				if(!reload){
					String basePath = "file://" 
							+ getActivity().getFilesDir().getAbsolutePath() 
							+ "/html/";
		            // On charge l'html des minidefs
		            minidefs_webview.loadUrl(basePath + resultFile.getName());
				}
				else{
					// On recharge la page courante
					minidefs_webview.loadUrl("javascript:window.location.reload( true )");
				}
			}
			catch (Exception e) {
				DiagLog.e("Error : LoadMiniDefsTask");
				e.printStackTrace();
			}
		}
    }
}
