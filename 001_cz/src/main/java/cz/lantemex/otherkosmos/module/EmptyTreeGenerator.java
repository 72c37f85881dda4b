package cz.lantemex.otherkosmos.module;

import java.util.Collections;

/**
 * The "no trees" choice of the tree generator group: a module without generators.
 */
public class EmptyTreeGenerator extends Module {

    public EmptyTreeGenerator() {
        // Every collection is empty, so choosing this module adds no generators. The last argument
        // names its group.
        super("No tree generator", Collections.emptyList(), Collections.emptyList(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap(), "Tree generator");
    }
}
