/*
 * Exposes four static dictionary calls (open a session, search, retrieve, close), each forwarding
 * its arguments unchanged to a private native method of the same shape. The work is done in native
 * code, and search, retrieve and close each take the DIC_Session that DIC_SessionOpen returns.
 */
package com.galneria.mtnj.dic;

import com.galneria.mtnj.dic.objects.DIC_RetrieveQuery;
import com.galneria.mtnj.dic.objects.DIC_RetrieveResult;
import com.galneria.mtnj.dic.objects.DIC_SearchQuery;
import com.galneria.mtnj.dic.objects.DIC_SearchResult;
import com.galneria.mtnj.dic.objects.DIC_Session;

public class DicBase
{
   /**
    * Ouverture d'une session au dictionnaire
    * @return la session ouverte
    */
   public static DIC_Session DIC_SessionOpen() throws DicException{
	   return internalDIC_SessionOpen();
   }
   
   /**
    * Fermeture d'une session au dictionnaire
    * @param session : la session à fermer
    */
   public static void DIC_SessionClose(DIC_Session session) throws DicException{
	   internalDIC_SessionClose(session);
   }
   
   public static DIC_SearchResult DIC_Search(DIC_Session session, DIC_SearchQuery request) throws DicException{
	   return internalDIC_Search(session, request);
   }
   
   public static DIC_RetrieveResult DIC_Retrieve(DIC_Session session, DIC_RetrieveQuery request)throws DicException{
	   return internalDIC_Retrieve(session, request); 
   }
   
   /**
    * These natives declare no throws clause, but the JVM lets native code raise a checked
    * DicException anyway; the public wrappers declare it so callers can catch it.
    */
   private static native DIC_Session internalDIC_SessionOpen();
   private static native void internalDIC_SessionClose(DIC_Session session);
   private static native DIC_SearchResult internalDIC_Search(DIC_Session session, DIC_SearchQuery request);
   private static native DIC_RetrieveResult internalDIC_Retrieve(DIC_Session session, DIC_RetrieveQuery request);
}
