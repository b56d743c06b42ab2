/*
 * Holds the fields of one reported error as plain get/set pairs, with the raw values kept apart
 * from the alternative correction label.
 */
package com.galneria.mtnj.mtn.objects;

public class ErrorData
{
   //  raw error data
   private String   label;
   private String   diagnosis;
   /**
    * A two-level array stored by reference; its rows may differ in length, and nothing here checks
    * their shape.
    */
   private String[][] corrections;
   private String   explanation;
   /**
    * Defaults to 0 until set; this class gives its bits no meaning.
    */
   private int      flags;
   
   // error data (alternative strings)
   private String correctionLabel;
   
   public String getLabel()
   {
      return label;
   }
   public void setLabel(String label)
   {
      this.label = label;
   }
   
   public String getDiagnosis()
   {
      return diagnosis;
   }
   public void setDiagnosis(String diagnosis)
   {
      this.diagnosis = diagnosis;
   }
   public String[][] getCorrections()
   {
      return corrections;
   }
   public void setCorrections(String[][] corrections)
   {
      this.corrections = corrections;
   }
   
   public String getExplanation()
   {
      return explanation;
   }
   public void setExplanation(String explanation)
   {
      this.explanation = explanation;
   }
   
   public int getFlags()
   {
      return flags;
   }
   
   public void setFlags(int flags)
   {
      this.flags = flags;
   }
   
   public String getCorrectionLabel()
   {
      return correctionLabel;
   }
   public void setCorrectionLabel(String correctionLabel)
   {
      this.correctionLabel = correctionLabel;
   }
}
