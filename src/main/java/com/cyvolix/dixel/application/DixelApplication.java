/*
 * Sets up process-wide state when the app starts and prepares the files that the lexical engines
 * read. onCreate stores the singleton, then initalize starts LoadData and compares the version
 * name saved in shared preferences with the installed package's versionName. When they differ, it
 * saves the new name, empties files/html and copies the asset folders back into it. initializeMTNJ
 * is separate: it loads the native library and opens the MTN, DIM and Dic managers, with the DIM
 * sessions reading XSL files from files/html. So the copy in initalize must have run before it.
 */
package com.cyvolix.dixel.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;

import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.statics.LoadData;
import com.galneria.mtnj.dic.helper.DicManager;
import com.galneria.mtnj.dim.helper.DimManager;
import com.galneria.mtnj.dim.objects.DIM_Session_Type;
import com.galneria.mtnj.mtn.helper.MtnManager;
import com.galneria.mtnj.mtn.objects.MTN_InitOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DixelApplication extends Application {

    // Section part
    public static final int DICTIONNAIRE = 1;
    public static final int DECOUVERTE = 2;
    public static final int JEUX = 3;
    public static final int CROISES = 4;
    public static final int APROPOS = 5;
    public static final int AIDE = 6;

    /** Number of word to fall */
    public static int nb_fallen_word = 15;

    /** Used to retrieve the version of the application*/
    public static final String LAST_UPDATE_VERSION = "update_version";
    /**
     * Preferences file that holds the last version name for which assets were copied.
     */
    public static final String SHARED_FILE_NAME = "pref_file";



    /**
     * Also marks whether initializeMTNJ has run: it is non-null after the first call, so later
     * calls do nothing.
     */
    private static AssetManager assetManager;

    /**
     * Set in onCreate; read through getInstance, which throws while it is still null.
     */
    private static DixelApplication instance = null;

    public static final int HONEYCOMB = Build.VERSION_CODES.HONEYCOMB;
    public static final int ICE_CREAM_SANDWICH = Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    public static final int JELLY_BEAN = Build.VERSION_CODES.JELLY_BEAN;



    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initalize because LoadData.initLoaderData receives this static
        // reference.
        instance = this;

        initalize();
        // The count is static and starts at 15, so on a large or xlarge screen it becomes 25 for
        // this process.
        if(isTablet(getBaseContext()))
            nb_fallen_word += 10;
    }

    public void initalize() {
        // Launch the load of data into memory
        LoadData.initLoaderData(instance);

        // Copy the html resources again when the application version changed
        String lastVersion = loadLastUptadeVersion();
        // Stays null if the package lookup fails, and then the version check below skips the copy
        // entirely.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // On a first install nothing is stored, so "" is compared with the versionName and the
        // copy runs.
        if(pInfo != null && !lastVersion.equals(pInfo.versionName)) {
            saveLastUptadeVersion(pInfo.versionName);
            // Clear all
            clearFolder("/img");
            clearFolder("/css");
            clearFolder("/js-Lib");
            clearFolder("/js");
            // The empty suffix clears files/html itself, including any files copied at its root.
            clearFolder("");

            // Copy the assets
            launchCopy("xslt", null);
            launchCopy("css", "/css");
            launchCopy("js", "/js");
            launchCopy("js-Lib", "/js-Lib");
            launchCopy("img", "/img");

            DiagLog.v("File copy completed");
        } else {
            DiagLog.v("file copy not needed");
        }
    }




    public void initializeMTNJ()
    {
        /** Initialisation du Moteur MTN Lexicographique **/
        if ( assetManager == null) {
            // Stays empty if getPackageName throws, so cheminPK below stays "".
            String nomPaquet = "";
            assetManager = getAssets();
            System.loadLibrary("DiagLib");

            // Recuperation du nom du package.
            try {
                nomPaquet =  getPackageName();
            } catch ( Exception e ){
            }

            // Determination du chemin d'acces aux configurations
            String cheminPK = "";
            // The property is set to "/data/data/<package>/lib" only for names longer than one
            // character, otherwise to "".
            if( nomPaquet.length()> 1 ) {
                cheminPK = "/data/data/" + nomPaquet + "/lib";
            }
            System.setProperty("com.cyvolix.root",cheminPK  );

            // Ouverture de la librairie MTN en option Lexicographique
            try {
                // Each engine is opened in its own try block, so a failure in one is logged and
                // the next is still attempted.
                MtnManager.getInstance().open_Android_WithOption(assetManager, MTN_InitOption.MTN_NKD_LEXID_DIXEL);
                DiagLog.d("Mtn Open");
            } catch (Exception e) {
                DiagLog.forceE("Impossible d'initialiser Mtn", true);
                e.printStackTrace();
            }

            try {
                String basePath = getFilesDir().getAbsolutePath() + "/html/";
                String xsl_Defs = "main.xsl";
                // Three DIM sessions (definitions, synonyms, conjugations) share one base path and
                // differ only by stylesheet.
                DimManager.getInstance().openWithPath(basePath, xsl_Defs, DIM_Session_Type.DIM_DEFS_SESSION);
                String xsl_Synos = "graph-synos.xsl";
                DimManager.getInstance().openWithPath(basePath, xsl_Synos, DIM_Session_Type.DIM_SYNS_SESSION);
                String xsl_Conj = "conjs.xsl";
                DimManager.getInstance().openWithPath(basePath, xsl_Conj, DIM_Session_Type.DIM_CONJ_SESSION);
                DiagLog.d("DIM Open");
            } catch (Exception e) {
                DiagLog.forceE("Impossible d'initialiser DIM", true);
                e.printStackTrace();
            }

            try {
                DicManager.getInstance().open();
                DiagLog.d("Dic Open");
            } catch (Exception e) {
                DiagLog.forceE("Impossible d'initialiser Dic", true);
                e.printStackTrace();
            }

        }
    }// End of initalizeMTNJ method

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        try {
            DimManager.getInstance().close();
            MtnManager.getInstance().close();
        } catch (Exception e) {
            DiagLog.forceE(e.getMessage(), true);
            e.printStackTrace();
        }
    }// end of finalize method

    /**
     * Copies in 1024-byte chunks until read returns -1; it leaves both streams open, so the caller
     * closes them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Resolves folder under files/html. A File.delete on a non-empty directory fails, so that
     * entry is cleared recursively; the recursive call's final delete then removes the
     * subdirectory.
     */
    private void clearFolder(String folder) {
        File htmlDir = new File(getFilesDir().getPath() + "/html" + folder);
        if (htmlDir.exists()) {
            for (File f : htmlDir.listFiles()) {
                if(!f.delete()) {
                    // This directory isn't empty
                    clearFolder(folder + "/" + f.getName());
                }
            }
            // Delete the now empty folder
            htmlDir.delete();
        }
    }

    /**
     * Copies only when the destination directory does not yet exist. Asset names containing a dot
     * are copied as files, and other names are treated as subfolders and mirrored recursively.
     * Existing files are not overwritten.
     */
    private void launchCopy(String folderFrom, String folderTo) {
        String path;
        if(folderTo != null) {
            path = getFilesDir().getPath() + "/html" + folderTo;
        } else {
            path = getFilesDir().getPath() + "/html";
        }
        File htmlDir = new File(path);
        if(!htmlDir.exists()) {
            htmlDir.mkdirs();
            try {
                for(String s: getAssets().list(folderFrom)) {
                    File f = new File(path + "/" + s);
                    if(!f.exists()) {
                        if(s.contains(".")) {
                            try{
                                InputStream in = getAssets().open(folderFrom + "/" + s);
                                OutputStream out = new FileOutputStream(f);
                                copyFile(in, out);
                                in.close();
                                out.flush();
                                out.close();
                            }
                            catch(Exception e) {
                                DiagLog.forceE("fail create", true);
                                e.printStackTrace();
                            }
                        } else {
                            if (folderTo != null) {
                                // For example, asset "js/lib" without a dot becomes
                                // launchCopy("js/lib", "/js/lib"); under a null target, "xslt/sub"
                                // goes to "/sub".
                                launchCopy(folderFrom + "/" + s, folderTo + "/" + s);
                            } else {
                                launchCopy(folderFrom + "/" + s, "/" + s);
                            }
                        }
                    }
                }
            } catch (final IOException ioe) {
                System.err.println("fail open");
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Throws IllegalStateException if called before onCreate has stored the instance.
     */
    public static DixelApplication getInstance() {
        checkInstance();
        return instance;
    }

    private static void checkInstance() {
        if (instance == null)
            throw new IllegalStateException("Application not created yet!");
    }

    public static void setInstance(DixelApplication instance) {
        DixelApplication.instance = instance;
    }


    /** this method can detect the device or the context is a tablet =true or smartphone=false **/
    public static boolean isTablet(Context context) {
        // Masks screenLayout down to its size bits; only LARGE or XLARGE count as a tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE;
        return (xlarge || large);
    }

    public void saveLastUptadeVersion (String version){
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LAST_UPDATE_VERSION, version);
        // commit writes synchronously, so the new version is on disk before the copy starts.
        editor.commit();
    }// end of saveLastUptadeVersion method

    public String loadLastUptadeVersion() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_FILE_NAME, MODE_PRIVATE);
        // Returns "" when no version was saved, which never equals a real versionName and so
        // forces the first copy.
        return sharedPreferences.getString(LAST_UPDATE_VERSION, "");
    }// end of loadLastUptadeVersion method


}// end of DixelApplication class
