package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Simple loaded from a .structure file
 * Template: Simple.structure
 */
public class SimpleStructure extends TemplateBasedStructure {

    public SimpleStructure() {
        // Template is loaded once and cached; it is null if the resource is missing.
        super(StructureTemplateLoader.loadFromClasspath("Simple.structure"));
    }
}
