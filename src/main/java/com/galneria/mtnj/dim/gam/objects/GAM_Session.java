/*
 * Holds a game session: the dictionary session ID inherited from DIM_Session, plus a game code and
 * the game-side session ID. Jeux gives each game a code that its constructor narrows from int to
 * short.
 */
package com.galneria.mtnj.dim.gam.objects;

import com.galneria.mtnj.dim.objects.DIM_Session;

public class GAM_Session extends DIM_Session {
	
	public enum Jeux {
		GameID_CROSSWORDS(0),
		GameID_ANAGRAM(1),
		GameID_COMPOSIO(2),
		GameID_BOGGLE(3),
		GameID_MOTLONG(4),
		GameID_SCRABBLE(5),
		GameID_BIGRAM(6);
		
		private short game_id;
		
		private Jeux(int gId) {
			this.game_id = (short) gId;
		}
		
		public short getGameId() {
			return game_id;
		}
	}
	
	private short game;
	private short gam_sessionId;
	
	
	public GAM_Session(long lSessionId, short iGame, short iSessionId) {
		super(lSessionId);
		game = iGame;
		gam_sessionId = iSessionId;
	}
	
	/**
	 * Only the session ID of the given session is passed to the parent constructor, not the object
	 * itself.
	 */
	public GAM_Session(DIM_Session session,
			 short iGame,
			 short iGamSessionId) {
		super(session.getSessionId());
		game = iGame;
		gam_sessionId = iGamSessionId;
	}
	
	public short getGame() {
		return game;
	}
	
	public short getGAMSessionId() {
		return gam_sessionId;
	}
	
	
	@Override
	public String toString() {
		return "GAM_Session : " + this.getSessionId() + " game :" + this.getGame() + " GamID : " + this.getGAMSessionId();
	}

}
