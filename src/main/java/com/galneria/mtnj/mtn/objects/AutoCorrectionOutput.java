/*
 * Carries automatic corrections and a count; the count is stored apart from the array, so nothing
 * here keeps it equal to the array length.
 */
package com.galneria.mtnj.mtn.objects;

public class AutoCorrectionOutput
{
   private int correctionCount;
   private AutoCorrection[] corrections;
   
   public int getCorrectionCount()
   {
      return correctionCount;
   }
   public void setCorrectionCount(int correctionCount)
   {
      this.correctionCount = correctionCount;
   }
   public AutoCorrection[] getCorrections()
   {
      return corrections;
   }
   public void setCorrections(AutoCorrection[] corrections)
   {
      this.corrections = corrections;
   }
   
}
