/*
 * Gives static access to the package's resource bundles, each looked up by a fully qualified base
 * name.
 */
package com.galneria.mtnj.resources;

import java.util.ResourceBundle;

public class BundleFactory
{
   /**
    * ResourceBundle.getBundle uses the default locale and throws MissingResourceException when no
    * bundle with that base name exists.
    */
   public static ResourceBundle getCnjBundle()
   {
      return ResourceBundle.getBundle("com.galneria.mtnj.resources.CnjManagerBundle");
   }
   
   public static ResourceBundle getSmartDictionaryBundle()
   {
      return ResourceBundle.getBundle("com.galneria.mtnj.resources.DicManagerBundle");
   }
   
   public static ResourceBundle getMtnManagerBundle()
   {
      // Each call goes through getBundle, which caches loaded bundles, so repeated calls do not
      // reload the files.
      return ResourceBundle.getBundle("com.galneria.mtnj.resources.MtnManagerBundle");
   }
   
   public static ResourceBundle getDimBundle()
   {
      return ResourceBundle.getBundle("com.galneria.mtnj.resources.DimManagerBundle");
   }

   public static ResourceBundle getGamBundle()
   {
      return ResourceBundle.getBundle("com.galneria.mtnj.resources.GamManagerBundle");
   }
}
