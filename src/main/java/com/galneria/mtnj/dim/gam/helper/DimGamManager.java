/*
 * Keeps one game session for the process, reached through a lazily created singleton, and sends
 * play and solve requests to DimBase on that session. open first checks that MtnManager and the
 * DIM_DEFS_SESSION dictionary session are initialized, then builds the game session on top of that
 * dictionary session. close releases the game session so that a later open can create a new one.
 * Each session method is synchronized on the single instance. Failures are rethrown as
 * DicManagerException, whose message comes from the game bundle, or is null when no bundle is set.
 */
package com.galneria.mtnj.dim.gam.helper;

import com.galneria.mtnj.dic.helper.DicManagerException;
import com.galneria.mtnj.dim.DimBase;
import com.galneria.mtnj.dim.gam.objects.GAM_PlayAction;
import com.galneria.mtnj.dim.gam.objects.GAM_PlayOption;
import com.galneria.mtnj.dim.gam.objects.GAM_Session;
import com.galneria.mtnj.dim.gam.objects.GAM_SolvOption;
import com.galneria.mtnj.dim.helper.DimManager;
import com.galneria.mtnj.dim.objects.DIM_Session_Type;
import com.galneria.mtnj.mtn.helper.MtnManager;
import com.galneria.mtnj.resources.BundleFactory;

import java.util.ResourceBundle;

public class DimGamManager {
	private GAM_Session session;
	private ResourceBundle bundle = null;
	
	private DimGamManager() {
		bundle = BundleFactory.getGamBundle();
	}
	
	public static DimGamManager getInstance() {
		return SingletonHolder.instance;
	}
	
	
	/**
	 * If a session already exists, this only prints the bundle's already-open message and keeps
	 * the existing session, even when iGame names another game.
	 */
	public synchronized void open(GAM_Session.Jeux iGame) throws DicManagerException {
		DIM_Session_Type sessionType = DIM_Session_Type.DIM_DEFS_SESSION;
		try {
			MtnManager.getInstance().ensureInit(); 
			DimManager.getInstance().ensureInit(sessionType);
			if (session == null) {
				session = DimBase.GAM_SessionOpen(DimManager.getInstance().getSession(sessionType), iGame.getGameId());
			} else {
				String sMessage = "";
				if (bundle != null) sMessage = bundle.getString("Error_already_open");
				System.out.println(sMessage);
			}
		} catch (Exception e) {
			String sMessage = null;
			if (bundle != null) sMessage = bundle.getString("Error_open");
            throw new DicManagerException(sMessage, e);
        }
      
	}
	
	public synchronized void close() throws DicManagerException {
		 try {
			if (session != null) {
				DimBase.GAM_SessionClose(session);
				// If GAM_SessionClose throws, this assignment is skipped and the field keeps the
				// old session. Otherwise, clearing it lets open create a fresh one.
				session = null;
			}
	     } catch (Exception e) {
	            String sMessage = null;
	            if (bundle != null) sMessage = bundle.getString("Error_close");
	            throw new DicManagerException(sMessage, e);
	     }
   }
	
	@Override
	public void finalize() throws Throwable {
		try {
			this.close();
		} finally {
			super.finalize();
		}
	}


	/**
	 * The action runs on the session chosen at open. The null-session exception thrown inside the
	 * try is caught below and wrapped again with the Error_play message.
	 */
	public synchronized String play(GAM_Session.Jeux game_ID,
									GAM_PlayAction action,
									GAM_PlayOption[] options,
									String playStr) throws DicManagerException {
		try {
			if (session == null) {
				throw new DicManagerException("Session GAM null");
			}
			return DimBase.GAM_Play(session, action, options, playStr);
		} catch (Exception e) {
            String sMessage = null;
            if (bundle != null) sMessage = bundle.getString("Error_play");
            throw new DicManagerException(sMessage, e);
        }

	}
	
	public synchronized String solve(GAM_Session.Jeux game_ID, short solvDixID, GAM_SolvOption[] solvOptions, String solvStr) throws DicManagerException {
		try {
			if (session == null) {
				throw new DicManagerException("Session GAM null");
			}
			return DimBase.GAM_Solve(session, solvDixID, solvOptions, solvStr);
		} catch (Exception e) {
			     String sMessage = null;
			     if (bundle != null) sMessage = bundle.getString("Error_solve");
			     throw new DicManagerException(sMessage, e);
		 }
		
	}
	
	
	/**
	 * The holder class is initialized on the first getInstance call, so the instance and its
	 * bundle are created lazily. Class initialization runs only once, even under concurrent calls.
	 */
	private static class SingletonHolder { 
		private final static DimGamManager instance = new DimGamManager();
	}
	
}
