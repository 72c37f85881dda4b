/*
 * Pooled component with a name and description, both empty by default and again after reset;
 * toString prints both quoted.
 */
package cz.lantemex.otherkosmos.entityframework.components;

public final class DisplayNameComponent extends BasePoolableComponent {

    public String name = "";
    public String description = "";

    @Override
    public void reset() {
        name = "";
        description = "";
    }

    @Override
    public String toString() {
        return "DisplayName{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
