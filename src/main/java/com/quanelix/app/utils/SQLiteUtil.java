/*
 * Installs a prebuilt database shipped in assets into the given directory, under the same file
 * name.
 */
package com.quanelix.app.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SQLiteUtil {

	/**
	 * 把assets中随应用发布的数据库复制到dbPath，已存在则不复制
	 */
	public static void CopyExistDB(Context context, String dbName, String dbPath) {
		File dir = new File(dbPath);
		File db = new File(dir, dbName);
		// An existing file is never replaced, so a newer asset copy is ignored once a database is
		// installed.
		if (db.exists()) {
			return;
		}
		// Missing parent directories are created so that FileOutputStream can create the file.
		dir.mkdirs();
		try {
			InputStream is = context.getAssets().open(dbName);
			FileOutputStream fos = new FileOutputStream(db);
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				fos.write(buf, 0, n);
			}
			fos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
