/*
 * Static helpers for files named by a directory string plus a file name: existence checks,
 * building the File, deleting, and writing bytes to disk. The two parts are joined by plain
 * concatenation, so the directory must end with a separator. Write errors are printed, not thrown.
 */
package com.quanelix.app.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static boolean checkFileExists(String path, String fileName) {
		// An empty name returns false without touching the disk; a null name throws
		// NullPointerException.
		if (!fileName.equals("")) {
			File newPath = new File(path + fileName);
			return newPath.exists();
		}
		return false;
	}

	public static File getFile(String path, String fileName) {
		return new File(path + fileName);
	}

	public static boolean deleteFile(String path, String fileName) {
		SecurityManager checker = new SecurityManager();
		if (!fileName.equals("")) {
			File newPath = new File(path + fileName);
			checker.checkDelete(newPath.toString());
			// Only regular files are deleted; a directory or a missing path returns false.
			if (newPath.isFile()) {
				try {
					newPath.delete();
					return true;
				} catch (SecurityException se) {
					se.printStackTrace();
					return false;
				}
			} else
				return false;
		} else
			return false;
	}

	public static void byte2File(byte[] buf, String filePath, String fileName) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			File dir = new File(filePath);
			// The directory and its parents are created first; "/a/b/" plus "c.png" writes
			// /a/b/c.png.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(filePath + fileName);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(buf);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public static File getFileFromBytes(String b, String outputFile) {
		FileOutputStream fstream = null;
		BufferedOutputStream stream = null;
		File file = null;
		// getBytes uses the platform default charset, so the bytes written depend on it.
		byte[] bytes = b.getBytes();
		try {
			file = new File(outputFile);
			fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The File is returned even when writing failed, so it may not exist.
		return file;
	}

}
