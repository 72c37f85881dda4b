package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Stone House loaded from a .structure file
 * Template: StoneHouse.structure
 */
public class StoneHouseStructure extends TemplateBasedStructure {

    public StoneHouseStructure() {
        // Template comes from a cached, shared classpath load and may be null if the file failed.
        super(StructureTemplateLoader.loadFromClasspath("StoneHouse.structure"));
    }
}
