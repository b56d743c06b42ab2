/*
 * Lists the integer codes sent with a game play request: word sizes 4 to 12 with their mask, a
 * play flag, an info flag, hint IDs with their mask, and a hint flag with its mask. Several groups
 * reuse the same values, so a code alone does not tell which group it belongs to.
 */
package com.galneria.mtnj.dim.gam.objects;

public enum GAM_PlayOption {

	/// \ingroup GRP_GAM_PlayWord char* GAM_PlayWord(...)
    /// \brief pas d'option.
    PGS_OPT_PLAY_NO_OPTION   (0x0),

    /// \ingroup GRP_GAM_PlayWord char* GAM_PlayWord(...)
    /// \brief permet de régler la taille du mot, de 4 à 12.
    PGS_OPT_PLAY_WORDSIZE_MASK(0xff),

    PGS_OPT_PLAY_WORDSIZE_FOUR(4),PGS_OPT_PLAY_WORDSIZE_FIVE(5),PGS_OPT_PLAY_WORDSIZE_SIX  (6),
    PGS_OPT_PLAY_WORDSIZE_SEVEN  (7),PGS_OPT_PLAY_WORDSIZE_EIGHT(8),PGS_OPT_PLAY_WORDSIZE_NINE(9),
    PGS_OPT_PLAY_WORDSIZE_TEN(10),PGS_OPT_PLAY_WORDSIZE_ELEVEN(11),PGS_OPT_PLAY_WORDSIZE_TWELVE(12),

    PGS_OPT_PLAY_noAccentDupl(0x100),

    /**
     * This shares the value 1 with PGS_OPT_HINT_ID_fstLetter, and the two 0xff masks are also
     * equal.
     */
    PGS_OPT_FLEXINFOS_hiddenWord(1),

    PGS_OPT_HINT_ID_MASK   (0xff),

    PGS_OPT_HINT_ID_fstLetter(1),PGS_OPT_HINT_ID_lstLetter(2),PGS_OPT_HINT_ID_midLetter(3),
    PGS_OPT_HINT_ID_gramInfos(4),PGS_OPT_HINT_ID_miniDef    (5),PGS_OPT_HINT_ID_sndLetter(6),
    PGS_OPT_HINT_ID_thdLetter(7),

    /**
     * 0xffffff00 keeps every bit above the low byte, so the hint ID sits in the low byte and the
     * flags sit above it. For example, 0x101 masks to ID 1 with flag 0x100.
     */
    PGS_OPT_HINT_FLAGS_MASK(0xffffff00),

    PGS_OPT_HINT_noTrunc200(0x100);
	
	
	private int play_option;
	
	
	private GAM_PlayOption(int option) {
		this.play_option = option;
	}
	
	public int getPlayOption() {
		return play_option;
	}
	
	
	/**
	 * Maps a letter count to its word-size constant. Any count outside 4 to 12, such as 3 or 13,
	 * falls back to eight letters.
	 */
	public static GAM_PlayOption getWordSizeOption(int nbLetter) {
		GAM_PlayOption option;
		switch(nbLetter) {
		case 4:
			option = GAM_PlayOption.PGS_OPT_PLAY_WORDSIZE_FOUR;
			break;
		case 5:
			option = GAM_PlayOption.PGS_OPT_PLAY_WORDSIZE_FIVE;
			break;
		case 6:
			option = GAM_PlayOption.PGS_OPT_PLAY_WORDSIZE_SIX;
			break;
		case 7:
			option = GAM_PlayOption.PGS_OPT_PLAY_WORDSIZE_SEVEN;
			break;
		case 8:
			option = GAM_PlayOption.PGS_OPT_PLAY_WORDSIZE_EIGHT;
			break;
		case 9:
			option = GAM_PlayOption.PGS_OPT_PLAY_WORDSIZE_NINE;
			break;
		case 10:
			option = GAM_PlayOption.PGS_OPT_PLAY_WORDSIZE_TEN;
			break;
		case 11:
			option = GAM_PlayOption.PGS_OPT_PLAY_WORDSIZE_ELEVEN;
			break;
		case 12:
			option = GAM_PlayOption.PGS_OPT_PLAY_WORDSIZE_TWELVE;
			break;
		default:
			option = GAM_PlayOption.PGS_OPT_PLAY_WORDSIZE_EIGHT;
			break;
		}
		return option;
	}
	
}
