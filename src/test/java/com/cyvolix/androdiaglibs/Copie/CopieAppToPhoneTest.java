package com.cyvolix.androdiaglibs.Copie;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CopieAppToPhoneTest {

	/** The app ships only text assets: this activity's assets come from a package holding an image. */
	public static class ImageAssetsActivity extends Activity {
		AssetManager assets;

		@Override
		public AssetManager getAssets() {
			return assets != null ? assets : super.getAssets();
		}
	}

	@Test
	public void imageCopiedByteForByte() throws Exception {
		// A PNG signature: a text copy decodes 0x89 and rewrites the line ends.
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0x0d};
		ImageAssetsActivity a = Robolectric.buildActivity(ImageAssetsActivity.class).setup().get();
		File apk = new File(a.getCacheDir(), "assets.apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/img/logo.png"));
		zip.write(png);
		zip.close();
		a.assets = new AssetManager();
		a.assets.addAssetPath(apk.getPath());

		new CopieAppToPhone(a).fromAssetsToCache("img", "logo.png");
		assertArrayEquals(png, Files.readAllBytes(new File(a.getCacheDir(), "img/logo.png").toPath()));
	}
}
