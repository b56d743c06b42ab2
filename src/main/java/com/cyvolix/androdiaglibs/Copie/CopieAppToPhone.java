package com.cyvolix.androdiaglibs.Copie;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * permet de copier des fichiers de l'application sur le telephone (copie des assets du projet dans le cache)
 */
public class CopieAppToPhone {

	/**
	 * Each call copies from assets/typeFichier/aCopier to the same relative path under the cache
	 * directory.
	 */
	private AssetManager assets;
	private Activity activity;
	
	public CopieAppToPhone(Activity acti) {
		activity=acti;
		assets=activity.getAssets();
	}

	/**
	 * fromAssetsToCache
	 * copie un fichier du dossier /assets dans le cache - cree dans le cache le sous dossier typeFichier si n'existe pas
	 * @param typeFichier : sous dossier 
	 * @param aCopier fichier a copier depuis /assets
	 * @return false si la copie a echoue
	 */
	public boolean fromAssetsToCache(String typeFichier,String aCopier){
		File cacheDirectory = activity.getCacheDir();
		File myDir=null;
		
		// cree myDir si pas present
		myDir = new File(cacheDirectory.getAbsolutePath() + "/"+ typeFichier);
		// The result of mkdirs is not checked. If it fails, the FileOutputStream below throws and
		// the copy returns false.
		if (!myDir.exists()) {
			myDir.mkdirs();
		}

		// creation du fichier
		String apres=cacheDirectory.getAbsolutePath() + "/"+typeFichier +"/"+ aCopier;
		File fos = new File(apres);

		InputStream is = null;
		OutputStream os = null;
		try {

			is = assets.open(typeFichier + "/" + aCopier);
			
			// Copied byte for byte, so binary files and line endings stay as they are.
			os = new FileOutputStream(fos);
			byte[] buffer = new byte[1024];
			int read;

			while ((read = is.read(buffer)) != -1) {
				os.write(buffer, 0, read);
			}
			return true;

		} catch (Exception e) {
			// Any failure, including a missing asset, is printed and returned as false.
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
