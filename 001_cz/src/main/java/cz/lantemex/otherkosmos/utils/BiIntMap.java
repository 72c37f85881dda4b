package cz.lantemex.otherkosmos.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Je to dvouhodnotová hashovací mapa. <br/>
 * Klíč je třída (Třída libgdx.screen).<br />
 * Hodnota je V
 * @param <V> odkazující na libgdx.screen
 */
public class BiIntMap<V> {

    /**
     * Hodnoty
     */
    private final HashMap<Class, V> values;

    /**
     * Klíče
     */
    private final HashMap<V, Class> keys;

    /**
     * Typ hodnot, potřebný pro vytvoření pole
     */
    private final Class<V> typedParam;


    /**
     * Konstruktor třídy s výchozí velikostí 256
     * @param typedParam typ hodnot
     */
    public BiIntMap(Class<V> typedParam) {
        // Both internal maps start with capacity 256.
        this(256, typedParam);
    }

    /**
     * Konstruktor třídy
     * @param size velikost haškovací mapy
     */
    public BiIntMap(int size, Class<V> typedParam) {
        keys = new HashMap<>(size);
        values = new HashMap<>(size);
        this.typedParam = typedParam;
    }

    /**
     * Přidá pár klíč hodnota.
     * @param key klíč
     * @param value hodnota
     */
    public void put(Class key, V value) {
        // Both directions are written; putting an existing key with a new value leaves the old
        // value's reverse entry in place, so the two maps can disagree.
        values.put(key, value);
        keys.put(value, key);
    }

    /**
     * Vrátí hodnotu podle klíče.
     * @param key klíč
     * @return hodnota
     */
    public V getValue(Class key) {
        return values.get(key);
    }

    /**
     * Vrátí klíč podle hodnoty
     *
     * @param value hodnota
     * @return klíč
     */
    public Class getKey(V value) {
        return keys.get(value);
    }

    /**
     * Zkontroluje existenci klíče.
     * @param key klíč
     * @return existence klíče.
     */
    public boolean containsKey(Class key) {
        return values.containsKey(key);
    }

    /**
     * Zkontroluje existenci hodnoty.
     * @param value hodnota
     * @return existence hodnoty.
     */
    public boolean containsValue(V value) {
        return keys.containsKey(value);
    }


    /**
     * Vrátí seznam všech hodnot
     * @return seznam hodnot
     */
    public Array<V> valuesArray() {
        Collection<V> vals = values.values();
        // Ordered libgdx Array with a typed backing array, which is why the value class is kept;
        // element order follows HashMap iteration.
        Array<V> array = new Array<>(true, values.size(), typedParam);
        for (V val : vals) {
            array.add(val);
        }
        return array;
    }


    /**
     * Třída na provádění iterování <br />
     * Je privátní a nedá se použít
     * @param <V>
     */
    @SuppressWarnings("unused")
    private static class IValueIterable<V> implements Iterator<V> {
        private final Iterator<IntMap.Entry<V>> iterator;

        public IValueIterable (Iterator<IntMap.Entry<V>> iterator) {
            this.iterator = iterator;
        }

        @Override
        public boolean hasNext () {
            return iterator.hasNext();
        }

        @Override
        public V next () {
            return iterator.next().value;
        }
    }


    /**
     * Třída na provádění iterování <br />
     * Je privátní a nedá se použít
     * @param <V> Hodnota
     */
    @SuppressWarnings("unused")
    private static class IKeyIterable<V> implements Iterator<Integer> {
        private final Iterator<IntMap.Entry<V>> iterator;

        public IKeyIterable (Iterator<IntMap.Entry<V>> iterator) {
            this.iterator = iterator;
        }

        @Override
        public boolean hasNext () {
            return iterator.hasNext();
        }

        @Override
        public Integer next () {
            return iterator.next().key;
        }
    }
}
