package cz.lantemex.otherkosmos.entityframework.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * Lets pooled engine components be recycled; a component with fields overrides reset to give a
 * reused instance its starting values.
 */
public abstract class BasePoolableComponent implements Component, Pool.Poolable {

    @Override
    public void reset() {

    }
}
