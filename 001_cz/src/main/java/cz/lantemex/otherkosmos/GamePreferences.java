/*
 * Stores one Base64-encoded string in the LibGDX preferences store, under a key derived from the
 * installation id.
 */
package cz.lantemex.otherkosmos;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;

import cz.lantemex.otherkosmos.utils.Utils;

public class GamePreferences {
	
	public final static String KEY = Utils.swap(Utils.getInstallationId(), "-Preferences-");
	
	public final static String PREFS_DATA = Utils.encode("data", KEY).trim();
	
	public final static String PREFS_NAME = "KosmosVoxel"; 

	private static Preferences prefs = null;

	/**
	 * Must run before getData or saveData, which use this store.
	 */
	public static void init() {
		prefs = Gdx.app.getPreferences(PREFS_NAME);
	}

	public static String getData() {
		//decode the Preferences' data
		return Base64Coder.decodeString(prefs.getString(PREFS_DATA));
	}

	public static void saveData(String data) {

		// encoding a string into Base64
		prefs.putString(PREFS_DATA, Base64Coder.encodeString(data));
		// Writes the change to storage at once.
		prefs.flush();
	}
}
