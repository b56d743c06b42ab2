/*
 * Carries two String arrays of colors and an int graph mode, fixed at construction since no
 * setters exist.
 */
package com.galneria.mtnj.dim.objects;

public class DIM_XMLParams
{
	private String[] worldColors;
	private int modeGraph;
	private String[] otherColors;
	
	public DIM_XMLParams(String[] worldColors, int modeGraph, String[] otherColors)
	{
		// Arrays are kept by reference, so caller edits to them show through the getters.
		this.worldColors = worldColors;
		this.modeGraph = modeGraph;
		this.otherColors = otherColors;
	}
	
	// ==================================
	// PUBLIC ACCESSORS (GETTERS/SETTERS)
	// ==================================	
	public String[] getWorldColors()
	{
		return worldColors;
	}
	
	public String[] getOtherColors()
	{
		return otherColors;
	}
	
	public int getModeGraph()
	{
		return modeGraph;
	}	
}
