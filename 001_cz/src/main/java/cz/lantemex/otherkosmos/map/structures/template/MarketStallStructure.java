package cz.lantemex.otherkosmos.map.structures.template;

/**
 * Structure definition for Market Stall loaded from a .structure file
 * Template: MarketStall.structure
 */
public class MarketStallStructure extends TemplateBasedStructure {

    public MarketStallStructure() {
        // Template comes from a cached, shared classpath load and may be null if the file failed.
        super(StructureTemplateLoader.loadFromClasspath("MarketStall.structure"));
    }
}
