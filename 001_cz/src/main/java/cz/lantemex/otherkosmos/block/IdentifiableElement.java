package cz.lantemex.otherkosmos.block;

import java.util.Map;

/**
 * Something the game identifies by class and describes by a map of named properties; blocks and
 * items share it. The typed getters read the map and return null for a missing property.
 */
public interface IdentifiableElement {

    Map<String, Object> getProperties();

    void addProperty(String key, Object value);

    String getName();

    /**
     * The class that identifies this kind of element; every instance of a kind shares it.
     */
    Class<? extends IdentifiableElement> getId();

    /**
     * Differs for every instance, see {@link IdentifiableUniqueId}.
     */
    int getUniqueId();

    default Object getProperty(String name) {
        // A property stored with a null value reads the same as a missing one.
        return getProperties().get(name);
    }

    /**
     * Numbers are converted, so a property stored as 10 reads as 10.0 and 7.5 reads as 7.
     */
    default Integer getIntProperty(String name) {
        Object value = getProperty(name);
        // intValue truncates toward zero, so 7.5 gives 7 and -7.5 gives -7. A value that is not a
        // Number throws ClassCastException.
        return value == null ? null : ((Number) value).intValue();
    }

    default Double getDoubleProperty(String name) {
        Object value = getProperty(name);
        return value == null ? null : ((Number) value).doubleValue();
    }

    default String getStringProperty(String name) {
        // A stored value of another type throws ClassCastException instead of returning null.
        return (String) getProperty(name);
    }

    default Boolean getBooleanProperty(String name) {
        return (Boolean) getProperty(name);
    }

    default Boolean getBooleanPropertyOrDefault(String name, Boolean defaultValue) {
        // Only a missing or null property falls back to the default. A stored false stays false.
        Boolean value = getBooleanProperty(name);
        return value == null ? defaultValue : value;
    }
}
