/*
 * Runs the app's home screen: on a fresh start a ViewSwitcher shows a loading layout while a
 * background task initializes the application, then switches to the loaded layout and wires its
 * buttons, while a restored instance builds the loaded layout at once. Each of the four menu
 * buttons, and its arrow, plays a click animation and, when it ends, starts a child screen for a
 * result. The alreadyLaunch flag blocks further launches and the back key from a tap until
 * onActivityResult clears it and plays that button's return animation. The crossword entry also
 * opens a game session that is closed when its request code comes back.
 */
package com.cyvolix.dixel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.MyFragmentActivity;
import com.cyvolix.dixel.decouverte.falling.FallActivity;
import com.cyvolix.dixel.dictionnaire.MainDicoActivity;
import com.cyvolix.dixel.jeux.MainJeuxActivity;
import com.cyvolix.dixel.menu.MenuButtonView;
import com.cyvolix.dixel.motscroises.MainMotsCroiseActivity;
import com.cyvolix.dixel.motscroises.MotsCroiseDialog;
import com.cyvolix.dixel.statics.HistoriqueSupport;
import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dim.gam.helper.DimGamManager;
import com.galneria.mtnj.dim.gam.objects.GAM_Session;

import ean9782321006534.com.lerobertmobile.R;

public class MainActivity extends MyFragmentActivity implements MotsCroiseDialog.MotCroiseDialogListener
{
	private MenuButtonView dictionnaire_mbv;
	private MenuButtonView decouverte_mbv;
	private MenuButtonView jeux_mbv;

	private MenuButtonView croises_mbv;

	/**
	 * Background view found in the loaded layout; it stays null until launchMainActivity or
	 * onConfigurationChanged assigns it.
	 */
	private FondAccueilView back;

	/**
	 * Holds the loading and loaded layouts; setButton looks up its buttons in the current child,
	 * so the loaded layout must be showing before setButton runs.
	 */
	private ViewSwitcher viewSwitcher;
	
	/**
	 * Set as soon as a launch starts, not when the child screen opens, so taps during the click
	 * animation are ignored; onActivityResult is the only place that clears it.
	 */
	private boolean alreadyLaunch = false;
	
	/**
	 * The null check guards against running before the loaded layout has supplied the background
	 * view.
	 */
	Runnable backgroundAnimation = new Runnable()
	{
		@Override
		public void run()
		{
			if(back != null)
				back.init();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		// Set before any content view exists, so the layouts inflated later in either branch use
		// this theme.
		setTheme(R.style.MyMainTheme);
		
		// On a fresh start, launchMainActivity is reached only after LoadViewTask finishes its
		// background initialization; a restored instance skips both the loading layout and the
		// task.
		if(savedInstanceState == null)
		{
			new LoadViewTask().execute();
		}
		else
		{
			viewSwitcher = new ViewSwitcher(this);
			viewSwitcher.addView(ViewSwitcher.inflate(this, R.layout.loaded_main_layout, null));
			this.setContentView(viewSwitcher);
			
			launchMainActivity();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/**
	 * findViewById searches the current content view, so the loaded layout must already be set;
	 * otherwise the menu views and background come back null.
	 */
	private void launchMainActivity()
	{
		dictionnaire_mbv = new MenuButtonView(this.getBaseContext(), findViewById(R.id.dictionnaire_include), "dictionnaire");
		decouverte_mbv = new MenuButtonView(this.getBaseContext(), findViewById(R.id.decouverte_include), "decouverte");
		jeux_mbv = new MenuButtonView(this.getBaseContext(), findViewById(R.id.jeux_include), "jeux");
		croises_mbv = new MenuButtonView(this.getBaseContext(), findViewById(R.id.croises_include), "croises");
		back = (FondAccueilView) findViewById(R.id.fondaccueilview);

		
		setButton();
		beginAnimation();
	}
	
	/**
	 * The main button and the arrow of each menu entry share one launcher, so either tap follows
	 * the same guarded path.
	 */
	private void setButton()
	{
		dictionnaire_mbv.getMainButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchDico();
			}
		});

		dictionnaire_mbv.getFleche().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchDico();
			}
		});
		
		//Découverte
		decouverte_mbv.getMainButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchDecouverte();
			}
		});

		decouverte_mbv.getFleche().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchDecouverte();
			}
		});
		
		//Jeux
		jeux_mbv.getMainButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchGame();
			}
		});

		jeux_mbv.getFleche().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchGame();
			}
		});
		
		//Assistant
		croises_mbv.getMainButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchAssistant();
			}
		});

		croises_mbv.getFleche().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchAssistant();
			}
		});

		// Looked up in the switcher's current child: after showNext on a fresh start, or in the
		// only child of a restored instance, this is the loaded layout.
		ImageButton img_btn_DicoHisto = (ImageButton) viewSwitcher.getCurrentView().findViewById(R.id.dictionnaire_btn_historique);
		
		img_btn_DicoHisto.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the dictionary in HISTO mode with no click animation. It reuses the
				// DICTIONNAIRE request code, so returning from it plays the dictionary return animation.
				if(!alreadyLaunch)
				{
					Intent i = new Intent(MainActivity.this, MainDicoActivity.class);
					i.putExtra("mode", MainDicoActivity.HISTO);
					startActivityForResult(i, DixelApplication.DICTIONNAIRE);
					alreadyLaunch = true;
				}
			}
		});
		 
		// About and help start directly, without a click animation or the alreadyLaunch guard;
		// their request codes only clear the flag in onActivityResult.
		ImageButton img_btn_apropos = (ImageButton) viewSwitcher.getCurrentView().findViewById(R.id.btn_apropos);
		img_btn_apropos.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(MainActivity.this, AproposActivity.class);
				startActivityForResult(i, DixelApplication.APROPOS);
			}
		});
		
		ImageButton img_btn_help = (ImageButton) viewSwitcher.getCurrentView().findViewById(R.id.btn_help);
		img_btn_help.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(MainActivity.this, HelpActivity.class);
				startActivityForResult(i, DixelApplication.AIDE);
			}
		});
	}
	
	/**
	 * getAnimation is read right after startOnClickFlecheAnimation, so that call must leave an
	 * animation on the main button for the listener to attach to; the dictionary opens in SEARCH
	 * mode when it ends.
	 */
	private void launchDico()
	{
		if(!alreadyLaunch)
		{
			dictionnaire_mbv.startOnClickFlecheAnimation();

			dictionnaire_mbv.getMainButton().getAnimation().setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					Intent i = new Intent(MainActivity.this, MainDicoActivity.class);
					i.putExtra("mode", MainDicoActivity.SEARCH);
					startActivityForResult(i, DixelApplication.DICTIONNAIRE);
				}
			});

			alreadyLaunch = true;
		}
	}
	
	/**
	 * Same pattern as launchDico: the discovery screen starts only when the main button's click
	 * animation ends.
	 */
	private void launchDecouverte()
	{
		if(!alreadyLaunch)
		{
			decouverte_mbv.startOnClickFlecheAnimation();

			decouverte_mbv.getMainButton().getAnimation().setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					Intent i = new Intent(MainActivity.this, FallActivity.class);
					startActivityForResult(i, DixelApplication.DECOUVERTE);
				}
			});

			alreadyLaunch = true;
		}
	}
	
	/**
	 * Same pattern as launchDico, starting the games screen with the JEUX request code.
	 */
	private void launchGame()
	{
		if(!alreadyLaunch)
		{
			jeux_mbv.startOnClickFlecheAnimation();

			jeux_mbv.getMainButton().getAnimation().setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					Intent i = new Intent(MainActivity.this, MainJeuxActivity.class);
					startActivityForResult(i, DixelApplication.JEUX);
				}
			});

			alreadyLaunch = true;
		}
	}
	
	private void launchAssistant()
	{
		if(!alreadyLaunch)
		{

			// The crossword session is opened before the screen starts, and the CROISES request
			// code's result closes it. If opening fails, the error is only printed and the launch still
			// goes ahead.
			try
			{
				DimGamManager.getInstance().open(GAM_Session.Jeux.GameID_CROSSWORDS);
			} catch (DicManagerException e1)
			{
				e1.printStackTrace();
			}
			
			croises_mbv.startOnClickFlecheAnimation();

			croises_mbv.getMainButton().getAnimation().setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					Intent i = new Intent(MainActivity.this, MainMotsCroiseActivity.class);
					startActivityForResult(i, DixelApplication.CROISES);
				}
			});

			alreadyLaunch = true;
		}
	}

	/**
	 * The flag is cleared for every request code, including APROPOS and AIDE, which never set it.
	 * DICTIONNAIRE to CROISES each replay the return animation of the button that launched them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The main theme is applied again each time a child screen returns.
		this.setTheme(R.style.MyMainTheme);
		alreadyLaunch = false;

		// Only a null check on each menu view stands before its return animation, so the switch is
		// skipped safely if no view has been built yet.
		switch (requestCode)
		{
		case DixelApplication.DICTIONNAIRE:
			if(dictionnaire_mbv != null)
				dictionnaire_mbv.startOnReturnFlecheAnimation();
			break;
		case DixelApplication.DECOUVERTE:
			if(decouverte_mbv != null)
				decouverte_mbv.startOnReturnFlecheAnimation();
			break;
		case DixelApplication.JEUX:
			if(jeux_mbv != null)
				jeux_mbv.startOnReturnFlecheAnimation();
			break;
		case DixelApplication.CROISES:

			try
			{
				// Ends the session opened in launchAssistant; a failure here is printed and the
				// return animation still plays.
				DimGamManager.getInstance().close();
			} catch (DicManagerException e)
			{
				e.printStackTrace();
			}
			if(croises_mbv != null)
				croises_mbv.startOnReturnFlecheAnimation();
			break;
		default:
			break;
		}
	}

	/**
	 * The whole loaded layout is rebuilt and every button rewired the same way as in
	 * launchMainActivity; alreadyLaunch is left unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		viewSwitcher = new ViewSwitcher(this);
		viewSwitcher.addView(ViewSwitcher.inflate(this, R.layout.loaded_main_layout, null));
		this.setContentView(viewSwitcher);

		dictionnaire_mbv = new MenuButtonView(this.getBaseContext(), findViewById(R.id.dictionnaire_include), "dictionnaire");
		decouverte_mbv = new MenuButtonView(this.getBaseContext(), findViewById(R.id.decouverte_include), "decouverte");
		jeux_mbv = new MenuButtonView(this.getBaseContext(), findViewById(R.id.jeux_include), "jeux");
		croises_mbv = new MenuButtonView(this.getBaseContext(), findViewById(R.id.croises_include), "croises");
		back = (FondAccueilView) findViewById(R.id.fondaccueilview);

		setButton();
		beginAnimation();
	}
	
	/**
	 * The background init is requested on the UI thread, where runOnUiThread runs it at once.
	 * Title and subtitle slide up from half the parent's height to their own place over 400 ms;
	 * with an 800 px parent they start 400 px lower. FillAfter keeps them at the final position.
	 */
	public void beginAnimation()
	{
		this.runOnUiThread(backgroundAnimation);
		ImageView title = (ImageView) this.findViewById(R.id.dixel_title);
		ImageView mobile = (ImageView) this.findViewById(R.id.mobile_title);
		TranslateAnimation tanim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0);

		tanim.setDuration(400);
		tanim.setFillAfter(true);
		tanim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				// The menu entries become visible only when the title slide starts, so they enter
				// together with it.
				dictionnaire_mbv.getView().setVisibility(View.VISIBLE);
				decouverte_mbv.getView().setVisibility(View.VISIBLE);
				jeux_mbv.getView().setVisibility(View.VISIBLE);
				croises_mbv.getView().setVisibility(View.VISIBLE);

				dictionnaire_mbv.startAllEnterAnimation();
				decouverte_mbv.startAllEnterAnimation();
				jeux_mbv.startAllEnterAnimation();
				croises_mbv.startAllEnterAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
			}
		});

		// Both images share one animation object, and with it its timing and listener.
		title.startAnimation(tanim);
		mobile.startAnimation(tanim);
		
	}

	/**
	 * While a child screen is being launched the back key does nothing, so the home screen cannot
	 * close under the pending launch.
	 */
	@Override
	public void onBackPressed()
	{
		if(!alreadyLaunch)
			super.onBackPressed();
	}

	/**
	 * Both dialog callbacks are empty here, so events routed to this activity are dropped.
	 */
	@Override
	public void selectWordForCroises(Mot word)
	{
	}

	@Override
	public void onCancelDialog()
	{
	}

	/**
	 * onPreExecute shows the loading layout on the UI thread, doInBackground runs the
	 * initialization off it, and onPostExecute swaps in the loaded layout.
	 */
	private class LoadViewTask extends AsyncTask<Void, Integer, Void>
	{
		@Override
		protected void onPreExecute()
		{
			viewSwitcher = new ViewSwitcher(MainActivity.this);
			viewSwitcher.addView(ViewSwitcher.inflate(MainActivity.this, R.layout.loading_main_layout, null));
			MainActivity.this.setContentView(viewSwitcher);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			DixelApplication.getInstance().initializeMTNJ();
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// The Handler is created in onPostExecute on the UI thread, so the posted work runs on
			// that thread's looper after the current message finishes.
			new Handler().post(new Runnable()
			{
				public void run()
				{
					// Added as the switcher's second child, so showNext moves from the loading
					// layout to it before launchMainActivity searches for views.
					viewSwitcher.addView(ViewSwitcher.inflate(MainActivity.this, R.layout.loaded_main_layout, null));
					viewSwitcher.showNext();
					launchMainActivity();
					// Runs after the screen is live, using the base context rather than the
					// activity itself.
					HistoriqueSupport.checkList(MainActivity.this.getBaseContext());
				}
			});
		}
	}
}
