/*
 * Makes sure a file exists at a given path by copying an asset into it when the path is missing or
 * empty. The copy goes to a sibling file ending in _tmp. That file is renamed onto the target only
 * after every byte is written, so the length check never accepts a half-written copy.
 */
package com.alrofen.hellolines;

import com.badlogic.gdx.Gdx;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

	/**
	 * 获得sdcard上的一个文件。如没有此文件，则自动从入Asset拷贝文件
	 * 
	 * @param context
	 * @param assetPath
	 *            assets的路径
	 * @param filename
	 *            源文件名
	 * @param outPath
	 *            目标文件路径
	 * @return 文件已存在或拷贝成功时返回true
	 */
	public static boolean copyAssetToFile(Context context, String assetPath, String filename, String outPath) {
		File dir;
		File outFile;

		outFile = new File(outPath); // 目标文件
		// An existing non-empty file counts as done, and its contents are not compared with the
		// asset.
		if (outFile.exists() && outFile.length() > 0) {
			return true; // 如存在，则返回
		}

		dir = outFile.getParentFile();
		if (!dir.exists()) {
			if (!dir.mkdirs()) { // 目录无效
				Gdx.app.log("AssetsKit", "dir.mkdirs() error!");
				return false;
			}
		}

		File tmpFile = new File(outFile + "_tmp");
		if (tmpFile.exists()) {
			if (!tmpFile.delete()) {
				return false;
			}
		}

		InputStream input = null;
		FileOutputStream output = null;
		byte[] buffer = new byte[4096];
		int len;

		try {
			// The two parts are joined with no separator, so assetPath must end with one, e.g.
			// "db/" plus "a.db".
			input = context.getAssets().open(assetPath + filename);
			output = new FileOutputStream(tmpFile, false);
			while (-1 != (len = input.read(buffer))) {
				output.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Gdx.app.log("AssetsKit", "copyToFile error:" + e.getMessage());
			return false;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return tmpFile.renameTo(outFile);
	}

}
