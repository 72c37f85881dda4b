package cz.lantemex.otherkosmos.extensions.blueprintbuild.construction;

import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.ArchitectBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.helpers.BlockVector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Turns the rendered blocks of a named blueprint into a build queue ordered by height, with a cost
 * for each block.
 */
public class CraneOperator {
    protected List<BlockVector> renderedBlocks = new ArrayList<>();
    // prehled bloku pridanych do stavebni fronty s jejich stavebni narocnosti
    public LinkedHashMap<BlockVector, Float> blocksReadyToLay = new LinkedHashMap<>();
    protected HashMap<BlockVector, BlockVector> standardizedXRendered;
    protected ConstructionBlueprint blueprint;

    public CraneOperator(String blueprintName) {
        // The name must already be in ArchitectBlock.blueprints. Otherwise the next line throws.
        this.blueprint = ArchitectBlock.blueprints.get(blueprintName);
        this.renderedBlocks = this.blueprint.getRenderedBlocks();
        this.standardizedXRendered = this.blueprint.getStandardizedXRenderedBlocks();
    }

    public void getBlocksReadyToLay() {
        // setridit bloky od nejnizsich, aby se nezacalo pokladat nahore
        renderedBlocks.sort(Comparator.comparingInt(BlockVector::getIntY));
        for(BlockVector block : renderedBlocks) {
            // Running this again overwrites the values but keeps the first insertion order.
            blocksReadyToLay.put(block, calculateBlockComplexity(block));
        }
    }

    /**
     * Prideli pridanemu bloku obtiznostni cislo udavajici obtiznost jeho pouzi.
     * Toto cislo zavisi i na vysce bloku a na vaze bloku (pokud udana atribudem)
     * @return vraci obtiznostni cislo float - cim vyssi, tim obtiznejsi pouzije daneho bloku
     * */
    protected float calculateBlockComplexity(BlockVector block) {
        float complexity = 0f;
        float heightComp = 1.2f;
        float weight = 0.5f;

        BlockVector standardizedBlock = standardizedXRendered.get(block);
        // This is the height inside the blueprint, not the world y.
        float atHight = standardizedBlock.getIntY();
        if(block.getBlockId().getProperty("BLOCK WEIGHT KG") != null)
            weight = block.getBlockId().getIntProperty("BLOCK WEIGHT KG")/10f;

        System.out.println(atHight + " " + weight);

        if(atHight > 0) {
            // At height 2 with weight 3 this gives 1.2 * 2 * 3 = 7.2. Height 0 falls back to 1.2 *
            // weight.
            complexity += heightComp * atHight * weight;
        } else {
            complexity = heightComp * weight;
        }
        System.out.println(complexity);
        return complexity;
    }

    public boolean areBlocksReady() {
        return !blocksReadyToLay.isEmpty();
    }
    public void removeBlock(BlockVector block) {
        blocksReadyToLay.remove(block);
    }
}
