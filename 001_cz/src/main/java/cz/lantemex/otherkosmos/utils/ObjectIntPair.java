/*
 * A mutable pair of an object and an int used as a value key: two pairs are equal when the objects
 * are equal and the numbers match, and the hash XORs both.
 */
package cz.lantemex.otherkosmos.utils;

public class ObjectIntPair<V> {
    public V object;
    public int num;

    public ObjectIntPair(V object, int num) {
        this.object = object;
        this.num = num;
    }

    @Override
    public int hashCode() {
        return object.hashCode() ^ Integer.hashCode(num);
    }

    @Override
    public boolean equals(Object o) {
        if(o == null) { return false; }
        if(!(o instanceof ObjectIntPair)) { return false; }
        ObjectIntPair oip = (ObjectIntPair)o;
        return object.equals(oip.object) && num == oip.num;
    }
}
