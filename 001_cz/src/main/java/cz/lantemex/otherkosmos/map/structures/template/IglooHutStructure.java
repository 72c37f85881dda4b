package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Igloo Hut loaded from a .structure file
 * Template: IglooHut.structure
 */
public class IglooHutStructure extends TemplateBasedStructure {

    public IglooHutStructure() {
        // Template is loaded once and cached; it is null if the resource is missing.
        super(StructureTemplateLoader.loadFromClasspath("IglooHut.structure"));
    }
}
