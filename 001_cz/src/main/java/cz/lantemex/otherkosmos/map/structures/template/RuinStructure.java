package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Ruin loaded from a .structure file
 * Template: Ruin.structure
 */
public class RuinStructure extends TemplateBasedStructure {

    public RuinStructure() {
        // Template is cached per file, and it is null if loading fails.
        super(StructureTemplateLoader.loadFromClasspath("Ruin.structure"));
    }
}
