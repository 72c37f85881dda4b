/*
 * Writes objects as pretty-printed JSON files and reads single objects or lists back with libGDX
 * Json. A missing file or a SerializationException gives null for a single object and an empty
 * list for a list, and parse errors are reported on the game's debug console.
 */
package cz.lantemex.otherkosmos.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.SerializationException;

import cz.lantemex.otherkosmos.GameFactory;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

  private JsonUtils() {
  }

  public static void write(Object object, FileHandle file, Json json) {
    json.toJson(object);
    // The false argument overwrites the file instead of appending to it.
    file.writeString(json.prettyPrint(object), false);
  }

  public static void write(Object object, FileHandle file) {
    Json json = new Json(JsonWriter.OutputType.json);
    // No class names are written, and with prototypes off, fields that still hold their default
    // values are written too.
    json.setTypeName(null);
    json.setUsePrototypes(false);
    json.setIgnoreUnknownFields(true);
    write(object, file, json);
  }

  public static <T> T load(Class<T> classType, FileHandle file) {
    Json jsonFile = new Json(JsonWriter.OutputType.json);

    if (file.exists()) {
      try {
        return jsonFile.fromJson(classType, file);
      } catch (SerializationException e) {
        GameFactory.getInstance().getDebug().consoleException(e);
        return null;
      }
    } else {
      return null;
    }
  }


  public static <T> List<T> loadList(Class<T> classType, FileHandle file) {
    Json jsonFile = new Json(JsonWriter.OutputType.json);

    if (file.exists()) {
      try {
        // The file is read as a java.util.List whose elements are deserialized as classType.
        List<T> result = jsonFile.fromJson(java.util.List.class, classType, file.readString());
        return result;
      } catch (SerializationException e) {
        GameFactory.getInstance().getDebug().consoleException(e);
        return new ArrayList<>();
      }
    } else {
      return new ArrayList<>();
    }
  }

}
