package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Desert Outpost loaded from a .structure file
 * Template: DesertOutpost.structure
 */
public class DesertOutpostStructure extends TemplateBasedStructure {

    public DesertOutpostStructure() {
        // Template comes from a cached, shared classpath load and may be null if the file failed.
        super(StructureTemplateLoader.loadFromClasspath("DesertOutpost.structure"));
    }
}
