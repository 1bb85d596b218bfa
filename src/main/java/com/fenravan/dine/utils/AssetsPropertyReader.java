/*
 * Reads key/value properties and plain text from the app's bundled assets. One Properties object
 * lives with each instance, so repeated load calls add keys to it and return that same object. In
 * debuggable builds, a file in the public Downloads folder replaces the bundled properties. Read
 * failures are logged, and callers get whatever was read before the failure.
 */
package com.fenravan.dine.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.util.Log;

import com.fenravan.dine.DineApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties reader from Assets folder
 */

public class AssetsPropertyReader {

	private static final String TAG = AssetsPropertyReader.class.getSimpleName();

	private final Context context;
	/**
	 * Shared by all load calls: a later file overwrites keys it repeats, and keys it lacks stay
	 * from earlier loads.
	 */
	private final Properties properties;

	/**
	 * Instantiate a properties loader instance
	 * using the provided context
	 *
	 * @param context Application context for loader
	 */
	public AssetsPropertyReader(final Context context) {
		this.context = context;
		this.properties = new Properties();
	}

	/**
	 * Load properties from a property file in the assets folder
	 * @return Properties loaded from property file
	 */
	public Properties load(final String file) {
		try {
			// The asset is opened first, so a missing asset ends in the catch before the Downloads
			// check runs, and the replacement file is not read.
			InputStream stream = context.getAssets().open(file);

			// in debuggable builds only, a file named qasmokefile in the Download
			// folder of the device replaces the bundled properties
			if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
					&& DineApp.isExternalStorageReadable()) {
				File qaFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "qasmokefile");
				if (qaFile.exists()) {
					// The replacement is read instead of the asset, not merged with it.
					stream = new FileInputStream(qaFile);
					Log.d(TAG, "properties from : " + qaFile.getAbsolutePath());
				}
			}

			this.properties.load(stream);
			stream.close();
		} catch (IOException e) {
			DineLog.error(TAG, e.toString());
		}
		// After an IOException, this holds what was loaded before it, possibly nothing.
		return properties;
	}

	/**
	 * Read an asset file and return its content as a string.
	 *
	 * @param filename asset file name to be read
	 * @return file content as string
	 */
	public String readAssetFile(String filename) {
		StringBuilder s = new StringBuilder();
		BufferedReader reader = null;
		try {
			if (context != null) {
				reader = new BufferedReader(new InputStreamReader(context.getAssets()
						.open(filename), "UTF-8"));
			} else {
				// Error is not an IOException, so the catch below skips it and it reaches the
				// caller.
				throw new Error("Application Context was null, cannot read file");
			}
			// do reading, usually loop until end of file reading
			String mLine;
			// readLine strips line terminators, so lines are joined with nothing between them:
			// "a\nb" becomes "ab".
			while ((mLine = reader.readLine()) != null) {
				//process line
				s.append(mLine);
			}
		} catch (IOException e) {
			//log the exception
			DineLog.error(TAG, e.getLocalizedMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					//log the exception
					DineLog.error(TAG, e.getLocalizedMessage());
				}
			}
		}

		return s.toString();
	}

}
