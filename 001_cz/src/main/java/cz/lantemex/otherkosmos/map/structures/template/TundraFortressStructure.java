/*
 * Builds the tundra fortress from the TundraFortress.structure template loaded off the classpath.
 */
package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Large tundra fortification.
 */
public class TundraFortressStructure extends TemplateBasedStructure {
    public TundraFortressStructure() { super(StructureTemplateLoader.loadFromClasspath("TundraFortress.structure")); }
}
