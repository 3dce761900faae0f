package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The interface texts of the chosen language and the list of languages the server offers, kept in
 * a SQLite database so they survive a restart.
 */
public class LocalisationStore extends SQLiteOpenHelper {

	private static final String DATABASE = "localisation.db";

	private final HashMap<String, String> messages = new HashMap<String, String>();
	private final List<String[]> languages = new ArrayList<String[]>();
	private SQLiteDatabase db = null;

	public LocalisationStore(final Context context) {
		super(context, DATABASE, null, 1);
	}

	@Override
	public void onCreate(final SQLiteDatabase database) {
		database.execSQL("CREATE TABLE message (msg_key TEXT PRIMARY KEY, msg_text TEXT)");
		database.execSQL("CREATE TABLE language (code TEXT PRIMARY KEY, name TEXT)");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
	}

	/**
	 * Opens the database and loads what it holds.
	 */
	public void open() {
		db = getWritableDatabase();
		final Cursor texts = db.query("message", new String[] { "msg_key", "msg_text" }, null, null,
			null, null, null);
		while (texts.moveToNext()) {
			messages.put(texts.getString(0), texts.getString(1));
		}
		texts.close();
		final Cursor langs = db.query("language", new String[] { "name", "code" }, null, null, null,
			null, "rowid");
		while (langs.moveToNext()) {
			languages.add(new String[] { langs.getString(0), langs.getString(1) });
		}
		langs.close();
	}

	/**
	 * The text of a key in the loaded language; the key itself while no text is known for it.
	 */
	public String getLocalisedString(final String key) {
		final String text = messages.get(key);
		return text == null ? key : text;
	}

	/**
	 * Row 0 holds the language names, row 1 their codes, in the same order.
	 */
	public CharSequence[][] getLanguages() {
		final CharSequence[][] table = new CharSequence[2][languages.size()];
		for (int i = 0; i < languages.size(); i++) {
			table[0][i] = languages.get(i)[0];
			table[1][i] = languages.get(i)[1];
		}
		return table;
	}

	/**
	 * Replaces the known languages with the server's list: code → name.
	 */
	public void loadLanguages(final JSONObject list) throws JSONException {
		db.beginTransaction();
		try {
			db.delete("language", null, null);
			languages.clear();
			final Iterator<String> codes = list.keys();
			while (codes.hasNext()) {
				final String code = codes.next();
				final ContentValues row = new ContentValues();
				row.put("code", code);
				row.put("name", list.getString(code));
				db.insert("language", null, row);
				languages.add(new String[] { list.getString(code), code });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Whether the server offers the language of this code.
	 */
	public boolean selectLanguage(final String code) {
		for (final String[] language : languages) {
			if (language[1].equals(code)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the texts with those of a newly loaded language: key → text.
	 */
	public void loadMessages(final JSONObject table) throws JSONException {
		db.beginTransaction();
		try {
			db.delete("message", null, null);
			messages.clear();
			final Iterator<String> keys = table.keys();
			while (keys.hasNext()) {
				final String key = keys.next();
				final ContentValues row = new ContentValues();
				row.put("msg_key", key);
				row.put("msg_text", table.getString(key));
				db.insert("message", null, row);
				messages.put(key, table.getString(key));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
