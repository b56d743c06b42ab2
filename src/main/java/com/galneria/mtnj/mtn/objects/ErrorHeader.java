package com.galneria.mtnj.mtn.objects;

/**
 * Header part of an Error, created empty with it.
 */
public class ErrorHeader
{
}
