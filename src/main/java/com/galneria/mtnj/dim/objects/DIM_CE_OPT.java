/*
 * Maps each constant to a fixed int code read through getOption. Codes 0x1 to 0xC run
 * consecutively and are not single bits. The constants from 0x2000 up are each one distinct bit,
 * clear of the low codes and of one another.
 */
package com.galneria.mtnj.dim.objects;

public enum DIM_CE_OPT {

	DCE_OPT_DefsData          (0x0000001),
	DCE_OPT_LocsData          (0x0000002),
	DCE_OPT_SynsData          (0x0000003),
	DCE_OPT_ConjData          (0x0000004),
	DCE_OPT_InfoData          (0x0000005),
	DCE_OPT_minidefs          (0x0000006),
	DCE_OPT_Encyclopedie      (0x0000007),
	DCE_OPT_MiscData          (0x0000008),
	DCE_OPT_CitaData          (0x0000009),
	DCE_OPT_ProvData          (0x000000A),
	DCE_OPT_CoocData          (0x000000B),
	DCE_OPT_DataDicoMalin     (0x000000C),
	/**
	 * 0x1000 sits above all data codes and below every bit constant.
	 */
	DCE_OPT_LastData          (0x0001000),

	DCE_OPT_dontBuildHTML    (0x0002000),
	DCE_OPT_dataAreHTML      (0x0004000),
	DCE_OPT_defsWithoutMisc  (0x0008000),
	DCE_OPT_diskDataAsIs     (0x0010000),

	DCE_OPT_noDICpackage     (0x0020000),
	DCE_OPT_multiEntries     (0x0040000),
	DCE_OPT_firstEntry       (0x0080000),
	DCE_OPT_noDixel          (0x0100000);

    private final int iOption;

    DIM_CE_OPT(int option)
    {
        this.iOption = option;
    }

    public int getOption()
    {
        return iOption;
    }

}
