/*
 * Pairs a header and a data object, both created by the constructor and filled in place through
 * the getters.
 */
package com.galneria.mtnj.mtn.objects;

public class Error
{
   private ErrorHeader header;
   private ErrorData   data;
   
   public Error()
   {
      header   = new ErrorHeader();
      data     = new ErrorData();
   }

   public ErrorHeader getHeader()
   {
      return header;
   }

   public ErrorData getData()
   {
      return data;
   }
}
