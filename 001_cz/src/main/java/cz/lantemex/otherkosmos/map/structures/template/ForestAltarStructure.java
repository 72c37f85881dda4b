package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Forest Altar loaded from a .structure file
 * Template: ForestAltar.structure
 */
public class ForestAltarStructure extends TemplateBasedStructure {

    public ForestAltarStructure() {
        // Template comes from a cached, shared classpath load and may be null if the file failed.
        super(StructureTemplateLoader.loadFromClasspath("ForestAltar.structure"));
    }
}
