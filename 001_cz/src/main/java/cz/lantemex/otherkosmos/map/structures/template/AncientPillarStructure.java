package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Ancient Pillar loaded from a .structure file
 * Template: AncientPillar.structure
 */
public class AncientPillarStructure extends TemplateBasedStructure {

    public AncientPillarStructure() {
        // Template comes from a cached, shared classpath load and may be null if the file failed.
        super(StructureTemplateLoader.loadFromClasspath("AncientPillar.structure"));
    }
}
