/*
 * Holds a single long session id, which can be changed after construction and is shown by toString
 * after a fixed prefix.
 */
package com.galneria.mtnj.dim.objects;

public class DIM_Session {

	private long lSessionId;
	
	// ============
	// CONSTRUCTORS
	// ============
	public DIM_Session(long lSessionId)
	{
		this.lSessionId = lSessionId;
	}
	
	// ==================================
	// PUBLIC ACCESSORS (GETTERS/SETTERS)
	// ==================================
	public void setSessionId(long lSessionId) {
		this.lSessionId = lSessionId;
	}
	public long getSessionId() {
		return this.lSessionId;
	}

	// ================
	// STRING OVERRIDES
	// ================
	public String toString()
	{
		// For id 42 this yields "DIM_Session : 42".
		return "DIM_Session : " + getSessionId();
	}
}
