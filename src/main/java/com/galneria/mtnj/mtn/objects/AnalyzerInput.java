package com.galneria.mtnj.mtn.objects;

/**
 * Input of an analysis, handed to the engine as it is.
 */
public class AnalyzerInput
{
}
