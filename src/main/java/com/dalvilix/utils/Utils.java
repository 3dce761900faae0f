package com.dalvilix.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dalvilix.DalviLix;
import com.dalvilix.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.text.Collator;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppStrings;
import unnamed.HtmlConstant;
import unnamed.MemberItem;
import unnamed.MessageKey;
import unnamed.ReportLabel;
import unnamed.RequestKey;

/*
 * Utility static functions
 */
public class Utils extends Activity {
	
	private static Context appContext=null;
	private static String language=null;
	private static SharedPreferences preferences=null;
	
	private static Collator collator;

	private static String cachedVersion;

	/*
	 * Initialize application context and current language
	 */
	public static void init(Context ctx,String lang, SharedPreferences pref) {
		Utils.appContext=ctx;
		Utils.language=lang;
		Utils.preferences=pref;
		Utils.collator = Collator.getInstance(new Locale(language));
	    collator.setStrength(Collator.PRIMARY);
	    collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
	}
	
	/*
	 * Return the string for the given resource id in the current language
	 */
	public static String getLocalString(int id) {
		DalviLix ec = DalviLix.getInstance();
        Resources currentResources = ec.getResources();
        AssetManager assets = ec.getAssets();
        DisplayMetrics metrics = currentResources.getDisplayMetrics();
        Configuration config = currentResources.getConfiguration();
        config.locale = new Locale(language);
        Resources res = new Resources(assets, metrics, config);
        return res.getString(id);
	}
	
	/*
	 * Return a string with the first letter of each word capitalized
	 */
	public static String capitalizeWords(String s) {
		StringBuilder w=new StringBuilder(s);
		int pos=0;
		do {
			String c=w.substring(pos, pos+1).toUpperCase(Locale.US);
			w.replace(pos, pos+1, c);
			pos=w.indexOf(" ", pos)+1;
		} while(pos>0 && pos<w.length());
		return w.toString();
	}
	
	/*
	 * Return a formatted date, combined with time if time is known
	 */
	public static String formatDateTime(String s) {
		return formatDateFull(s,R.string.date_time_format,false,false);
	}
	
	/*
	 * Return a date formatted with a custom pattern
	 */
	public static String formatDateWithPattern(String s,int id) {
		return formatDateFull(s, id, false, false);
	}
	
	/*
	 * Return a formatted date, combined with time if time is known and flagged
	 */
	public static String formatDateTimeFlags(String s,boolean hideMidnight, boolean hideHours) {
		return formatDateFull(s,R.string.date_time_format,hideMidnight,hideHours);
	}
	
	public static String formatDateObject(Date dateObject, boolean hideMidnight, boolean hideHours) {
		final SimpleDateFormat sdf = new SimpleDateFormat(AppStrings.DATE_TIME_FORMAT_WH.getValue(),new Locale(language));
		return formatDateFull(sdf.format(dateObject),R.string.date_time_format,hideMidnight,hideHours);
	}
	
	/*
	 * Format date and time with local format
	 */
	public static String formatDateFull(String iso_date,int id,boolean hideMidnight, boolean hideHours) {
		Date d=parseDate(iso_date);
		// A date in none of the known formats is shown as it came.
		if (d == null) return iso_date;
		final int OFFSET=1;
		String fmt;
		int day=d.getDate()-OFFSET;
		Locale loc=new Locale(language);
		SimpleDateFormat im = new SimpleDateFormat(AppStrings.DATE_FORMAT.getValue(), new Locale(language));
		String dateTime = null;
		if(id==R.string.date_time_format) {
			fmt = getLocalString(R.string.date_time_format);
		} else {
			fmt = getLocalString(id);
		}
		SimpleDateFormat sdf = new SimpleDateFormat(fmt,loc);
		dateTime=sdf.format(d);
		if(dateTime.indexOf(AppStrings.DAY_SUFFIXE.getValue())!=-1) {
			String suffixes[] = getLocalString(R.string.suffixes).split(",");
			dateTime=dateTime.replaceFirst(AppStrings.DAY_SUFFIXE.getValue(), HtmlConstant.SUP.getValue()+suffixes[day]+HtmlConstant.NOT_SUP.getValue());
		}
		return capitalizeWords(dateTime)+(hasNoTime(iso_date)&hideMidnight|hideHours?"":
			" "+DalviLix.translator.getLocalisedString(MessageKey.AT.getKey())+" "+Utils.formatTime(iso_date));
	}
	
	public static Date parseDate(String iso_date) {
		String[] formats = {AppStrings.DATE_TIME_FORMAT_WH.getValue(), AppStrings.DATE_TIME_FORMAT_WOH.getValue(), AppStrings.DATE_FORMAT.getValue()};
		Date d = new Date();
		SimpleDateFormat im;
		for (int i = 0; i < formats.length; i++) {
			im = new SimpleDateFormat(formats[i], new Locale(language));
			d = im.parse(iso_date, new ParsePosition(0));
			if (d != null)
				break;
		}
		return d;
	}

	/*
	 * Returns true if date has no time value
	 */
	public static boolean hasNoTime(String iso_date) {
		return Utils.formatTime(iso_date).equals(AppStrings.HOUR_NULL.getValue());
	}
	
	/*
	 * Adds nb years to povided date string, and returns it as a Date object
	 */
	public static Date addYears(String dateDebut, int nb) throws ParseException {
		SimpleDateFormat im = new SimpleDateFormat(AppStrings.DATE_FORMAT.getValue(), new Locale(language));
		Calendar cal = Calendar.getInstance();
		cal.setTime(im.parse(dateDebut));
		cal.add(Calendar.YEAR,nb);
		return cal.getTime();
	}
	
	/*
	 * Returns only the time part of provided date/time string
	 */
	private static String formatTime(String iso_date) {
		Date d=parseDate(iso_date);
		return new SimpleDateFormat(AppStrings.TIME_FORMAT.getValue(), new Locale(language)).format(d);
	}

	/*
	 * Finds out 'nom' for a given 'id_participant' in a JSONArray
	 */
	public static String findNameById(String id_participant, JSONArray participants) throws JSONException {
		String s=null;
		for(int i=0;i<participants.length();i++) {
			JSONObject p=participants.getJSONObject(i);
			if(id_participant.equals(p.getString(RequestKey.ID_PARTICIPANT.getValue()))) {
				s=p.getString(RequestKey.NOM.getValue());
				break;
			}
		}
		return s;
	}
	
	/*
	 * Checks if a given participant id (String) is contained in participants array (JSONArray)
	 */
	public static boolean containsString(String id_participant, JSONArray participants) throws JSONException {
		boolean found=false;
		for(int i=0; i<participants.length(); i++) {
			if(id_participant.equals((String)participants.get(i))) {
				found=true;
				break;
			}
		}
		return found;
	}

	/*
	 * Finds out the JSON element for a given participant id in a JSONArray
	 */
	public static JSONObject findObjectById(String id_participant,
			JSONArray participants) throws JSONException {
		JSONObject p=null,s=null;
		for(int i=0;i<participants.length();i++) {
			p=participants.getJSONObject(i);
			if(id_participant.equals(p.getString(RequestKey.ID_PARTICIPANT.getValue()))) {
				s=p;
				break;
			}
		}
		return s;
	}

	/*
	 * Compares 2 strings regardless of accentuated or upper/lower case characters
	 */
	public static boolean equalsLocale(String string1, String string2) {
		return (collator.compare(string1, string2)==0);
	}

	/*
	 * Creates a list of participants, headed by a "nobody" entry
	 */
	public static ArrayList buildParticipantList(JSONArray parts, int my_id) throws JSONException {
		return buildParticipantListExcluding(parts,my_id,0);
	}
	
	/*
	 * Creates a list of participants, headed by a "nobody" entry. Participants flagged 'ne_pas_piger' are left out,
	 * except the one with id_excluded; my_id is always left out
	 */
	public static ArrayList buildParticipantListExcluding(JSONArray parts, int my_id, int id_excluded) throws JSONException {
		ArrayList<MemberItem> participants=new ArrayList<MemberItem>();
		int id;
		boolean actif;
		participants.add(new MemberItem(DalviLix.translator.getLocalisedString(MessageKey.NOBODY.getKey()),false,0,0,null));
		for(int i=0;i<parts.length();i++) {
			JSONObject p=parts.getJSONObject(i);
			id=(!p.getString(RequestKey.ID_PARTICIPANT.getValue()).equals(RequestKey.NULL.getValue())?
					p.getInt(RequestKey.ID_PARTICIPANT.getValue()):0);
			if(((id_excluded==id) | (p.getString(RequestKey.NE_PAS_PIGER.getValue()).equals(RequestKey.NULL.getValue())))) {
				actif=(!p.getString(RequestKey.ACTIF.getValue()).equals(RequestKey.NULL.getValue())?
						Boolean.valueOf(p.getString(RequestKey.ACTIF.getValue())):false);
				if(id==my_id) continue;
				participants.add(new MemberItem(p.getString(RequestKey.NOM.getValue()), actif, id, 0, null));
			}
		}
		return participants;
	}
	
	/*
	 * Finds out index of a given participant id in a list
	 */
	public static int indexOfParticipant(ArrayList participants, int thisId) {
		int idx=-1;
		for(int i=0; i<participants.size(); i++) {
			if(((MemberItem)participants.get(i)).getId()==thisId) {
				idx=i;
				break;
			}
		}
		return idx;
	}
	
	/*
	 * Sorts a JSONArray using provided Comparator object
	 */
	public static JSONArray sortJsonArray(JSONArray jsArray, Comparator comp) {
	    List<Object> jsons = new ArrayList<Object>(jsArray.length());
	    for (int i = 0; i < jsArray.length(); i++) {
	        jsons.add(jsArray.opt(i));
	    }
	    Collections.sort(jsons, comp);
	    JSONArray sortedJsArray = new JSONArray();
	    for (Object json : jsons) {
	        sortedJsArray.put(json);
	    }
	    return sortedJsArray;
	}
	
	/*
	 * Convert a dp value to pixel using the screen density
	 */
	public static int dpToPx(int dp) {
	    Resources resources = appContext.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	    return px;
	}
	
	
	/*
	 * Returns a String corresponding to provided InputStream
	 */
	public static String readStream(InputStream is) throws IOException {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    String l;
	    StringBuilder stringBuilder = new StringBuilder();
	    try {
	    	while ((l = reader.readLine()) != null) {
	    		stringBuilder.append(l + AppStrings.CR.getValue());
	    	}
	    } finally {
	    	is.close();
	    }
		return stringBuilder.toString();
	}
	
	/*
	 * Checks if device has a mail client installed and, if so, targets the intent at it
	 */
	public static boolean resolveMailActivity(Intent emailIntent) {
		PackageManager pm = appContext.getPackageManager();  
		List<ResolveInfo> activities = pm.queryIntentActivities(emailIntent, 0);
		ResolveInfo bestMatch = null;
		for (ResolveInfo info : activities) {
			if (info.activityInfo.packageName.endsWith(AppStrings.IS_MAIL1.getValue())
					|| info.activityInfo.name.toLowerCase(Locale.US).contains(AppStrings.IS_MAIL2.getValue())) {
				bestMatch = info;
				break;
			}
		}
		if (bestMatch!=null) {
		    emailIntent.setClassName(bestMatch.activityInfo.packageName, bestMatch.activityInfo.name);
	    	return true;
		} else {
			return false;
		}
	}

	/*
	 * Checks if a given string complies with email regex pattern
	 */
	public static boolean isValidEmail(String str) {
		Pattern pattern;
		Matcher matcher;
        pattern = Pattern.compile(AppStrings.PATTERN_EMAIL.getValue());
        matcher = pattern.matcher(str);
        return matcher.matches();
	}
	
	/*
	 * Checks if a given string does not comply with participant name regex pattern
	 */
	public static boolean isInvalidName(String str) {
		Pattern pattern;
		Matcher matcher;
        pattern = Pattern.compile(AppStrings.PATTERN_NAME.getValue());
        matcher = pattern.matcher(str);
        return !matcher.matches();
	}

	/*
	 * Checks if a given string complies with participant name regex pattern
	 */
	public static boolean isValidName(String str) {
		return !isInvalidName(str);
	}

	/*
	 * Returns application version name
	 */
	public static String getVersion() {
		if(Utils.cachedVersion==null) {
			StringBuilder version = new StringBuilder(AppStrings.VERSION_SUFFIX.getValue());
			try {
				PackageInfo pinfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),0);
				version.append(pinfo.versionName);
			} catch (NameNotFoundException e) {
				version.append(AppStrings.VERSION_DEFAULT.getValue());
			}
			Utils.cachedVersion=version.toString();
		}
		return Utils.cachedVersion;
	}

	/**
	 * Create a resized copy of source array
	 */
	public static String[] resizeArray (String[] source, int newSize) {
		int oldSize = source.length;
		String[] dest = new String[newSize];
		int min = Math.min(oldSize, newSize);
		if (min > 0) {
			System.arraycopy(source, 0, dest, 0, min);
		}
		return dest;
	}

	/**
	 * Concatenates all string elements in source array separated by provided delimiter 
	 */
	public static String joinStrings(String[] strings, String separator) {
		int length = strings.length;
		if (length == 0)
			return null;
		StringBuilder out = new StringBuilder();
		out.append(strings[0]);
		for (int i = 1; i < length; i++) {
			out.append(separator).append(strings[i]);
		}
		return out.toString();
	}

	/**
	 * Checks for a non-blank string
	 */
	public static boolean isNotBlank(String s) {
		return s != null && !s.isEmpty() && !s.trim().isEmpty();
	}
	
	/**
	 * Return an array containing the formatted month numbers (01..12)
	 */
	public static String[] getMonthNumbers() {
		final int nbMonths = 12;
		String[] months = new String[nbMonths];
		for (int i = 0; i <= nbMonths - 1; i++) {
			months[i] = String.format("%02d", i + 1);
		}
		return months;
	}

	/**
	 * Returns a formatted error report, including exception stack trace, user details, etc...
	 */
	public static String buildErrorReport(char msgtype, boolean withStack, boolean withoutUser, Throwable exception) {
		StringBuilder sb = new StringBuilder();
		sb.append(msgtype).append(AppStrings.CR.getValue());
		sb.append(new Date().toLocaleString()).append(AppStrings.CR.getValue());
		sb.append(Utils.getVersion());
		if (withStack) {
			Writer result = new StringWriter();
			PrintWriter printWriter = new PrintWriter(result);
			exception.printStackTrace(printWriter);
			sb.append(ReportLabel.TITLE_TRACE.getLabel()).append(result.toString());
		}
		if (!withoutUser) {
			sb.append(ReportLabel.TITLE_MEMORY.getLabel());
			ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
			MemoryInfo memoryInfo = new MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			sb
					.append(ReportLabel.AVAIL_MEM.getLabel()).append(memoryInfo.availMem/1024)
					.append(ReportLabel.LOW_MEMORY.getLabel()).append(memoryInfo.lowMemory)
					.append(ReportLabel.THRESHOLD.getLabel()).append(memoryInfo.threshold/1024);
			;
			sb.append(ReportLabel.TITLE_USER_DETAILS.getLabel());
			for (Map.Entry<String,?> entry : preferences.getAll().entrySet()) {
				if (!entry.getKey().equals(AppStrings.LOGIN_PASSWORD.getValue()))
					sb.append(AppStrings.CR.getValue()).append("-").append(entry.getKey()).append("=").append(entry.getValue().toString());
			}
			sb
					.append(ReportLabel.TITLE_BUILD_PROPERTIES.getLabel())
					.append(ReportLabel.VERSION_SDK_INT.getLabel()).append(Build.VERSION.SDK_INT)
					.append(ReportLabel.BUILD_BOARD.getLabel()).append(Build.BOARD)
					.append(ReportLabel.BUILD_BOOTLOADER.getLabel()).append(Build.BOOTLOADER)
					.append(ReportLabel.BUILD_BRAND.getLabel()).append(Build.BRAND)
					.append(ReportLabel.BUILD_CPU_ABI.getLabel()).append(Build.CPU_ABI)
					.append(ReportLabel.BUILD_CPU_ABI2.getLabel()).append(Build.CPU_ABI2)
					.append(ReportLabel.BUILD_DEVICE.getLabel()).append(Build.DEVICE)
					.append(ReportLabel.BUILD_DISPLAY.getLabel()).append(Build.DISPLAY)
					.append(ReportLabel.BUILD_FINGERPRINT.getLabel()).append(Build.FINGERPRINT)
					.append(ReportLabel.BUILD_HARDWARE.getLabel()).append(Build.HARDWARE)
					.append(ReportLabel.BUILD_HOST.getLabel()).append(Build.HOST)
					.append(ReportLabel.BUILD_ID.getLabel()).append(Build.ID)
					.append(ReportLabel.BUILD_MANUFACTURER.getLabel()).append(Build.MANUFACTURER)
					.append(ReportLabel.BUILD_MODEL.getLabel()).append(Build.MODEL)
					.append(ReportLabel.BUILD_PRODUCT.getLabel()).append(Build.PRODUCT)
					.append(ReportLabel.BUILD_RADIO.getLabel()).append(Build.RADIO)
					.append(ReportLabel.BUILD_SERIAL.getLabel()).append(Build.SERIAL)
					.append(ReportLabel.BUILD_TAGS.getLabel()).append(Build.TAGS)
					.append(ReportLabel.BUILD_TIME.getLabel()).append(Build.TIME)
					.append(ReportLabel.BUILD_TYPE.getLabel()).append(Build.TYPE)
					.append(ReportLabel.BUILD_UNKNOWN.getLabel()).append(Build.UNKNOWN)
					.append(ReportLabel.BUILD_USER.getLabel()).append(Build.USER);
;
			sb.append(ReportLabel.TITLE_SYSTEM_PROPERTIES.getLabel());
			Properties properties = System.getProperties();
			for (Enumeration<?> e = properties.propertyNames(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				sb.append(AppStrings.CR.getValue()).append("-")
					.append(key).append(":").append(properties.getProperty(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Encode a string using AES encryption and MD5 digest
	 */
	public static String encrypt(String chaine) throws InvalidKeyException, NoSuchAlgorithmException,BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException  {
		byte[] chaineEnBytes = chaine.getBytes();
		return bytesToHex(encryptAes(md5AesKey(AppStrings.SEED.getValue().getBytes()),chaineEnBytes));
	}
	
	/**
	 * Decode an encrypted string with an MD5 digest
	 */
	public static String decrypt(String chaine) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] chaineEnBytes;
		try {
			chaineEnBytes=decryptAes(md5AesKey(AppStrings.SEED.getValue().getBytes()),hexToBytes(chaine));
		} catch (Exception e) {
			/*
			 * Fallback decryption with a seeded generated key, in case the MD5 digest was not used
			 */
			chaineEnBytes=decryptAes(generateSeededKey(AppStrings.SEED.getValue().getBytes()),hexToBytes(chaine));
		}
		return new String(chaineEnBytes);
	}
	
	/**
	 * Converts an hex encoded string to an array of bytes
	 */
	public static byte[] hexToBytes(String str) {
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).intValue();
		}
		return bytes;
	}

	/**
	 * Converts array of bytes to an hex encoded string (empty string for null)
	 */
	public static String bytesToHex(byte[] b) {
		if (b == null)
			return "";
		StringBuffer buf = new StringBuffer(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			appendHexByte(buf, b[i]);
		}
		return buf.toString();
	}

	/**
	 *  Encrypt data with AES key
	 */
	private static byte[] encryptAes(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, AppStrings.AES.getValue());
		Cipher cipher = Cipher.getInstance(AppStrings.AES.getValue());
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clear);
		return encrypted;
	}
	
	/**
	 * Decrypt data with AES key
	 */
	private static byte[] decryptAes(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException,BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException  {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, AppStrings.AES.getValue());
		Cipher cipher = Cipher.getInstance(AppStrings.AES.getValue());
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}
	
	/**
	 *  Generates a key in an array of bytes using SHA1 random generator 
	 */
	@SuppressLint("TrulyRandom")
	private static byte[] generateSeededKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance(AppStrings.AES.getValue());
		SecureRandom sr = SecureRandom.getInstance(AppStrings.SHA1PRNG.getValue(), AppStrings.CRYPTO.getValue());
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}

	/**
	 * Generate a key in an array of bytes using MD5 digest
	 */
	private static byte[] md5AesKey(byte[] seed) throws NoSuchAlgorithmException {
		MessageDigest md=MessageDigest.getInstance("MD5");
		byte[] digest = md.digest(seed);
		SecretKeySpec skeySpec = new SecretKeySpec(digest,"AES");
		return skeySpec.getEncoded();
	}
	
	/**
	 * Append an hex representation of a byte to buffer
	 */
	private static void appendHexByte(StringBuffer buf, byte x) {
		byte c = (byte) ((x & 0xF0) >> 4);
		buf.append(AppStrings.HEX.getValue().charAt(c));
		c = (byte) (x & 0x0F);
		buf.append(AppStrings.HEX.getValue().charAt(c));
	}
	
}
