package com.cyvolix.dixel.jeux.draganddrop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.jeux.draganddrop.GridGameAdapter.Grid;
import com.cyvolix.dixel.jeux.draganddrop.Lettre.Etat_Bot;
import com.cyvolix.dixel.jeux.draganddrop.Lettre.Etat_Top;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

/**
 * Moves letters between the top grid and the bottom grid by drag and drop or by tap. It keeps each
 * Lettre's top and bottom indexes and states in step, and starts the word check once every bottom
 * slot is filled.
 */
@SuppressWarnings("deprecation")
public class DragController {
	static public int DRAG_ACTION_MOVE = 0;

	static public int DRAG_ACTION_COPY = 1;

	private static final int ADD_TO_DROP_RECT = 40;
	private static final int VIBRATE_DURATION = 35;
	private static final int TIMER_ANIMATION = 300;
	private Context mContext;
	private Vibrator mVibrator;
	private Lettre mDragLettre;
	private InputMethodManager mInputMethodManager;
	private DragLayer mDragLayer;
	private DragSource mDragSource;
	private DragView mDragView;
	private GridGameAdapter.Grid mGridOrigine;
	private View mOriginator;
	private Rect mRectTemp = new Rect();
	private final int[] mCoordinatesTemp = new int[2];
	private DisplayMetrics mDisplayMetrics = new DisplayMetrics();
	private DropTarget mLastDropTarget;
	private DragListener mListener;
	private View mMoveTarget;
	private ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
	private IBinder mWindowToken;
	private CheckWordListener check_listener;
	private boolean mDragging;
	private float mMotionDownX;
	private float mMotionDownY;
	private float mTouchOffsetX;
	private float mTouchOffsetY;
	private ArrayList<Lettre> liste_lettre_BOT;
	private int position = 0;

	private View previousView = null;

	private boolean launchClearBot = false;

	public DragController(Context context) {
		mContext = context;
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Permet de définir le listener qui sera appelé lorsqu'il faudra lancer la
	 * recherche du mot.
	 * 
	 * @param cw_listener
	 *            listener à appeler
	 * 
	 */
	public void setCheckWordListener(CheckWordListener cw_listener) {
		this.check_listener = cw_listener;
	}

	/**
	 * appelé lorsque l'on drag on drop sur une lettre: positionne la lettre
	 * dragé devient transparente
	 * 
	 * @param v
	 *            view de la lettre
	 * @param source
	 *            source d'appel
	 * @param lettre
	 *            lettre necessaire pour l'objet de la view
	 * @param gridPos
	 *            position de cette view dans la grid
	 * @param dragAction
	 *            dragAction lance
	 */
	public void startDrag(View v, DragSource source, Lettre lettre, GridGameAdapter.Grid gridPos, int dragAction) {

		this.mOriginator = v;
		this.mGridOrigine = gridPos;

		// View
		Bitmap b = getViewBitmap(v);
		if (b == null) {
			// Failed to construct the drawing cache for the view, return early
			return;
		}

		int[] loc = mCoordinatesTemp;
		v.getLocationOnScreen(loc);
		int screenX = loc[0];
		int screenY = loc[1];

		startDrag(b, screenX, screenY, 0, 0, b.getWidth(), b.getHeight(), source, lettre, dragAction);

		b.recycle();
		// leaving this view with the boolean enabled set to false
		if (dragAction == DragController.DRAG_ACTION_MOVE) {
			// Only a MOVE started from the top grid disables the source cell. It is enabled again
			// when the drop misses every target or lands elsewhere in the top grid, or when the drag
			// is cancelled.
			if (mGridOrigine == Grid.TOP) {
				v.setEnabled(false);
			}
		}
	}

	/**
	 * Gère le déplacement et l'affichage de la view
	 */
	public void startDrag(Bitmap b, int screenX, int screenY, int textureLeft, int textureTop,
			int textureWidth, int textureHeight, DragSource source, Lettre dragInfo, int dragAction) {

		if (mInputMethodManager == null) {
			mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		mInputMethodManager.hideSoftInputFromWindow(mWindowToken, 0);

		if (mListener != null) {
			mListener.onDragStart(source, dragInfo, dragAction);
		}

		// Finger position inside the dragged bitmap: a touch at screen x 150 on a view at x 100
		// gives 50. This relies on mMotionDownX/Y having been recorded by the ACTION_DOWN seen in
		// onInterceptTouchEvent.
		int registrationX = ((int) mMotionDownX) - screenX;
		int registrationY = ((int) mMotionDownY) - screenY;

		mTouchOffsetX = mMotionDownX - screenX;
		mTouchOffsetY = mMotionDownY - screenY;

		mDragging = true;
		mDragSource = source;
		mDragLettre = dragInfo;
		mVibrator.vibrate(VIBRATE_DURATION);

		mDragView = new DragView(mContext, b, registrationX, registrationY, textureLeft, textureTop,
				textureWidth, textureHeight);
		mDragView.show(mWindowToken, (int) mMotionDownX, (int) mMotionDownY);
	}

	/**
	 * Déplace une view de la gridBOT de l'écran vers la gridTOP de l'écran. ou l'inverse
	 * 
	 * @param v
	 *            view à déplacer
	 * @param source
	 *            source à provoquer
	 * @param lettre
	 *            lettre à déplacer (contient les info nécessaires pour déplacer)
	 * @param grid
	 *            grille actuelle
	 * @param hasAskForSolution
	 *            transmis à la recherche du mot
	 */
	
	public void startClick(final View v, DragSource source, final Lettre lettre, final GridGameAdapter.Grid grid, final boolean hasAskForSolution) {
			
		// A second tap on the same view first sends all filled bottom cells back. previousView
		// changes only when a different view is tapped.
		if ((previousView != null) && (previousView.equals(v))) {
			clearCurrentGridBot(true);
		} else {
			previousView = v;
		}
		position = -1;
		final int[] locDest = new int[2];
		final int[] locDepart = new int[2];
		liste_lettre_BOT = ((GridGameAdapter) mDragLayer.getGridBotView().getAdapter()).getGridListe();
		View animatedView = null;
		v.getLocationOnScreen(locDepart);

		// on verifie puisqu'il y a encore une place libre sinon on sort de la méthode :
		switch (grid) {
		case TOP: // d TOP vers BOT
			// Takes the first bottom slot, from the left, that is not NON_VIDE.
			for (int i = 0; i < liste_lettre_BOT.size(); i++) {
				if (liste_lettre_BOT.get(i).getEtat_bot() != Etat_Bot.NON_VIDE) {
					position = i;
					break;
				}
			}
			if (position != -1) {
				mDragLayer.getGridBotView().getChildAt(position).getLocationOnScreen(locDest);
				animatedView = mDragLayer.getGridTopView().getAdapter().getView(lettre.getPositionTop(), null, null);
				Lettre lettre_bot_temp = ((GridGameAdapter) mDragLayer.getGridBotView().getAdapter()).getGridListe().get(position);
				// on set la lettre dans la grille puis on fait l'animation
				lettre_bot_temp.setPositionBot(position);
				// The slot is marked NON_VIDE now, before the animation, so a second tap during
				// the 300 ms animation picks the next free slot instead of the same one.
				lettre_bot_temp.setEtat_bot(Etat_Bot.NON_VIDE);
			} else {
				// No free bottom slot: the tapped cell is enabled again and nothing moves.
				v.setEnabled(true);
				return;
			}
			break;
		case BOT: // d BOT vers TOP
			// A bottom cell that is not NON_VIDE falls through to default and returns, so taps on
			// empty bottom cells do nothing.
			if (lettre.getEtat_bot() == Etat_Bot.NON_VIDE) {
				position = lettre.getPositionTop();
				// With position -1 no view is built, so neither the animation nor its listener
				// runs.
				if (position != -1) {
					mDragLayer.getGridTopView().getChildAt(position).getLocationOnScreen(locDest);
					animatedView = mDragLayer.getGridBotView().getAdapter().getView(lettre.getPositionBot(), null, null);
				}
				break;
			}
		default:
			return;
		}
		/* Copie interne car position est modifié plus tard dans le code */
		final int pos = position;
		// The animated view is a fresh adapter view laid over the layer only for the animation;
		// onAnimationEnd removes it if it is still attached.
		if (animatedView != null) {
			mDragLayer.addView(animatedView);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) animatedView.getLayoutParams();
			params.width = v.getWidth();
			params.height = v.getHeight();
			animatedView.clearAnimation();
			float layoutHeight = ((Activity) mContext).findViewById(R.id.RelativeLayout1).getMeasuredHeight();

			// Converts screen y into drag-layer y. Example: layer top 0, display height 1920 and
			// measured layout height 1776 give an offset of 144, so a cell at screen y 500
			// animates from y 356.
			int offsetY = (int) (mDragLayer.getTop() + mDisplayMetrics.heightPixels - layoutHeight);
			MyTranslateAnimation ta = new MyTranslateAnimation(animatedView, lettre, locDepart[0], locDest[0],
					locDepart[1] - offsetY, locDest[1] - offsetY);
			ta.setDuration(TIMER_ANIMATION);
			ta.setZAdjustment(TranslateAnimation.ZORDER_TOP);
			ta.setAnimationListener(new AnimationListener() {

				public void onAnimationStart(Animation animation) {
					if (grid == GridGameAdapter.Grid.BOT) {
						((MyTranslateAnimation) animation).getLettre().cleanTopInfo();
					} else {
						launchClearBot = false;
					}
					DiagLog.d("Start Click Lettre : " + ((MyTranslateAnimation) animation).getLettre());
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					if (grid == GridGameAdapter.Grid.BOT) {
						Lettre lettre_top = ((GridGameAdapter) mDragLayer.getGridTopView().getAdapter()).getGridListe().get(pos);
						lettre_top.cleanBotInfo();
						if (pos != -1) {
							mDragLayer.getGridTopView().getChildAt(pos).setEnabled(true);
						}
					} else {

						// The top cell stays disabled while its letter sits in the bottom grid;
						// clearing that letter enables it again.
						v.setEnabled(false);
						Lettre lettre_bot = ((GridGameAdapter) mDragLayer.getGridBotView().getAdapter()).getGridListe()
								.get(pos);
						// Copies the letter into the bottom slot and links both sides: the bottom
						// entry keeps the top index, and the top entry keeps the bottom index.
						lettre_bot.setLettre(lettre.getLettre());
						lettre_bot.setPositionTop(lettre.getPositionTop());
						lettre_bot.setEtat_bot(Etat_Bot.NON_VIDE);
						lettre_bot.setEtat_top(Etat_Top.USE);

						((MyTranslateAnimation) animation).getLettre().setEtat_bot(Etat_Bot.NON_VIDE);
						((MyTranslateAnimation) animation).getLettre().setEtat_top(Etat_Top.USE);
						((MyTranslateAnimation) animation).getLettre().setPositionBot(pos);
					}
					if (mDragLayer.indexOfChild(((MyTranslateAnimation) animation).getView()) != -1) {
						mDragLayer.removeView(((MyTranslateAnimation) animation).getView());
					}
					((GridGameAdapter) mDragLayer.getGridBotView().getAdapter()).notifyDataSetChanged();

					// The word check runs after the data change, so canSearch sees the new bottom
					// state.
					searchWord(hasAskForSolution);
					DiagLog.d("Start Click Lettre : " + ((MyTranslateAnimation) animation).getLettre());
				}
			});
			animatedView.startAnimation(ta);
		}
	}

	/**
	 * Reset la liste des lettres a partir de la grille du bas
	 * */
	private void clearCurrentGridBot(boolean isAnimated) {
		// launchClearBot keeps overlapping clears from starting. It is reset when a clear
		// animation ends or when a top-to-bottom move animation starts.
		if (!launchClearBot) {
			this.launchClearBot = true;
			for (int i = 0; i < liste_lettre_BOT.size(); i++) {
				if (liste_lettre_BOT.get(i).getEtat_bot() == Etat_Bot.NON_VIDE) {
					// animation sur chaque lettre qui est positionné du côté top ...
					clearLetterBot(i, isAnimated);
				}
			}
		} 
	}



	/**
	 * Efface les lettres sur une grille de jeu en parcourant la liste des lettres de cette grille.
	 * Lance une animation si necessaire
	 */

	public void clearGrid(GridView grid, ArrayList<Lettre> liste, boolean isAnimated) {
		for (int i = 0; i < liste.size(); i++) {
			// cleanLetter runs before the state test, so the NON_VIDE check sees the letter after
			// cleaning.
			if (isAnimated == false) {
				liste.get(i).cleanLetter();
			}
			// Si la lettre est utilisé

			if (liste.get(i).getEtat_bot() == Etat_Bot.NON_VIDE) {
				clearLetterBot(grid, liste.get(i), isAnimated);

			}

		}

	}

	/**
	 * Efface une lettre d'une grille
	 */
	private void clearLetterBot(final GridView grid, final Lettre letter, boolean isAnimated) {
		if (isAnimated) {
			final int[] locDepart = new int[2];
			final int[] locDest = new int[2];
			View animatedView = grid.getAdapter().getView(letter.getPositionBot(), null, null);
			if (animatedView != null) {
				grid.getChildAt(letter.getPositionBot()).getLocationOnScreen(locDepart);
				View example = mDragLayer.getGridTopView().getChildAt(letter.getPositionTop());
				example.getLocationOnScreen(locDest);
				mDragLayer.addView(animatedView);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) animatedView.getLayoutParams();
				params.width = example.getWidth();
				params.height = example.getHeight();
				animatedView.clearAnimation();

				float layoutHeight = ((Activity) mContext).findViewById(R.id.RelativeLayout1).getMeasuredHeight();

				int offsetY = (int) (mDragLayer.getTop() + mDisplayMetrics.heightPixels - layoutHeight);

				MyTranslateAnimation ta = new MyTranslateAnimation(animatedView, letter, locDepart[0], locDest[0],
						locDepart[1] - offsetY, locDest[1] - offsetY);
				// Clearing animations take 600 ms, twice the TIMER_ANIMATION used for single
				// moves.
				ta.setDuration(600);
				ta.setZAdjustment(TranslateAnimation.ZORDER_TOP);

				ta.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {
						((MyTranslateAnimation) animation).getLettre().cleanLetter();
						DiagLog.d("Start Clear Lettre : " + ((MyTranslateAnimation) animation).getLettre());
						((GridGameAdapter) grid.getAdapter()).notifyDataSetChanged();
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						// On l'enleve de la vue pour afficher le vrai grid view

						Lettre lettre_bot = ((MyTranslateAnimation) animation).getLettre();

						// on le remet en cellule superieure disponible et en etat inutilisé
						if (lettre_bot.getPositionTop() != -1) {
							((GridGameAdapter) mDragLayer.getGridTopView().getAdapter()).getGridListe()
									.get(lettre_bot.getPositionTop()).cleanBotInfo();
							mDragLayer.getGridTopView().getChildAt(lettre_bot.getPositionTop()).setEnabled(true);

						}
						lettre_bot.cleanTopInfo();

						if (mDragLayer.indexOfChild(((MyTranslateAnimation) animation).getView()) != -1) {
							mDragLayer.removeView(((MyTranslateAnimation) animation).getView());
						}
						((GridGameAdapter) grid.getAdapter()).notifyDataSetChanged();
						((GridGameAdapter) mDragLayer.getGridTopView().getAdapter()).notifyDataSetChanged();
						grid.invalidate();
						mDragLayer.getGridTopView().invalidate();
						DiagLog.d("End Clear Lettre : " + lettre_bot);
					}
				});
				animatedView.startAnimation(ta);

			}

		} else {
			if (letter.getPositionTop() != -1) {
				((GridGameAdapter) mDragLayer.getGridTopView().getAdapter()).getGridListe().get(
						letter.getPositionTop()).cleanBotInfo();
				mDragLayer.getGridTopView().getChildAt(letter.getPositionTop()).setEnabled(true);

			}
			letter.cleanTopInfo();
			((GridGameAdapter) mDragLayer.getGridTopView().getAdapter()).notifyDataSetChanged();
			((GridGameAdapter) grid.getAdapter()).notifyDataSetChanged();
		}

	}

	private void clearLetterBot(int pos, boolean isAnimated) {
		// Without animation, or when the letter has no top index, every bottom letter is cleaned
		// in one pass and the method returns.
		if (isAnimated == false
				|| liste_lettre_BOT.get(pos).getPositionTop() == -1) {
			for (int i = 0; i < liste_lettre_BOT.size(); i++) {
				liste_lettre_BOT.get(i).cleanLetter();
			}
			if (liste_lettre_BOT.get(pos).getPositionTop() != -1)
				((GridGameAdapter) mDragLayer.getGridTopView().getAdapter()).getGridListe().get(
						liste_lettre_BOT.get(pos).getPositionTop()).cleanBotInfo();
			liste_lettre_BOT.get(pos).cleanTopInfo();
			// on le rend disponible au copier/coller
			if (liste_lettre_BOT.get(pos).getPositionTop() != -1) {
				mDragLayer.getGridTopView().getChildAt(liste_lettre_BOT.get(pos).getPositionTop())
						.setEnabled(true);
			}
			((GridGameAdapter) mDragLayer.getGridBotView().getAdapter()).notifyDataSetChanged();
			return;
		}
		final int[] locDest = new int[2];
		final int[] locDepart = new int[2];
		View animatedView = mDragLayer.getGridBotView().getAdapter()
				.getView(liste_lettre_BOT.get(pos).getPositionBot(), null, null);

		mDragLayer.getGridBotView().getChildAt(pos).getLocationOnScreen(locDepart);
		View example = mDragLayer.getGridTopView().getChildAt(
				(liste_lettre_BOT.get(pos).getPositionTop()));
		example.getLocationOnScreen(locDest);

		/* animation */
		if (animatedView != null) {
			mDragLayer.addView(animatedView);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) animatedView.getLayoutParams();
			params.width = example.getWidth();
			params.height = example.getHeight();
			animatedView.clearAnimation();

			float layoutHeight = ((Activity) mContext).findViewById(R.id.RelativeLayout1).getMeasuredHeight();

			int offsetY = (int) (mDragLayer.getTop() + mDisplayMetrics.heightPixels - layoutHeight);

			MyTranslateAnimation ta = new MyTranslateAnimation(animatedView,
					liste_lettre_BOT.get(pos), locDepart[0], locDest[0],
					locDepart[1] - offsetY, locDest[1] - offsetY);
			ta.setDuration(600);
			ta.setZAdjustment(TranslateAnimation.ZORDER_TOP);

			ta.setAnimationListener(new AnimationListener() {

				public void onAnimationStart(Animation animation) {

					// Each animation start cleans all bottom letters, so the bottom grid empties
					// as soon as the first letter starts moving back.
					for (int i = 0; i < liste_lettre_BOT.size(); i++) {
						liste_lettre_BOT.get(i).cleanLetter();
					}
					((GridGameAdapter) mDragLayer.getGridBotView().getAdapter()).notifyDataSetChanged();

				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					launchClearBot = false;
					Lettre lettre_bot = ((MyTranslateAnimation) animation).getLettre();
					DiagLog.d("Lettre Top : " + lettre_bot.getPositionTop());
					if (lettre_bot.getPositionTop() != -1) {
						((GridGameAdapter) mDragLayer.getGridTopView().getAdapter()).getGridListe()
								.get(lettre_bot.getPositionTop()).cleanBotInfo();
						mDragLayer.getGridTopView().getChildAt(lettre_bot.getPositionTop())
								.setEnabled(true);
					}
					lettre_bot.cleanTopInfo();
					if (mDragLayer.indexOfChild(((MyTranslateAnimation) animation).getView()) != -1) {
						mDragLayer.removeView(((MyTranslateAnimation) animation).getView());
					}
					((GridGameAdapter) mDragLayer.getGridBotView().getAdapter()).notifyDataSetChanged();
				}
			});
			animatedView.startAnimation(ta);

		}

	}

	/**
	 * Get a view bitmap for drag image
	 */
	private Bitmap getViewBitmap(View v) {
		// Clears focus and pressed state so the captured image shows the cell in its normal look.
		v.clearFocus();
		v.setPressed(false);

		boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = v.getDrawingCacheBackgroundColor();
		// A transparent cache background lets the bitmap keep the cell's own transparency. A cache
		// built with another color is destroyed so that it gets rebuilt.
		v.setDrawingCacheBackgroundColor(0);

		if (color != 0) {
			v.destroyDrawingCache();
		}
		v.buildDrawingCache();
		Bitmap cacheBitmap = v.getDrawingCache();
		if (cacheBitmap == null) {
			DiagLog.e("failed getViewBitmap(" + v + ")  " + new RuntimeException());
			return null;
		}

		// Copies the cache bitmap because destroyDrawingCache below releases the cache.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		// Restore the view
		v.destroyDrawingCache();
		// Puts the view's caching flag and background color back as they were.
		v.setWillNotCacheDrawing(willNotCache);
		v.setDrawingCacheBackgroundColor(color);

		return bitmap;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key events are consumed while a drag is in progress.
		return mDragging;
	}

	/**
	 * Stop drag.
	 */
	public void cancelDrag() {
		// A letter dragged from the top grid gets its cell back, as on a drop outside every target.
		if (mDragging && mGridOrigine == Grid.TOP) {
			mOriginator.setEnabled(true);
		}
		endDrag();
	}

	private void endDrag() {
		if (mDragging) {
			mDragging = false;
			if (mListener != null) {
				mListener.onDragEnd();
			}
			if (mDragView != null) {
				mDragView.remove();
				mDragView = null;
			}

		}
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Display metrics are refreshed only here, on ACTION_DOWN. The clamps in onTouchEvent
			// and the animation offsets reuse these values.
			recordScreenSize();
		}
		final int screenX = clamp((int) ev.getRawX(), 0, mDisplayMetrics.widthPixels);
		final int screenY = clamp((int) ev.getRawY(), 0, mDisplayMetrics.heightPixels);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mMotionDownX = screenX;
			mMotionDownY = screenY;
			mLastDropTarget = null;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				drop(screenX, screenY);
			}
			endDrag();
			break;
		}

		// Returns true while a drag runs, so the layer takes over the touch stream from its
		// children.
		return mDragging;
	}

	/**
	 * Sets the view that should handle move events.
	 */
	void setMoveTarget(View view) {
		mMoveTarget = view;
	}

	public boolean dispatchUnhandledMove(View focused, int direction) {
		return mMoveTarget != null && mMoveTarget.dispatchUnhandledMove(focused, direction);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return false;
		}

		final int action = ev.getAction();
		final int screenX = clamp((int) ev.getRawX(), 0, mDisplayMetrics.widthPixels);
		final int screenY = clamp((int) ev.getRawY(), 0, mDisplayMetrics.heightPixels);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mMotionDownX = screenX;
			mMotionDownY = screenY;
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				drop(screenX, screenY);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelDrag();
			break;
		case MotionEvent.ACTION_MOVE:

			int[] coordinates = mCoordinatesTemp;

			DropTarget dropTarget = findDropTarget(screenX, screenY, coordinates);
			if (dropTarget != null) {
				// Same target as on the last move: onDragOver. New target: the old one gets
				// onDragExit first, then the new one gets onDragEnter.
				if (mLastDropTarget == dropTarget) {
					dropTarget.onDragOver(mDragSource, (int) ev.getRawX(), (int) ev.getRawY(), (int) mTouchOffsetX, (int) mTouchOffsetY,
							mDragView, mDragLettre);
				} else {
					if (mLastDropTarget != null) {
						mLastDropTarget.onDragExit(mDragSource, coordinates[0], coordinates[1],
								(int) mTouchOffsetX, (int) mTouchOffsetY, mDragView, mDragLettre);
					}
					dropTarget.onDragEnter(mDragSource, (int) ev.getRawX(), (int) ev.getRawY(), (int) mTouchOffsetX, (int) mTouchOffsetY,
							mDragView, mDragLettre);
				}
			} else {
				// Outside every target the drag view is moved here; over a target this method does
				// not move it.
				mDragView.move((int) ev.getRawX(), (int) ev.getRawY());
				if (mLastDropTarget != null) {
					mLastDropTarget.onDragExit(mDragSource, coordinates[0], coordinates[1], (int) mTouchOffsetX,
							(int) mTouchOffsetY, mDragView, mDragLettre);
				}
			}
			mLastDropTarget = dropTarget;
			break;
		}
		return true;
	}

	/**
	 * Gère les actions à mettre en place lors d'un relachage sur une cellule (aussi bien drag'n drop que click sur cellule ne n'importe quel type (
	 * top ou bot)
	 * 
	 * @param x
	 *            position x
	 * @param y
	 *            position y
	 */
	public boolean drop(float x, float y) {
		int[] coordinates = mCoordinatesTemp;

		DropTarget dropTarget = findDropTarget((int) x, (int) y, coordinates);
		if (dropTarget != null) {
			dropTarget.onDragExit(mDragSource, coordinates[0], coordinates[1], (int) mTouchOffsetX,
					(int) mTouchOffsetY, mDragView, mDragLettre);

			// On the bottom grid, a drop on the originating cell acts as a tap, and a drop
			// elsewhere that is accepted swaps or fills the cell. The bottom grid is refreshed and
			// the word check runs whether or not the drop was accepted.
			if (mDragLayer.getGridBotView().indexOfChild((View) dropTarget) != -1) {
				if (dropTarget == mOriginator) {
					startClick(mOriginator, mDragSource, mDragLettre, mGridOrigine, false);
					((GridCell) mOriginator).setText("");
				} else {
					if (dropTarget.acceptDrop(mDragSource, coordinates[0], coordinates[1],
							(int) mTouchOffsetX, (int) mTouchOffsetY, mDragView, mDragLettre) && mDragLettre != null) {

						mDragSource.onDropCompleted((View) dropTarget, mDragLettre, true);
						dropTarget.onDrop(mDragSource, coordinates[0], coordinates[1], (int) mTouchOffsetX,
								(int) mTouchOffsetY, mDragView, mDragLettre);

						// index de la lettre de la grille du haut
						int posTop = mDragLettre.getPositionTop();
						// index de la lettre de la grille du bas
						int posBotBeforeChanged = mDragLettre.getPositionBot();
						// index de la lettre de la grille du bas qu'on souhaite effacer (elle sera
						// effacée des que l'on fera un ecranrefresh mais contient la donnée)
						int newPositionBot = mDragLayer.getGridBotView().indexOfChild((View) dropTarget);

						Lettre letter_dest = ((GridGameAdapter) mDragLayer.getGridBotView().getAdapter())
								.getGridListe().get(newPositionBot);
						// Bottom to bottom: the back-references in the top grid are updated before
						// exchange swaps the two bottom entries, using the bottom index saved
						// before the swap.
						if (mGridOrigine == Grid.BOT) {
							// dépose d'une case bot vers une autre cellule bot
							if (posTop != -1) {
								Lettre letter_top = ((GridGameAdapter) mDragLayer.getGridTopView().getAdapter())
										.getGridListe().get(posTop);
								letter_top.setPositionBot(newPositionBot);
							}
							if (letter_dest.getPositionTop() != -1) {
								Lettre letter_dest_top = ((GridGameAdapter) mDragLayer.getGridTopView()
										.getAdapter()).getGridListe().get(letter_dest.getPositionTop());
								letter_dest_top.setPositionBot(posBotBeforeChanged);
							}
							((GridCell) mOriginator).setText("");

							mDragLettre.exchange(letter_dest);

						} else if (mGridOrigine == Grid.TOP) {
							// dépose d'une case top vers une autre cellule bot
							// set l'icone de la cellule de destination a disponible
							if (letter_dest.getPositionTop() != -1) {
								// Top to bottom: the letter being replaced frees its top cell,
								// which is enabled again and its letter marked unused.
								mDragLayer.getGridTopView().getChildAt(letter_dest.getPositionTop())
										.setEnabled(true);
								((GridGameAdapter) mDragLayer.getGridTopView().getAdapter()).getGridListe()
										.get(letter_dest.getPositionTop()).cleanBotInfo();
							}
							// on affecte les donnée de la lettre top glissé vers la grille bot
							letter_dest.setLettre(mDragLettre.getLettre());
							letter_dest.setPositionTop(mDragLettre.getPositionTop());
							letter_dest.setEtat_bot(Etat_Bot.NON_VIDE);
							letter_dest.setEtat_top(Etat_Top.USE);

							// on affecte les donnée de la lettre transmise a la lettre destination bot
							mDragLettre.setPositionBot(newPositionBot);
							mDragLettre.setEtat_bot(Etat_Bot.NON_VIDE);
							mDragLettre.setEtat_top(Etat_Top.USE);
						}
					}
					// on notifie le gridView pour effacer les cellules d'ou les drag ont eu lieu durant
					// draw
					((GridGameAdapter) mDragLayer.getGridBotView().getAdapter()).notifyDataSetChanged();
					// on lance la recherche du mot
					searchWord(false);
				}

			} else if (mDragLayer.getGridTopView().indexOfChild((View) dropTarget) != -1) {
				// dépose d'une case vers une case top

				// si la cellule est exactement la même => click
				if (dropTarget == mOriginator) {
					startClick(mOriginator, mDragSource, mDragLettre, mGridOrigine, false);
				} else {

					// set directement a nouveau disponible la cellule top
					// et on fait pas le ontop;on laisse le gridLayout se redessiner
					mOriginator.setEnabled(true);
				}

			}
		} else if (mGridOrigine == Grid.BOT) {
			// on ne fait rien
		} else if (mGridOrigine == Grid.TOP) {
			// No target hit: a letter dragged from the top grid gets its cell back, while one
			// dragged from the bottom grid stays where it was.
			mDragLayer.getGridTopView().getChildAt(mDragLettre.getPositionTop()).setEnabled(true);
		}
		// The drop is always reported as handled.
		return true;
	}

	// on check si le joueur peut verifier le mot s'il répond toute les lettres
	// s'il a déjà gagné et qu'il s'entete il ira complêtement au bout du jeu.
	private void searchWord(boolean hasAskForSolution) {

		// The check runs only when every bottom slot is NON_VIDE, which an empty bottom list also
		// satisfies; otherwise the smiley is hidden.
		if (canSearch() == true) {
			if (check_listener != null) {
				check_listener.checkWord(hasAskForSolution);
			}
		} else {
			mDragLayer.findViewById(R.id.img_smiley).setVisibility(View.INVISIBLE);
		}
	}

	private boolean canSearch() {
		ArrayList<Lettre> liste = ((GridGameAdapter) mDragLayer.getGridBotView().getAdapter()).getGridListe();
		for (int i = 0; i < liste.size(); i++) {
			if (liste.get(i).getEtat_bot() != Etat_Bot.NON_VIDE) {
				return false;
			}
		}
		return true;
	}

	private DropTarget findDropTarget(int x, int y, int[] dropCoordinates) {
		final Rect r = mRectTemp;
		final ArrayList<DropTarget> dropTargets = mDropTargets;
		final int count = dropTargets.size();
		// Scans from the last registered target to the first, so where stretched areas overlap,
		// the most recently added target wins.
		for (int i = count - 1; i >= 0; i--) {
			final DropTarget target = dropTargets.get(i);

			target.getHitRect(r);
			target.getLocationOnScreen(dropCoordinates);
			// getHitRect is in parent coordinates. Shifting it by screen location minus left/top
			// puts it in screen coordinates, matching the raw touch point.
			r.offset(dropCoordinates[0] - target.getLeft(), dropCoordinates[1] - target.getTop());

			// Stretches the hit area downward by 40 dp scaled by density. At density 2.0 the
			// bottom edge moves 80 pixels lower, so a finger slightly below a cell still hits it.
			r.set(r.left, r.top, r.right, (int) (r.bottom + ADD_TO_DROP_RECT * mDisplayMetrics.density));
			if (r.contains(x, y)) {
				// On a hit the array is overwritten with the touch point relative to the target's
				// top-left corner. On a miss it keeps the screen location of the last target
				// tested.
				dropCoordinates[0] = x - dropCoordinates[0];
				dropCoordinates[1] = y - dropCoordinates[1];
				return target;
			}
		}

		return null;
	}

	private void recordScreenSize() {
		((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
				mDisplayMetrics);
	}

	/**
	 * Keeps a raw coordinate inside [min, max - 1], so it is always a valid pixel index. With a
	 * 1080-pixel width, 1200 becomes 1079 and -5 becomes 0.
	 */
	private static int clamp(int val, int min, int max) {
		if (val < min) {
			return min;
		} else if (val >= max) {
			return max - 1;
		} else {
			return val;
		}
	}

	public void setWindowToken(IBinder token) {
		mWindowToken = token;
	}

	/**
	 * The DragLayer serves as both layer and listener. Its bottom grid must already have a
	 * GridGameAdapter, whose list is cached here.
	 */
	public void setDragListener(DragLayer l) {
		mDragLayer = l;
		mListener = l;
		liste_lettre_BOT = ((GridGameAdapter) mDragLayer.getGridBotView().getAdapter()).getGridListe();
	}

	public void removeDragListener(DragListener l) {
		// Clears the listener whatever the argument is.
		mListener = null;
	}

	public void addDropTarget(DropTarget target) {
		mDropTargets.add(target);
	}

	public void removeDropTarget(DropTarget target) {
		mDropTargets.remove(target);
	}

	/**
	 * Reset all drop targets
	 */
	public void removeAllDropTargets() {
		// Replaces the list rather than clearing it.
		mDropTargets = new ArrayList<DropTarget>();
	}

	interface DragListener {
		void onDragStart(DragSource source, Lettre dragInfo, int dragAction);

		void onDragEnd();
	}

	/**
	 * Listener appelé pour lancer la vérification du mot.
	 */
	public interface CheckWordListener {
		void checkWord(boolean hasAskForSolution);
	}
}
