/*
 * Copies the asset named dbName into the app's private files directory under the same name, so the
 * bundled file can be opened from a real path. Errors during the copy are printed and not
 * rethrown.
 */
package com.jf.utile;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBHelpUtil {

	public static void initAddressDB(Context context,String dbName) {
		Log.i("DBHelpUtil","initAddressDB");
		File filedir = context.getFilesDir();
		File file = new File(filedir, dbName);
		// Any existing copy is deleted first, so the file on disk always comes from the asset.
		if (file.exists()) {
			Log.i("DBHelpUtil","ile.exists()");
			file.delete();
			file = new File(filedir, dbName);
		}
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(dbName);
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null && fos != null) {
				try {
					is.close();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
