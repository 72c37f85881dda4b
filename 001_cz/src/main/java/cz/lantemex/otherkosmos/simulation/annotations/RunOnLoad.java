/*
 * Marks a method with an annotation that is kept at run time, so the method can be found by
 * reflection; it carries no values.
 */
package cz.lantemex.otherkosmos.simulation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RunOnLoad {
}
