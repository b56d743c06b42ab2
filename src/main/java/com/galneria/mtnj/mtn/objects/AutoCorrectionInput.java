package com.galneria.mtnj.mtn.objects;

/**
 * Input of an automatic correction, handed to the engine as it is.
 */
public class AutoCorrectionInput
{
}
