package com.galneria.mtnj.dim.fon.objects;

/**
 * Each constant carries the numeric code read through getShowPhonOption: 0 for text, 1 for HTML.
 */
public enum FON_ShowPhonOption {

	/// \ingroup GRP_FON_ShowPhon void FON_ShowPhon(char* ...)
    /// \brief Mode texte.
    ShPh_NO_OPT(0),

    /// \ingroup GRP_FON_ShowPhon void FON_ShowPhon(char* ...)
    /// \brief Mode HTML.
    ShPh_OPT_HTML(1);
	
	
	private int shph_option;
	
	
	private FON_ShowPhonOption(int option) {
		this.shph_option = option;
	}
	
	public int getShowPhonOption() {
		return shph_option;
	}
	
}
