/*
 * Wooden tower built from the WoodTower.structure classpath template, one of VillagePlan's house
 * picks.
 */
package cz.lantemex.otherkosmos.map.structures.template;

public class WoodTowerStructure extends TemplateBasedStructure {
    public WoodTowerStructure() { super(StructureTemplateLoader.loadFromClasspath("WoodTower.structure")); }
}
