/*
 * Caches Ashley ComponentMapper instances in a libGDX ObjectMap keyed by component class.
 */
package cz.lantemex.otherkosmos.entityframework;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.gdx.utils.ObjectMap;

public final class MappersRegistry implements IMappersRegistry {

    private final ObjectMap<Class<? extends Component>, ComponentMapper<? extends Component>> map;

    public MappersRegistry() {
        map = new ObjectMap<>();
    }

    @Override
    public void registerComponentMapper(Class<? extends Component> component) {
        // Registering a class twice keeps the first mapper, so repeated calls change nothing.
        if (map.containsKey(component))
            return;

        map.put(component, ComponentMapper.getFor(component));
    }

    @Override
    public ComponentMapper<? extends Component> getMapper(Class<? extends Component> component) {
        // Returns null for a class never registered, so register first; the wildcard result needs
        // a cast by the caller.
        return map.get(component, null);
    }
}
