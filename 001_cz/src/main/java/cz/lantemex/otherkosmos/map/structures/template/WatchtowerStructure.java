/*
 * Watchtower built from the Watchtower.structure classpath template, placed by VillagePlan near
 * the perimeter.
 */
package cz.lantemex.otherkosmos.map.structures.template;

public class WatchtowerStructure extends TemplateBasedStructure {
    public WatchtowerStructure() { super(StructureTemplateLoader.loadFromClasspath("Watchtower.structure")); }
}
