/*
 * Maps two constants to the int codes 0x1 and 0x2, read back through getOption.
 */
package com.galneria.mtnj.dim.objects;

public enum DIM_DSF_OPT
{
	DSF_OPT_MiddleWordKind        (0x0001),
	DSF_OPT_EndWordKind           (0x0002);

    private final int iOption;

    DIM_DSF_OPT(int option)
    {
        this.iOption = option;
    }

    public int getOption()
    {
        return iOption;
    }
}
