package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Desert Pyramid loaded from a .structure file
 * Template: DesertPyramid.structure
 */
public class DesertPyramidStructure extends TemplateBasedStructure {

    public DesertPyramidStructure() {
        // Template comes from a cached, shared classpath load and may be null if the file failed.
        super(StructureTemplateLoader.loadFromClasspath("DesertPyramid.structure"));
    }
}
