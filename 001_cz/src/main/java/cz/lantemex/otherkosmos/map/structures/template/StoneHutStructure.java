package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Stone Hut loaded from a .structure file
 * Template: StoneHut.structure
 */
public class StoneHutStructure extends TemplateBasedStructure {

    public StoneHutStructure() {
        // Template is loaded once and cached; it is null if the resource is missing.
        super(StructureTemplateLoader.loadFromClasspath("StoneHut.structure"));
    }
}
