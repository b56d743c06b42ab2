package com.galneria.mtnj.mtn.objects;

/**
 * Text range that an automatic fix applies to, filled by the engine.
 */
public class Range
{
}
