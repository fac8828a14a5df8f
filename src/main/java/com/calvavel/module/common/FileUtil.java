/*
 * Prepares a single fresh APK file in a fixed external-storage directory, removing older APKs
 * first, and reports free external-storage space.
 */
package com.calvavel.module.common;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件处理类
 */
public class FileUtil {
	private static final int SDCARD_SYSTEM = 4;
	/**下载文件 目标目录*/
	public static final String DOWNLAOD_FILE_TARGET_PATH=Environment.getExternalStorageDirectory().getPath() + "/apktemp/app/target";

	/**
	 * 创建apk文件
	 * @param filename
	 * @return
	 */
	public static  File createRetrofitApkFile(String filename){
		// Tabs are stripped from the name before it is used as a file name.
		filename=filename.replace("\t", "");
		File target=new File(DOWNLAOD_FILE_TARGET_PATH);
		if (!target.exists())
		{
			target.mkdirs();
		}
		if (!target.isDirectory())
			return null;
		//删除之前的 下载
		File[] files = target.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				if (pathname.getName().endsWith(".apk"))
				{
					return true;
				}
				return false;
			}
		});
		// Every .apk already in the target directory is removed, so only the new download stays.
		for (File file : files) {
			file.delete();

		}
		File f = new File(target, filename);
		try {
			// The file is returned only when it was newly created; an existing name or a creation
			// error returns null.
			if (!f.exists())
			{
				f.createNewFile();
				MyLog.i("创建apk文件成功");
				return f;
			}
		} catch (Exception e) {
			MyLog.i("创建apk文件失败"+e.getMessage());
		}
		return null;
	}
	/**
	 * SD卡剩余空间大小
	 * @return
	 */
	public static long getFreeSD()
	{
		try
		{
			/*SD卡目录*/
			StatFs statfs=new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
			//可操作区块
			long freeBlocks=statfs.getAvailableBlocks();
			long rate=statfs.getBlockSize();
			// Four blocks are held back: 1000 available blocks of 4096 bytes give 996 × 4096 =
			// 4,079,616 bytes.
			freeBlocks = freeBlocks-SDCARD_SYSTEM;
			return rate * freeBlocks;
		}
		catch (Exception e)
		{
			MyLog.i("FileUtil"+"getFreeSD.e="+"in FileHelper.java");
			// Any failure is reported as 0 bytes free.
			return 0;
		}
	}
}
