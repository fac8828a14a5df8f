/*
 * Saves bitmaps as JPEG files in the public Pictures directory and checks or creates entries there
 * by name.
 */
package com.calvavel.module.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	public static File SDPATH = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    /**
     * 保存图片
     * @param bitmap
     * @param fileName
     */
	public static Uri saveBitmap(Bitmap bitmap, String fileName) {
		FileOutputStream out = null;
		Uri uri = null;
		try {
			// 扩展路径,创建目录
			if (!SDPATH.exists()) {
				if (!SDPATH.mkdirs()) {
                    MyLog.i("FileUtils SDPATH mkdirs 失败");
				}
			}

			// ".JPEG" is always appended, and an existing file of that name is deleted and
			// replaced.
			File file = new File(SDPATH, fileName + ".JPEG");
			// The URI is built before writing, so it is returned once the stream opens, whatever
			// compress reports.
			uri = Uri.fromFile(file);

			if (file.exists()) {
				file.delete();
			}
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			uri = null;
		} finally {
			// Flush and close run in finally, so the stream is released even when opening or
			// writing fails.
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return uri;
	}

	public static File createSDDir(String dir) throws IOException {
		File dirFile = new File(SDPATH, dir);
		// mkdir runs only when storage is mounted and creates no parent directories; the File is
		// returned either way.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			System.out.println("createSDDir:" + dirFile.getAbsolutePath());
			System.out.println("createSDDir:" + dirFile.mkdir());
		}
		return dirFile;
	}

	public static boolean isFileExist(String fileName) {
		File file = new File(SDPATH, fileName);
		file.isFile();
		// exists() is true for a directory of that name too.
		return file.exists();
	}

}
