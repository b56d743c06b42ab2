package com.galneria.mtnj.dim.gam.objects;

/**
 * Bits 0-11 are nature flags, bits 12-15 a sort selector, bit 16 rich format, and bits 24-31 a
 * colour.
 */
public enum GAM_SolvOption {

	    /// \ingroup GRP_GAM_Solve char* GAM_Solve(...)
	    /// \brief this mask allow to choose which kind of nature the words will be solved in.
	    SGS_OPT_SOLV_FLEX_MASK(0xfff),

	    SGS_OPT_SOLV_NOMs     (0x1),

	    SGS_OPT_SOLV_ADJs     (0x2),

	    SGS_OPT_SOLV_VRBs     (0x4),

	    SGS_OPT_SOLV_ADVs     (0x8),

	    SGS_OPT_SOLV_VRBs_noConj(0x10),

	    SGS_OPT_SOLV_GRAMs    (0x20),

	    SGS_OPT_SOLV_INTERJs  (0x40),

	    SGS_OPT_SOLV_NPs      (0x80),

	    /// \ingroup GRP_GAM_Solve char* GAM_Solve(...)
	    /// \brief this mask show which sorts (and how many) are selectable.
	    SGS_OPT_SOLV_SORT_MASK(0xf000),

	    /// \ingroup GRP_GAM_Solve char* GAM_Solve(...)
	    /// \brief the waited solv answer won't be sorted.
	    SGS_OPT_SOLV_SORT_None   (0x0<<12),

	    /// \ingroup GRP_GAM_Solve char* GAM_Solve(...)
	    /// \brief the waited solv answer will be sorted alphabetically, ascending.
	    SGS_OPT_SOLV_SORT_AlphaUp (0x1<<12),

	    /// \ingroup GRP_GAM_Solve char* GAM_Solve(...)
	    /// \brief the waited solv answer will be sorted alphabetically, descending.
	    SGS_OPT_SOLV_SORT_AlphaDwn(0x2<<12),

	    /// \ingroup GRP_GAM_Solve char* GAM_Solve(...)
	    /// \brief the waited solv answer will be sorted with size up function
	    SGS_OPT_SOLV_SORT_SizeUp (0x3<<12),

	    /// \ingroup GRP_GAM_Solve char* GAM_Solve(...)
	    /// \brief the waited solv answer will be sorted with size down function
	    SGS_OPT_SOLV_SORT_SizeDwn(0x4<<12),

	    /// \ingroup GRP_GAM_Solve char* GAM_Solve(...)
	    /// \brief this option allow to switch from HTML format to FLRICH one.
	    SGS_OPT_SOLV_RichFormat (0x1<<16),

	    /**
	     * 0xff << 24 = 0xff000000, which is a negative int.
	     */
	    SGS_OPT_SOLV_Color_MASK(0xff<<24),
	    /**
	     * This is a shift count used with the colour mask, not a bit to combine.
	     */
	    SGS_OPT_SOLV_Color_shift(24);
	
	
	private int solv_option;
	
	private GAM_SolvOption(int option) {
		this.solv_option = option;
	}
	
	public int getSolvOption() {
		return solv_option;
	}
}
