package com.galneria.mtnj.dim.gam.objects;

/**
 * Action codes run from 1 to 4, and no action uses 0.
 */
public enum GAM_PlayAction {

	/// \ingroup GRP_GAM_PlayWord char* GAM_PlayWord(...)
    /// \brief Nouveau jeu.
    PGS_ACT_NEW_PLAY      (1),

    /// \ingroup GRP_GAM_PlayWord char* GAM_PlayWord(...)
    /// \brief Informations supplémentaires sur la grille ou les lettres.
    PGS_ACT_FLEXINFOS     (2),

    /// \ingroup GRP_GAM_PlayWord char* GAM_PlayWord(...)
    /// \brief Aide pour trouver un mot.
    PGS_ACT_HINT         (3),
    
    PGS_ACT_FIND_ACCENT(4);
	
	
	private int play_action;
	
	
	private GAM_PlayAction(int action) {
		this.play_action = action;
	}
	
	public int getPlayAction() {
		return play_action;
	}
	
}
