package com.cyvolix.androdiaglibs.Copie;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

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
	 */
	public void fromAssetsToCache(String typeFichier,String aCopier){
		File cacheDirectory = activity.getCacheDir();
		File myDir=null;
		
		// cree myDir si pas present
		myDir = new File(cacheDirectory.getAbsolutePath() + "/"+ typeFichier);
		// The result of mkdirs is not checked. If it fails, the FileWriter below throws and the
		// error is only printed.
		if (!myDir.exists()) {
			myDir.mkdirs();
		}

		// creation du fichier
		String apres=cacheDirectory.getAbsolutePath() + "/"+typeFichier +"/"+ aCopier;
		File fos = new File(apres);

		try {

			InputStream is = assets.open(typeFichier + "/" + aCopier);
			
			// This copies as text, line by line. Every line, including the last one, is written
			// with the platform line separator.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			BufferedWriter bw = new BufferedWriter(new FileWriter(fos));
			String line = "";

			while ((line = br.readLine()) != null) {
				bw.write(line);
				bw.newLine();
			}
			br.close();
			bw.close();

		} catch (Exception e) {
			// Any failure, including a missing asset, is only printed. The caller gets no signal
			// that the copy failed.
			e.printStackTrace();
		}

	}
}
