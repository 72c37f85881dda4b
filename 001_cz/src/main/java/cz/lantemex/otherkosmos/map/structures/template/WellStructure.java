/*
 * Well built from the Well.structure classpath template; VillagePlan may centre a village on it.
 */
package cz.lantemex.otherkosmos.map.structures.template;

public class WellStructure extends TemplateBasedStructure {
    public WellStructure() { super(StructureTemplateLoader.loadFromClasspath("Well.structure")); }
}
