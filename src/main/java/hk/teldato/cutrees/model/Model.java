/*
 * Holds app-wide state in static fields (context, locale, update status, tablet flag) and works
 * out where data files live. The constructor must run first, because the static path, locale and
 * asset helpers, and also Tree and Section, read Model.context and Model.locale. Downloaded images
 * and audio go under a document directory that is picked once and cached, preferring app-specific
 * external storage over internal storage. Bundled files are found by relative paths under the
 * assets "static/" folder.
 */
package hk.teldato.cutrees.model;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import hk.teldato.ILLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Model {
    private final static String logTag = "Model";

	/**
	 * Used by every static helper that takes no context argument; each new Model replaces it.
	 */
	public static Context context;
	/**
	 * Read by the localized getters in Tree and Section: only TRADITIONAL_CHINESE selects Chinese
	 * text, and any other value selects English.
	 */
	public static Locale locale;
	public static UpdateStatus updateStatus;
	public static boolean isTablet;
	
	public Model(Context context) {
		Model.context = context;
		Model.locale = context.getResources().getConfiguration().locale;
		Model.updateStatus = UpdateStatus.UP_TO_DATE;
		isTablet = isTablet(context);
		Log.d("sysInfo", "isTablet:" + isTablet);
	}
	
	public boolean isTablet(Context context) {
		// Screens in the large or xlarge size class count as tablets; normal and small screens do
		// not.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
				Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	public static void setLocale(Context context, Locale locale) {
		Model.locale = locale;
	  	Configuration config = new Configuration(context.getResources().getConfiguration());
	  	config.locale = locale;
	  	// Pushes the locale into the resource configuration so that later resource lookups use it,
	  	// not just the static field.
	  	context.getResources().updateConfiguration(config, null);
		Log.d("setLocale", "current locale: " + Model.locale);
	}

	public static void switchLocale() {
		// Any locale other than TRADITIONAL_CHINESE, including a device locale never set through
		// this method, switches to Chinese.
		if(Model.locale.equals(Locale.TRADITIONAL_CHINESE))
		  	setLocale(Model.context, Locale.ENGLISH);	
		else
		  	setLocale(Model.context, Locale.TRADITIONAL_CHINESE);
	}

	// internal storage location which is protected by android
	// internal storage does not need "write external storage" permission	
	public static File getInternalStorageDir(Context context) {
		return context.getApplicationContext().getFilesDir();
	}

	// app-specific external storage location, null if it is not writable
	private static File getExternalFilesDir(Context context) {
		int sdk = Integer.parseInt(Build.VERSION.SDK);
		File dir = null;
		// Above ECLAIR_MR1 the platform call supplies the directory, which may be null when
		// external storage is unavailable; older versions build the same
		// Android/data/<package>/files path by hand.
		if(sdk > Build.VERSION_CODES.ECLAIR_MR1) {
			dir = context.getApplicationContext().getExternalFilesDir(null);
		}
		else {
			String state = Environment.getExternalStorageState();
			// Returns null unless the storage state is exactly MEDIA_MOUNTED, so read-only media
			// is rejected.
			if(!(state.equals(Environment.MEDIA_MOUNTED)) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
			{
				return null;
			}
			String packageName = context.getPackageName();
			File externalPath = Environment.getExternalStorageDirectory();
			dir = new File(externalPath.getAbsolutePath() + "/Android/data/" + packageName + "/files");
		}
		return dir;
	}

	// prefer external storage, fall back to internal storage
	private static File documentDirectory;
	public static File getDocumentDir(Context context) {
		// The directory is chosen once per process; later calls return the cached directory even
		// if storage availability changes.
		if(documentDirectory == null) {
			documentDirectory = getExternalFilesDir(context);
			if(documentDirectory == null) {
				documentDirectory = getInternalStorageDir(context);
			}
			ILLog.d(logTag, "documentDirectory: " + documentDirectory);
		}
		return documentDirectory;
	}

	public static File getImageDir(Context context) {
		File dir = new File(getDocumentDir(context) + "/images");
		dir.mkdirs();
		return dir;
	}
	
	public static File getAudioDir(Context context) {
		// Only the english subfolder is checked; if it is missing, all four mp3 subfolders are
		// created together, and the mp3 parent is returned either way.
		File paraDir = new File(getDocumentDir(context) + "/mp3/english");		
		if (!paraDir.exists())
		{
			paraDir.mkdirs();
			paraDir = new File(getDocumentDir(context) + "/mp3/scientific");
			paraDir.mkdirs();	
			paraDir = new File(getDocumentDir(context) + "/mp3/paragraph");
			paraDir.mkdirs();				
			paraDir = new File(getDocumentDir(context) + "/mp3/paragraphc");
			paraDir.mkdirs();	
		}	
		return new File(getDocumentDir(context) + "/mp3");
	}

	public static String getAssetsPath() {
		return "file:///android_asset/";
	}

	public static String getAbsoluteStaticPath() {
		return getAssetsPath() + getStaticPath();
	}

	public static String getAbsoluteStaticImagePath() {
		return getAbsoluteStaticPath() + getStaticImagePath();
	}

	public static String getAbsoluteStaticAudioPath() {
		return getAbsoluteStaticPath() + getStaticAudioPath();
	}

	public static String getStaticPath() {
		return "static/";
	}

	public static String getStaticImagePath() {
		return getStaticPath() + "images/";
	}

	public static String getStaticAudioPath() {
		return getStaticPath() + "mp3/";
	}

	// get the existing file by the locale
	// priority: current locale > no locale suffix > English > Chinese
	// return null if all files do not exist
	public static String getLocalizedStaticFilePath(String filename) {
		String extension = "html";
		String[] filepath = {
				filename + "_" + Model.locale.toString() + "." + extension,
				filename + "." + extension,
				filename + "_en." + extension,
				filename + "_zh_TW." + extension
				};
		// For filename "about" and locale zh_TW the candidates are about_zh_TW.html, about.html,
		// about_en.html and about_zh_TW.html, tried in that order; the first that opens from
		// assets wins.
		for(int i=0; i<filepath.length; i++) {
			Log.d("getLocalizedStaticFilePath", filepath[i]);
			try {
				InputStream stream = context.getResources().getAssets().open(getStaticPath() + filepath[i]);
				stream.close();
				return (getStaticPath() + filepath[i]);
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// check internet availability
	public static boolean isNetworkAvailabe(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		boolean isNetworkAvailable = false;
		// With no active network the result stays false.
		if(networkInfo != null)
			isNetworkAvailable = networkInfo.isConnected();
		return isNetworkAvailable;
	}
}
