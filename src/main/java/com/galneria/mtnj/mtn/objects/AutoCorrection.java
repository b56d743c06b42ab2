/*
 * Pairs a Range location with the replacement string for one automatic correction; both fields
 * stay null until their setters are called.
 */
package com.galneria.mtnj.mtn.objects;

public class AutoCorrection
{
   //  auto correction information: location
   private Range location;
   public Range getLocation()
   {
      return this.location;
   }
   public void setLocation(Range location)
   {
      this.location = location;
   }

   //  auto correction information: replacement string
   private String correction;
   public String getCorrection()
   {
      return this.correction;
   }
   public void setCorrection(String correction)
   {
      this.correction = correction;
   }

}
