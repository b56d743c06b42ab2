/*
 * Pairs each session kind with an int code from 0 to 6 in declaration order, read back through
 * getDim_SessionType.
 */
package com.galneria.mtnj.dim.objects;

public enum DIM_Session_Type {

	DIM_DEFS_SESSION (0),
	DIM_SYNS_SESSION (1),
	DIM_CONJ_SESSION (2),
	DIM_COOC_SESSION (3),
	DIM_CITA_SESSION (4),
	DIM_PROV_SESSION (5),
	DIM_GUID_SESSION (6);
	
	private int dim_session_type;
	
	DIM_Session_Type(int iSessionType)
	{
		dim_session_type = iSessionType;
	}
	
	public int getDim_SessionType()
	{
		return dim_session_type;
	}
}
