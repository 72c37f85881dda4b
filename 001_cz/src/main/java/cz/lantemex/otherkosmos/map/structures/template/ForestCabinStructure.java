package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Forest Cabin loaded from a .structure file
 * Template: ForestCabin.structure
 */
public class ForestCabinStructure extends TemplateBasedStructure {

    public ForestCabinStructure() {
        // Template comes from a cached, shared classpath load and may be null if the file failed.
        super(StructureTemplateLoader.loadFromClasspath("ForestCabin.structure"));
    }
}
