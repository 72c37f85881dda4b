package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Small House loaded from a .structure file
 * Template: SmallHouse.structure
 */
public class SmallHouseStructure extends TemplateBasedStructure {

    public SmallHouseStructure() {
        // Template comes from a cached, shared classpath load and may be null if the file failed.
        super(StructureTemplateLoader.loadFromClasspath("SmallHouse.structure"));
    }
}
