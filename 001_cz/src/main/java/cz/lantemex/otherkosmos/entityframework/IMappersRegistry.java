/*
 * Contract for caching one Ashley ComponentMapper per component class and looking it up by class.
 */
package cz.lantemex.otherkosmos.entityframework;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.ComponentMapper;

public interface IMappersRegistry {

    void registerComponentMapper(Class<? extends Component> component);

    ComponentMapper<? extends Component> getMapper(Class<? extends Component> component);
}
