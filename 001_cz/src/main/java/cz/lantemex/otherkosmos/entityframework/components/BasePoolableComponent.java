package cz.lantemex.otherkosmos.entityframework.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * Lets pooled engine components be recycled; reset does nothing, so a reused instance keeps its
 * old field values.
 */
public abstract class BasePoolableComponent implements Component, Pool.Poolable {

    @Override
    public void reset() {

    }
}
