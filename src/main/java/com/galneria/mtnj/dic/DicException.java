/*
 * Checked exception carrying a DIC_Status built from an integer status code; the status can be
 * replaced later through setStatus.
 */
package com.galneria.mtnj.dic;

import com.galneria.mtnj.dic.objects.DIC_Status;

public class DicException extends Exception {
	  private static final long serialVersionUID = -4642980373999063274L;
      protected DIC_Status status;

      /**
       * No message reaches Exception here, so getMessage gives null; the cause constructor instead
       * takes its message from cause.toString().
       */
      public DicException(int idStatus)
      { 
          this.status = new DIC_Status(idStatus);
      }
      public DicException(int idStatus, Throwable cause)
      { 
		super(cause);
          this.status = new DIC_Status(idStatus);
      }
      /**
          * @return the status
          */
      public DIC_Status getStatus() 
      {
          return status;
      }
	  
      /**
          * @param status the status to set
          */
      public void setStatus(DIC_Status status) 
      {
          this.status = status;
      }
  }
