/*
 * Reads and writes UTF-8 text files in a directory, and measures, formats and deletes folder
 * contents. readSDData and writeSDData both map the given name to a file through getFile, so the
 * same name reaches the same file.
 */
package com.evrelin.client.uitl;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

/**
 * 文件管理
 */
public class UtilFileManage {

	//文件名为url，去掉文件名中不能用的字符
	private static File getFile(String dir, String name) {
		// Every character other than a letter, digit, dot, underscore or hyphen becomes "_", e.g.
		// "a/b?c.jpg" becomes "a_b_c.jpg".
		return new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_"));
	}

	//读取文件，如无，则返回null
	public static String readSDData(String dir, String name) {
		File file = getFile(dir, name);
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			byte[] data = new byte[(int) file.length()];
			in.readFully(data);
			in.close();
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeSDData(String dir, String name, String text) {
		new File(dir).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(getFile(dir, name));
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//文件夹大小
	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files == null) {
			// A plain file, or a path that cannot be listed, counts by its own length, so a
			// missing path adds 0. A folder is the sum of its children, counted recursively.
			return file.length();
		}
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}

	//格式化文件大小
	public static String fileSizeFormat(int size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// For example, 1536 gives "1.50KB" and 1023 stays "1023B".
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024) + "MB";
		}
		return df.format(size / 1024.0 / 1024 / 1024) + "GB";
	}

	//删除文件夹下的文件，deleteThisPath为true时连同文件夹一起删除
	public static void deleteFolderFile(String path, boolean deleteThisPath) {
		File file = new File(path);
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFolderFile(f.getAbsolutePath(), true);
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}
}
