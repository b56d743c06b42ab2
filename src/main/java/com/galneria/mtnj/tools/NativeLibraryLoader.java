package com.galneria.mtnj.tools;

import java.io.File;
import java.io.IOException;

public class NativeLibraryLoader
{
   private static final String LIBRARY_NAME = "diagmtnj";
   public static String galneriaPath = null;

   static
   {
      loadNativeLibrary();
   }
   
   static public void loadNativeLibrary()
   {
      // The library is loaded before the path search. If loading fails, the error escapes the
      // static initializer and the class cannot be used.
      System.loadLibrary(LIBRARY_NAME);

      Boolean found = false;
      String aLibraryPath = System.getProperty("com.cyvolix.root");

      // A non-empty com.cyvolix.root wins and is taken as given, without checking that the
      // library file is there.
      if (aLibraryPath != null && !aLibraryPath.isEmpty())
      {
         galneriaPath = aLibraryPath;
         found = true;
      }
      else
      {
         aLibraryPath = System.getProperty("java.library.path");
      }
      
      if (!found)
      {
         String aLibraryName = System.mapLibraryName(LIBRARY_NAME);

         String[] aSearchPaths;
         aSearchPaths = aLibraryPath.split(File.pathSeparator);
   
         // The first directory holding the mapped file name wins, for example libdiagmtnj.so on
         // Linux. If none matches, galneriaPath keeps its previous value.
         for (int i = 0; i < aSearchPaths.length; i++)
         {
            final File aDir = new File(aSearchPaths[i]);
            final File aFile = new File(aDir, aLibraryName);
            if (aFile.exists())
            {
               try
               {
                  galneriaPath = aDir.getCanonicalPath();
               }
               catch (IOException e)
               {
                  System.err.println("[GalneRia] ERROR: Caught exception when retrieving path to GalneRia:");
                  e.printStackTrace();
               }
   
               // Returns even when the canonical path fails, so galneriaPath is left unchanged.
               return;
            }
         }
      }
   }
}
