/*
 * exportBytes reads every stored preference of each mode in MODES and writes it with a type
 * letter. restoreFromBytes parses that shape, builds one cleared editor per mode present, and
 * commits them only after the whole document has parsed. Both go through
 * SaveGameHelper.getPrefsForMode, so each mode maps to whatever preferences that returns.
 */
package game2048.savegame;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.SaveGameHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns the saved games into the bytes of a cloud snapshot and back. A saved game is what the game
 * screen and SaveGameHelper keep in the preferences of each tile mode: board, score, high score,
 * game state, undo steps and settings, with the selected tile mode and theme. The bytes are UTF-8
 * JSON: {"mode": {"key": ["type", value]}}.
 */
public class SaveGameManager {
    private static SaveGameManager instance;

    /**
     * Mode 4 shares its preferences with the default mode, so this covers every saved game; prefsMode
     * holds the selected tile mode and theme.
     */
    private static final int[] MODES = {SaveGameHelper.tileMode3, SaveGameHelper.tileMode4,
            SaveGameHelper.tileMode5, SaveGameHelper.tileMode6, SaveGameHelper.tileMode8, SaveGameHelper.prefsMode};

    /**
     * Created lazily under the class lock; the manager holds no per-call state, so one instance
     * serves every caller.
     */
    public static synchronized SaveGameManager getInstance() {
        if (instance == null) {
            instance = new SaveGameManager();
        }
        return instance;
    }

    public byte[] exportBytes(Context context) {
        try {
            JSONObject root = new JSONObject();
            // Every mode gets an entry, even an empty object, so a restore also empties modes that
            // held nothing at export time.
            for (int mode : MODES) {
                JSONObject values = new JSONObject();
                for (Map.Entry<String, ?> entry : SaveGameHelper.getPrefsForMode(context, mode).getAll().entrySet()) {
                    Object value = entry.getValue();
                    // The type letter lets the restore put the value back with its own type; the
                    // game stores no string sets, so those are not kept.
                    String type = value instanceof Integer ? "i" : value instanceof Long ? "l"
                            : value instanceof Float ? "f" : value instanceof Boolean ? "b"
                            : value instanceof String ? "s" : null;
                    if (type != null) {
                        // Example: a key holding the int 2048 becomes that key mapped to ["i",
                        // 2048].
                        values.put(entry.getKey(), new JSONArray().put(type).put(value));
                    }
                }
                // Mode numbers become the top-level keys as strings, the same ones the restore
                // looks up.
                root.put(String.valueOf(mode), values);
            }
            return root.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            // Rethrown unchecked, so callers of exportBytes need no catch.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces the saved game of each mode found in data. Throws IllegalArgumentException when data
     * is not an export of exportBytes; nothing is changed then.
     */
    public void restoreFromBytes(Context context, byte[] data) {
        List<SharedPreferences.Editor> editors = new ArrayList<SharedPreferences.Editor>();
        try {
            // Bytes that are not the text of a JSON object fail here with a JSONException.
            JSONObject root = new JSONObject(new String(data, StandardCharsets.UTF_8));
            for (int mode : MODES) {
                JSONObject values = root.optJSONObject(String.valueOf(mode));
                // A mode absent from data keeps what the device already has.
                if (values == null) continue;
                // clear drops keys missing from the export, so after the commit the mode holds
                // exactly the exported values.
                SharedPreferences.Editor editor = SaveGameHelper.getPrefsForMode(context, mode).edit().clear();
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    JSONArray pair = values.getJSONArray(key);
                    switch (pair.getString(0)) {
                        case "i": editor.putInt(key, pair.getInt(1)); break;
                        case "l": editor.putLong(key, pair.getLong(1)); break;
                        // JSON returns numbers as double, so the value is narrowed back to float.
                        case "f": editor.putFloat(key, (float) pair.getDouble(1)); break;
                        case "b": editor.putBoolean(key, pair.getBoolean(1)); break;
                        case "s": editor.putString(key, pair.getString(1)); break;
                        // An unknown type letter ends the whole restore through the catch below.
                        default: throw new JSONException("Unknown value type of " + key);
                    }
                }
                editors.add(editor);
            }
        } catch (JSONException e) {
            // The parse error stays attached as the cause of the unchecked exception.
            throw new IllegalArgumentException("Not a saved game export", e);
        }
        // Committed only once all of data is read, so a broken export changes nothing. commit()
        // writes at once, so the game screen reads the restored game when it comes back.
        for (SharedPreferences.Editor editor : editors) {
            editor.commit();
        }
    }
}
