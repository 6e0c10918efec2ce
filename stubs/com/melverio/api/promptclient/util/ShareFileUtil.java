/* Replaces the maker's prompt-client library (com.melverio.api.promptclient), which is not to be had: a small working version written from the game's calls. */
package com.melverio.api.promptclient.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareFileUtil {
	/** Copies the asset to the external cache, where another app may read it; null if that fails. */
	public static File getShareFileFromAsset(Context pContext, String pAssetName) {
		final File file = new File(pContext.getExternalCacheDir(), pAssetName);
		try (InputStream in = pContext.getAssets().open(pAssetName); OutputStream out = new FileOutputStream(file)) {
			final byte[] buffer = new byte[8192];
			for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			Log.w("ShareFileUtil", "Could not copy " + pAssetName, e);
			return null;
		}
		return file;
	}
}
