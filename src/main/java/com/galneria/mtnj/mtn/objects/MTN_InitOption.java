/*
 * Maps each option constant to a fixed int code, read back with getOption; the non-zero codes are
 * multiples of 0x10000.
 */
package com.galneria.mtnj.mtn.objects;

public enum MTN_InitOption
{
   MTN_INIT_NOOPTION    ( 0 ),
   MTN_NKD_LEXID_PL     ( 0x10000 ),
   MTN_NKD_LEXID_PPL    ( 0x20000 ),
   MTN_NKD_LEXID_DIXEL  ( 0x30000 ),
   MTN_NKD_LEXID_PR1    ( 0x40000 );

   private final int iOption;

   private MTN_InitOption(int iOption)
   {
      this.iOption = iOption;
   }
   
   public int getOption()
   {
      return iOption;
   }
}
