/*
 * Hosts three swipeable tabs (recent lookups, marked words and "pepites"), each backed by a static
 * list in HistoriqueSupport, and offers a manage mode for deleting entries or creating named
 * folders. The inner TabsAdapter keeps a TabHost and a ViewPager in step and builds a
 * HistoriqueFragment or a PepiteFragment for each page. Because tabs are added in order, the page
 * index doubles as the HISTO, MOT_MARQUE or PEPITE constant. Buttons, long clicks and page changes
 * all go through setManageModeOn, and deletions edit the shared static lists before notifying the
 * visible page's adapter. The host activity must implement DecouverteHistoFragListener.
 */
package com.cyvolix.dixel.decouverte.historique;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvolix.androdiaglibs.myWidget.myHeaderListView.MyHeaderListView;
import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.GroupWordDeletable;
import com.cyvolix.dixel.classes_support.MyFragmentActivity;
import com.cyvolix.dixel.classes_support.PairStringArray;
import com.cyvolix.dixel.classes_support.WordDeletable;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;
import java.util.Iterator;

public class DecouverteHistoFragment extends Fragment {
	
	private DossierDialogFragment editFolderNameDialog = null; 	//dialog qui gere la saisie du nom d'un groupe.
	private boolean isManage = false ;							//Vrai si l'on est en mode gestion (suppression).
	public static final int HISTO = 0;							//modes de recherches
	public static final int MOT_MARQUE = 1;						//
	public static final int PEPITE = 2;							//
	public static final int TABLET = 0;							//modes d'affichage
	public static final int HANDSET = 1;						//

	/**
	 * Header text that mirrors the current tab's tag. It is set on creation, on tab change and on
	 * page selection.
	 */
	private TextView section;
	
	private TabHost mTabHost;
	private ViewPager  mViewPager;
	private TabsAdapter mTabsAdapter;
	
	private Button endModif;	
	private ImageButton delete;
	private ImageButton newDossier;
	
	/**
	 * Stores the display mode (TABLET or HANDSET) in the arguments, and onCreateView reads it back
	 * to decide whether the list button is shown.
	 */
	public static DecouverteHistoFragment newInstance(int mode)
	{
		DecouverteHistoFragment dhf = new DecouverteHistoFragment();
		Bundle args = new Bundle();
		args.putInt("mode", mode);
		dhf.setArguments(args);
		return dhf;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.decouverte_historique_layout, null);	
		
		section = (TextView)v.findViewById(R.id.histo_section);
		
		mTabHost = (TabHost)v.findViewById(android.R.id.tabhost);
        mTabHost.setup();
       
        mViewPager = (ViewPager)v.findViewById(R.id.pager);
       
        // The adapter must exist before any tab is added, because its constructor installs itself
        // as the pager adapter and as the tab and page listener.
        mTabsAdapter = new TabsAdapter(getActivity(), mTabHost, mViewPager);
        
        LayoutInflater li = LayoutInflater.from(getActivity());	
        
        RelativeLayout twHisto = (RelativeLayout)li.inflate(getResources().getLayout(R.layout.decouverte_tabwidget_view), null);
        ImageView imageHisto = (ImageView)twHisto.findViewById(R.id.twImg);
        imageHisto.setImageResource(R.drawable.decouverte_panier);
        // Tabs are added in HISTO, MOT_MARQUE, PEPITE order so that each tab's position equals its
        // constant, since finishEditDialog, clearListe, clearCase and setVisibleButton compare the
        // pager position against these constants. The tag is the localized title, which
        // setManageModeOn later matches to spot the recent-lookups tab.
        mTabsAdapter.addTab(mTabHost.newTabSpec(getResources().getString(R.string.cueillettes_recentes)).setIndicator(twHisto), HISTO);
        
        RelativeLayout twMM = (RelativeLayout)li.inflate(getResources().getLayout(R.layout.decouverte_tabwidget_view), null);
        ImageView imageMM = (ImageView)twMM.findViewById(R.id.twImg);
        imageMM.setImageResource(R.drawable.decouverte_check);
        mTabsAdapter.addTab(mTabHost.newTabSpec(getResources().getString(R.string.mots_marques)).setIndicator(twMM), MOT_MARQUE);
        
        // This indicator keeps the layout's default image, as none is set here.
        View twPepite = li.inflate(getResources().getLayout(R.layout.decouverte_tabwidget_view), null);
        mTabsAdapter.addTab(mTabHost.newTabSpec(getResources().getString(R.string.pepites)).setIndicator(twPepite), PEPITE);
       
        // When state was saved, selects the tab whose tag is stored under "tab".
        if (savedInstanceState != null) {
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }		
        
        section.setText(mTabHost.getCurrentTabTag());
		

		delete = (ImageButton) v.findViewById(R.id.btn_delete);
		// The delete button opens a choice between emptying the whole current list and removing
		// only the checked entries.
		delete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				clearAction();
			}								
		});
		
		endModif = (Button) v.findViewById(R.id.btn_endModif);
		endModif.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Toggles manage mode on the visible page. The label reads "termine" while
				// managing and "editer" otherwise, and onPageSelected resets it to "editer"
				// whenever the page changes.
				Fragment frag = getCurrentFrag();
				if(isManage){					
					endModif.setText(getResources().getString(R.string.editer));
					setManageModeOn(frag, false);										
				}				
				else
				{
					endModif.setText(getResources().getString(R.string.termine));
					setManageModeOn(frag, true);						
				}
			}								
		});
		
		newDossier = (ImageButton) v.findViewById(R.id.btn_newdossier);
		newDossier.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showEditDialog();	
			}		
		});
		// The list button exists only in some layouts, hence the null checks. Its click reaches
		// the host activity through mCallBack, which onAttach sets.
		ImageButton btn_list = (ImageButton) v.findViewById(R.id.btn_list);
		if(btn_list != null)
		{
			btn_list.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallBack.showList();					
				}
			});
		}
		// A missing "mode" argument counts as HANDSET, which hides the list button, while TABLET
		// shows it. Any other value leaves the visibility as inflated.
		int mode = getArguments().getInt("mode", HANDSET);
		if (btn_list != null)
		{
			if (mode == TABLET)
			{
				btn_list.setVisibility(View.VISIBLE);
			}
			else if (mode == HANDSET)
			{
				btn_list.setVisibility(View.GONE);
			}
		}
		/*
		* If there is a dialog open
		*/
		if(savedInstanceState != null)
		{
			/**
			* Get the dialog
			*/
			editFolderNameDialog = (DossierDialogFragment) getActivity().getSupportFragmentManager().getFragment(savedInstanceState, "dialog");
			/**
			* Reset the listener
			*/
			if(editFolderNameDialog != null)
			{
				// The listener is not saved with the dialog, so a restored dialog gets a new one
				// pointing at this fragment instance. Without it, OK and cancel would not reach
				// finishEditDialog.
				editFolderNameDialog.setEditFolderNameDialogListener(new DossierDialogFragment.EditFolderNameDialogListener() {
					@Override
					public void onFinishEditDialog(String inputText) {
						finishEditDialog(inputText);
					}

					@Override
					public void onCancelEditDialog() {
						editFolderNameDialog = null;
					}
				});
			}
		}
		// On phones with an SDK newer than Ice Cream Sandwich, the top bar's height is set to zero
		// in its existing layout params, collapsing it.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH )
			if(!DixelApplication.isTablet(getActivity()))
			{			
				View top = v.findViewById(R.id.histoTop);
				ViewGroup.LayoutParams llp = top.getLayoutParams();
				llp.height = 0;
			}	
		return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Make sure that container activity implement the callback interface
		try {
			// The cast fails at attach time rather than later, when the list button is clicked.
			mCallBack = (DecouverteHistoFragListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement DecouverteHistoFragListener");
		}
	}
	
	/**
	 * Implemented by the host activity, which gets showList when the list button is pressed.
	 */
	public interface DecouverteHistoFragListener{
		public void showList();
	}
	
	public DecouverteHistoFragListener mCallBack;

	/*
	 * Removes the checked items (and emptied groups) from the given list
	 */
	protected void deleteInHistoSupport(ArrayList<GroupWordDeletable> liste)
	{		
		// Both removals go through the iterators so that the list can be edited while it is
		// walked.
		Iterator<GroupWordDeletable> groupIterator = liste.iterator();
		while(groupIterator.hasNext())
		{
			GroupWordDeletable gwd = groupIterator.next();
			// A group with no items stands for its solo item and is dropped when that item is
			// deletable. An empty group with no solo item is kept.
			if (gwd.getListe_items().isEmpty())
			{
				if (gwd.getSoloItem() != null)
				{		
					DiagLog.e("SoloItem :"+gwd.getSoloItem().toString());
					if (gwd.getSoloItem().isDeletable())
						groupIterator.remove();
				}
				continue;
			}
			
			Iterator<WordDeletable> itemsIterator = gwd.getListe_items().iterator();
			while (itemsIterator.hasNext())
			{
				WordDeletable wd = itemsIterator.next();
				DiagLog.e("ManyItem : "+wd.toString());
				if (wd.isDeletable())
				{
					itemsIterator.remove();
				}
				// The group goes as soon as its last item is removed. Example: a group with two
				// checked items loses the first, still holds one, then loses the second and, now
				// empty, is removed; the inner loop then ends because no items remain.
				if (gwd.getListe_items().isEmpty())
					groupIterator.remove();
			}
		}
	}
	
	/**
	 * Requires onCreateView to have run, since all three buttons are looked up there.
	 */
	public void setEnabledButton(boolean isEnabled)
	{
		endModif.setEnabled(isEnabled);
		delete.setEnabled(isEnabled);
		newDossier.setEnabled(isEnabled);
	}
	
	/**
	 * In manage mode the delete button is shown, and the new-folder button only away from the
	 * HISTO page, since folders are only added to the marked-word and pepite lists. Leaving manage
	 * mode hides both.
	 */
	public void setVisibleButton(boolean isVisible)
	{
		if(isVisible == true)
		{
			delete.setVisibility(View.VISIBLE);
			if(mViewPager.getCurrentItem()!= HISTO)
				newDossier.setVisibility(View.VISIBLE);
		}
		else
		{
			delete.setVisibility(View.GONE);
			newDossier.setVisibility(View.GONE);
		}
	}

	/*
	 * Show a dialog to create a new folder
	 */
	private void showEditDialog() {
		// editFolderNameDialog stays set while the dialog is open so that onSaveInstanceState can
		// save it. It is cleared on finish or cancel.
		editFolderNameDialog = new DossierDialogFragment();
		editFolderNameDialog.setEditFolderNameDialogListener(new DossierDialogFragment.EditFolderNameDialogListener() {			
			@Override
			public void onFinishEditDialog(String inputText) {			
				finishEditDialog(inputText);
			}
			@Override
			public void onCancelEditDialog() {
				editFolderNameDialog = null;		
			}
		});
		editFolderNameDialog.show(getActivity().getSupportFragmentManager(), "dossier_fragment_layout");
	}

	/*
	 * Called when the user ends creating a new folder 
	 */
	public void finishEditDialog(String inputText) {
		editFolderNameDialog = null;
		// Blank or whitespace-only names are ignored. Otherwise a new empty group goes into the
		// static list of the current page, and the page's PepiteFragment adapter is told to
		// redraw.
		if(!inputText.trim().equals(""))
		{
			GroupWordDeletable ewd = new GroupWordDeletable(inputText, new ArrayList<WordDeletable>());
			
			switch (mViewPager.getCurrentItem()) {
			case MOT_MARQUE:
				HistoriqueSupport.marque.add(ewd);
				break;
			case PEPITE:
				HistoriqueSupport.pepite.add(ewd);
				break;
			}
			
			// instantiateItem returns the page fragment the FragmentManager already holds for this
			// position, or creates one through getItem, so it serves as a lookup of the live page.
			PepiteFragment frag = ((PepiteFragment)mTabsAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem()));
			frag.getAdapter().notifyDataSetChanged();		
			
			
			Toast.makeText(getActivity(), "New Folder : " + inputText, Toast.LENGTH_SHORT).show();
		}
	}
	
	public Fragment getCurrentFrag() throws NullPointerException
	{		
		return (Fragment)mTabsAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
	}
	/**
	 * Returns the page at the given position, created through getItem if the manager has none yet.
	 */
	public Fragment getFrag(int fragPosition)
	{		
		return (Fragment)mTabsAdapter.instantiateItem(mViewPager, fragPosition);
	}
	
	/*
	 * OnCreateContextMenu is called when the user does a long click
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {		
		// A long click toggles manage mode on the visible page instead of filling the menu, which
		// stays empty.
		Fragment frag = (Fragment)mTabsAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
		setManageModeOn(frag, !isManage);
		return;		
	}
	
	// * * * *
	// Manage Mode
	// * * * *
	public void setManageModeOn(Fragment frag, boolean activated)
	{
		// Button visibility follows isManage before the page is touched, so the buttons change
		// even when frag is null.
		isManage = activated;		
		setVisibleButton(isManage);		
		if (frag !=null)
		{	
			// The recent-lookups page is recognized by its tag containing the cueillettes_recentes
			// string, and every other page is treated as a PepiteFragment.
			if (mTabHost.getCurrentTabTag().contains(getResources().getString(R.string.cueillettes_recentes)))
			{	
				((HistoriqueAdapter)((HistoriqueFragment)frag).getMyListAdapter()).setDeleting(activated);
				MyHeaderListView mlv = (MyHeaderListView) frag.getView().findViewById(android.R.id.list);					
				if (isManage)
				{
					View child = null;
					// Only rows currently attached to the list are toggled here, since
					// getChildCount counts on-screen children. Rows bound later rely on the
					// adapter's deleting flag set above.
					for(int i = 0 ; i < mlv.getChildCount(); i++)
					{	
						child = mlv.getChildAt(i);
						child.findViewById(R.id.checkBoxSupp).setVisibility(View.VISIBLE);
						child.findViewById(R.id.imageView).setVisibility(View.INVISIBLE);
					}
				}
				else
				{
					View child = null;
					for(int i = 0 ; i < mlv.getChildCount(); i++)
					{	
						child = mlv.getChildAt(i);
						child.findViewById(R.id.checkBoxSupp).setVisibility(View.INVISIBLE);
						child.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
					}
				}
			}
			else
			{
				if (((PepiteFragment)frag).getAdapter() != null)
				{
					((PepiteFragment)frag).getAdapter().setDeleting(isManage);
					((PepiteFragment)frag).getListView().setDragEnabled(isManage);
					// While managing, every group is expanded and collapsing is blocked, so all
					// items can be checked or dragged. invalidateViews then redraws the rows with
					// the new deleting state.
					for(int i= 0; i< ((PepiteFragment)frag).getAdapter().getGroupCount(); i++)
					{
						((PepiteFragment)frag).getListView().expandGroup(i);
					}					
					((PepiteFragment)frag).getListView().setCanCollapse(!isManage);
					((PepiteFragment)frag).getListView().invalidateViews();
				}
			}		
		}	
	}
	// * * * *
	// Saves the fragment which is editing the name of the group
	// * * * *
	@Override 
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The dialog is saved only while it is open, and onCreateView looks it up under the same
		// "dialog" key.
		if(editFolderNameDialog != null)
		{
			getActivity().getSupportFragmentManager().putFragment(outState, "dialog", editFolderNameDialog);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	/**
	 * Nettoie les liste d'historique
	 */
	public void clearAction()
	{		
		// Positive empties the whole current list, neutral removes only the checked entries, and
		// negative does nothing.
		new AlertDialog.Builder(getActivity())
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.title_vider)        
		.setPositiveButton(R.string.vider, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clearListe();
			}
		})
		.setNeutralButton(R.string.vider_check, new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clearCase();
			}
		})
		.setNegativeButton(R.string.annuler, null)
		.show();
	}

	/*
	 * Clear all without cheking
	 */
	private void clearListe()
	{
		// Empties the static list behind the current page and notifies that page's adapter. The
		// fragment is cast by position: HistoriqueFragment for HISTO, PepiteFragment otherwise.
		Fragment frag = (Fragment)mTabsAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
		switch (mViewPager.getCurrentItem()) {
		case HISTO:
			HistoriqueSupport.all_historique.clear();
			((HistoriqueFragment)frag).getMyListAdapter().notifyDataSetChanged();
			break;
		case MOT_MARQUE:
			HistoriqueSupport.marque.clear();
			((PepiteFragment)frag).getAdapter().notifyDataSetChanged();
			break;
			
		case PEPITE:
			HistoriqueSupport.pepite.clear();
			((PepiteFragment)frag).getAdapter().notifyDataSetChanged();
			break;
		}
		frag.getView().invalidate();
	}
	/*
	 * Clear only the check wordDeletable
	 */
	private void clearCase()
	{
		Fragment frag = (Fragment)mTabsAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
		switch (mViewPager.getCurrentItem()) {
		case HISTO:			
			// A checked word whose canonical form equals the cueillette string removes its whole
			// entry. Any other checked word is removed alone, and the entry goes too if its list
			// then holds one element. Example: an entry of three words with one checked drops to
			// two and stays, while an entry of two drops to one and is removed. Each entry removal
			// breaks the inner loop, since a second allIterator.remove on the same entry would
			// throw IllegalStateException.
			Iterator<PairStringArray> allIterator = HistoriqueSupport.all_historique.iterator();
			while (allIterator.hasNext())
			{
				PairStringArray psa = allIterator.next();
				Iterator<WordDeletable> histoIterator = psa.second.iterator();
				while (histoIterator.hasNext())
				{
					WordDeletable wd = histoIterator.next();
					DiagLog.e(wd.toString());
					if (wd.isDeletable())
					{
						if (wd.getWord().getCanon().equals(getResources().getString(R.string.cueillette)))
						{
							allIterator.remove();
							break;
						}
						histoIterator.remove();
						if (psa.second.size() == 1)
						{
							allIterator.remove();
							break;
						}			
					}
				}				
			}
			((HistoriqueFragment)frag).getMyListAdapter().notifyDataSetChanged();
			break;
		case MOT_MARQUE:
			// Marked words and pepites share the group structure, so both go through
			// deleteInHistoSupport.
			deleteInHistoSupport(HistoriqueSupport.marque);
			((PepiteFragment)frag).getAdapter().notifyDataSetChanged();
			break;
			
		case PEPITE:
			deleteInHistoSupport(HistoriqueSupport.pepite);
			((PepiteFragment)frag).getAdapter().notifyDataSetChanged();
			break;
		}
		frag.getView().invalidate();
	}
	
	/**
	 * Keeps the TabHost and the ViewPager on the same position: a tab change moves the pager, and
	 * a swipe selects the tab. The tabs have empty content, and the pages come from getItem.
	 */
	public class TabsAdapter extends FragmentPagerAdapter
    implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
	        private final Context mContext;
	        private final TabHost mTabHost;
	        private final ViewPager mViewPager;
	        /**
	         * Holds one entry per tab in insertion order, and the index in this list is the pager
	         * position.
	         */
	        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

	        private final class TabInfo {
	            private final String tag;
	            private final int args; /* @arg which fragment we instantiate*/

	            TabInfo(String _tag, int _args) {
	                tag = _tag;
	                args = _args;
	            }
	        }

	        /**
	         * TabHost needs content for every tab, but the visible content lives in the ViewPager,
	         * so each tab gets an empty zero-size view.
	         */
	        private class DummyTabFactory implements TabHost.TabContentFactory {
	            private final Context mContext;

	            public DummyTabFactory(Context context) {
	                mContext = context;
	            }

	            @Override
	            public View createTabContent(String tag) {
	                View v = new View(mContext);
	                v.setMinimumWidth(0);
	                v.setMinimumHeight(0);
	                return v;
	            }
	        }

	        public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
	            super(activity.getSupportFragmentManager());
	            mContext = activity;
	            mTabHost = tabHost;
	            mViewPager = pager;
	            mTabHost.setOnTabChangedListener(this);
	            // Registering as the adapter and as both listeners ties the two widgets together
	            // before any tab exists.
	            mViewPager.setAdapter(this);
	            mViewPager.setOnPageChangeListener(this);
	        }
	        
	        public void addTab(TabHost.TabSpec tabSpec, int args) {	            
	            tabSpec.setContent(new DummyTabFactory(mContext));
	            String tag = tabSpec.getTag();
	            TabInfo info = new TabInfo(tag, args);
	            mTabs.add(info);
	            mTabHost.addTab(tabSpec);
	            // Notifies the pager so that its page count grows with each added tab.
	            notifyDataSetChanged();
	        }

	        @Override
	        public int getCount() {
	            return mTabs.size();
	        }

	        @Override
	        public Fragment getItem(int position) {	            
	            TabInfo info = mTabs.get(position);
	            Fragment fragment ;
	            // The tab's constant picks the page class. HISTO and unknown values give a
	            // HistoriqueFragment, and MOT_MARQUE and PEPITE give a PepiteFragment; each
	            // receives the constant as its argument.
	            switch (info.args) {
				case HISTO:
					fragment = HistoriqueFragment.newInstance(info.args);
					break;
				case MOT_MARQUE:
					fragment = PepiteFragment.newInstance(info.args);
					break;
				case PEPITE:
					fragment = PepiteFragment.newInstance(info.args);
					break;

				default:
					fragment = HistoriqueFragment.newInstance(info.args);
					break;
				}
	            
	            return fragment;
	        }

	        @Override
	        public void onTabChanged(String tabId) {	        	
	            int position = mTabHost.getCurrentTab();	               
	            // If the position changed, moving the pager triggers onPageSelected. That call
	            // selects the same tab again, which TabHost treats as no change, so the exchange
	            // stops there.
	            mViewPager.setCurrentItem(position);	            
	            
	            section.setText(mTabHost.getCurrentTabTag());
	        }

	        @Override
	        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	            
	        }

	        @Override
	        public void onPageSelected(int position) {	 
	            TabWidget widget = mTabHost.getTabWidget();
	            int oldFocusability = widget.getDescendantFocusability();
	            // Blocking descendant focus while the tab switches keeps the tab widget from
	            // pulling focus; the previous setting is restored right after.
	            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	            mTabHost.setCurrentTab(position);
	            widget.setDescendantFocusability(oldFocusability);	            

	            Fragment h = ((Fragment)mTabsAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem()));
	            
	    		// Changing page always leaves manage mode and resets the edit label, so a
	    		// half-started deletion never carries over to another list.
	    		setManageModeOn(h, false);
	    		endModif.setText(getResources().getString(R.string.editer));
	    		// The page's view may not exist yet, so the invalidate is guarded and any failure
	    		// is only logged.
	    		try {
					h.getView().invalidate();
				} catch (Exception e) {DiagLog.w("TabsAdapter error");}
	            
	            ((MyFragmentActivity)mContext).setActionBarTitle(mTabHost.getCurrentTabTag());
	            // The section header, like the action-bar title just before it, shows the new
	            // tab's tag. The host must be a MyFragmentActivity for that title update.
	            section.setText(mTabHost.getCurrentTabTag());	           
	        }

	        @Override
	        public void onPageScrollStateChanged(int state) {
	        }
	    }
}
