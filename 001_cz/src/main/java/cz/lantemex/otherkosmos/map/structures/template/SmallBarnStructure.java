package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Small Barn loaded from a .structure file
 * Template: SmallBarn.structure
 */
public class SmallBarnStructure extends TemplateBasedStructure {

    public SmallBarnStructure() {
        // Template is loaded once and cached; it is null if the resource is missing.
        super(StructureTemplateLoader.loadFromClasspath("SmallBarn.structure"));
    }
}
