/*
 * Holds the result of an analysis pass: the corrected text, the errors found, an index into those
 * errors and a separate count. Each setter stores the value or array reference as given, with no
 * copying or checks.
 */
package com.galneria.mtnj.mtn.objects;

public class AnalyzerOutput
{
   private String correctedText;
   /**
    * Error here resolves to this package's own class, not java.lang.Error.
    */
   private Error[] errors;
   private int     currentErrorIndex;
   private int     autoErrorCount;
   
   public String getCorrectedText()
   {
      return correctedText;
   }
   
   public void setCorrectedText(String correctedText)
   {
      this.correctedText = correctedText;
   }

   public Error[] getErrors()
   {
      return errors;
   }

   public void setErrors(Error[] iErrors)
   {
      this.errors = iErrors;
   }

   public int getCurrentErrorIndex()
   {
      return currentErrorIndex;
   }

   public void setCurrentErrorIndex(int currentErrorIndex)
   {
      this.currentErrorIndex = currentErrorIndex;
   }

   public int getAutoErrorCount()
   {
      return autoErrorCount;
   }

   public void setAutoErrorCount(int autoErrorCount)
   {
      this.autoErrorCount = autoErrorCount;
   }

}
