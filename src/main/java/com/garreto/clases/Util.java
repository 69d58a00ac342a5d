package com.garreto.clases;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers for arrays, number rounding, storage state, date text and stored preferences.
 */
public class Util 
{


	public static final String KEY_COUNT_USES = "KEY_COUNT_USES";
	public static String KEY_FIRSTENTRY_1;
	public static String sharedPrefkey ="trainerprefkey";
	public static String prference_notif = "notification";

	private Context mContext;
	private static String TAG = "UTIL";

	/**
	 * KEY_FIRSTENTRY_1 is static and depends on the installed version name, so each version gets
	 * its own first-entry key; if the package cannot be found, KEY_FIRSTENTRY_0 is used.
	 */
	public Util(Context c)
	{
		mContext = c;
		try {
			KEY_FIRSTENTRY_1 = "KEY_FIRSTENTRY_"+c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{

			KEY_FIRSTENTRY_1 = "KEY_FIRSTENTRY_0";
			e.printStackTrace();
		}
	}




	/**
	 * Sizes are summed first so the result is allocated once: {a,b} and {c} give {a,b,c}. A null
	 * array argument throws.
	 */
	public static String[] joinArray(String[]... parms)
	{
		int size =0;
		for (String[] s : parms)
			size += s.length;

		String[] result = new String[size];

		int j = 0;
		for (String[] s : parms)
			for (String str : s)
				result[j++] = str;

		return result;
	}


	
	public String[] arrayReverse(String[]from)
	{
		String[] back = new String[from.length]; 

		// An empty input returns null, not an empty array.
		if(back.length >0)
		{
			int x =0;
			for(int i=from.length-1; i>=0 ; i--)
			{
				back[x] = from[i];
				x++;
			}

			return back;
		}
		else
			return null;

	}

	public double roundTwoDecimals(double d) 
	{
		DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

		// Double.valueOf parses the formatted text, so it is formatted with a dot whatever the
		// default locale. Example: 3.14159 gives 3.14.
		return Double.valueOf(twoDForm.format(d));
	}

	
	public int roundNodecimals(int d) 
	{
		DecimalFormat twoDForm = new DecimalFormat("######");

		// An int has no fraction, so the value comes back unchanged.
		return Integer.valueOf(twoDForm.format(d));
	}

	
	public static boolean checkExternalMedia(){
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		// Returns true only when mounted read-write; read-only and shared media both count as
		// unusable.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else if(Environment.MEDIA_SHARED.equals(state))
		{
			
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
			else {
			// Something else is wrong. It may be one of many other states, but all we need
			//  to know is we can neither read nor write
			Log.i("err","State="+state+" Not good");
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}
		Log.i(TAG,"Available="+mExternalStorageAvailable+" Writeable="+mExternalStorageWriteable+" State"+state);
		return mExternalStorageAvailable && mExternalStorageWriteable;
	}

	/**
	 * Only formats, e.g. "dd/MM/yy HH:mm", yet still declares ParseException, so callers must
	 * catch it.
	 */
	public static String formateaFecha(Date resDate) throws ParseException
	{
			String fechaHora = null;
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy HH:mm");
			fechaHora = formatter.format(resDate);
			return fechaHora;

	}
	
	public static void SavePreferences(String key, String nText, Context c)
	{
		// The file is private to this app. commit writes synchronously, and its success result is
		// ignored.
		SharedPreferences settings = c.getSharedPreferences(sharedPrefkey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, nText);

		// Commit the edits!
		editor.commit();
	}
	
	
	public static String LoadPreferences(String key, String value_By_default, Context c) 
	{
		// Restore preferences
		SharedPreferences settings = c.getSharedPreferences(sharedPrefkey, Context.MODE_PRIVATE);
		// value_By_default is returned when the key has never been saved.
		String silent = settings.getString(key, value_By_default);
		return silent;
	}
}
