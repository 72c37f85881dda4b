/*
 * Scatters surface plants over one chunk during world generation. generate seeds a Random from the
 * chunk's plant noise, derives an attempt count from the biome at the chunk centre and calls
 * tryGeneratePlants at random columns. Each attempt finds the top solid non-leaf block, filters
 * the biome's plant set by that block, rolls one plant and writes it one block above. Grown plants
 * also get a rot simulation scheduled. The generator ID comes from outside through setGeneratorID
 * and is stamped on the chunk once generation finishes.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.LeavesCherryBlock;
import cz.lantemex.otherkosmos.block.types.LeavesCherryFruitBlock;
import cz.lantemex.otherkosmos.block.types.LeavesGreenBlock;
import cz.lantemex.otherkosmos.block.types.LeavesGreenDarkBlock;
import cz.lantemex.otherkosmos.block.types.LeavesGreenLightBlock;
import cz.lantemex.otherkosmos.block.types.LeavesOrangeBlock;
import cz.lantemex.otherkosmos.block.types.LeavesSnowBlock;
import cz.lantemex.otherkosmos.block.types.PlantGrownBlock;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.types.PlantRotSimulation;
import cz.lantemex.otherkosmos.terrain.PlantBlockParameters;
import cz.lantemex.otherkosmos.terrain.biomes.Biome;
import cz.lantemex.otherkosmos.terrain.types.PlantType;
import cz.lantemex.otherkosmos.terrain.types.PlantsSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlantGenerator implements Generator{
	/**
	 * Generator ID assigned by setGeneratorID; generate copies it into the chunk's
	 * lastGeneratorID.
	 */
	private int index;

	/**
	 * x and z are world coordinates, and the plant is written into the given chunk using
	 * chunk-local coordinates, so the column must lie inside that chunk.
	 */
	public void tryGeneratePlants(int x, int z, Chunk chunk, Random random) {
		int y = findSurface(x, z);
		if(y >= 0) {
			// A plant is only placed when the block directly above the surface is hollow, so
			// nothing overwrites a solid block.
			if(GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(x, y+1, z)).getBlock().isHollow()) {
				IBlock block = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(x, y, z)).getBlock();

				var biome = GameFactory.getInstance().getBiomeManager().getBiome(x, y, z);
				List<PlantBlockParameters> plants = getPlantsByAvailableBlock(biome.getPlantsSet(), block);

	            if(plants.isEmpty()) 
	            	return;

				// Can return null when the roll is not below any candidate's chance; then nothing
				// is placed.
				IBlock chosenPlant = getPlantByChance(plants, random);
				if(chosenPlant != null) {
					Position pos = new Position(x,y+1,z);
					// floorMod turns world X/Z into chunk-local coordinates in 0..15, also for a
					// negative world coordinate (-3 gives 13).
					int px =  Math.floorMod(pos.getIntX(), Chunk.WIDTH);
					int py = pos.getIntY();
					int pz = Math.floorMod(pos.getIntZ(), Chunk.WIDTH);

					chunk.setBlock(px, py, pz,  chosenPlant);
					// Only grown plants get a rot simulation, and it is scheduled at the world
					// position, not at the chunk-local one.
					if(chosenPlant instanceof PlantGrownBlock) {
						IWorld world = GameFactory.getInstance().getWorld();
						world.scheduleSimulation(pos, (poss) -> {
							// The block class is read from the world when this factory runs, not
							// when the simulation is scheduled.
							return new PlantRotSimulation(world.getBlockAtWorldPosition(pos).getBlockClass(), pos, PlantType.getTypeByGrownBlock(chosenPlant));
						});
					}
				}
			}
		}
	}
	
	/**
	 * Collects every plant whose available blocks include the surface block; the break adds each
	 * plant at most once even if several of its blocks match. An empty result makes the caller
	 * return early.
	 */
	private List<PlantBlockParameters> getPlantsByAvailableBlock(PlantsSet plantsSet, IBlock blockID) {
        ArrayList<PlantBlockParameters> plants = new ArrayList<>();

        for(var parameters : plantsSet.getPlants()) {
        	for(var block : parameters.getAvailableBlocks()) {
            	if(block.same(blockID)) {
            		plants.add(parameters);
            		break;
            	}
            }
        }
        return plants;
	}
	
	/**
	 * Rolls one number 0..100 for the whole list, and a plant is eligible when its chance is
	 * strictly greater. A chance of 30 qualifies for rolls 0..29 (30 of 101 outcomes), and a
	 * chance of 0 never does. One eligible plant is then picked uniformly.
	 */
	private IBlock getPlantByChance(List<PlantBlockParameters> plants, Random random) {
		IBlock plant = null;
		int chance = random.nextInt(101);
		List<IBlock> availablePlants = plants.stream().filter(p -> p.getChance() > chance).map(PlantBlockParameters::getBlock).toList();

		if(!availablePlants.isEmpty()) {
			int index = random.nextInt(availablePlants.size());
			plant = availablePlants.get(index);
		}
		
		return plant;
	}
	

	@Override
	public void generate(int chunkX, int chunkZ) {
		Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(chunkX,chunkZ);
		int plantNoise = GameFactory.getInstance().getNoiseManager().getPlantNoise(chunkX, chunkZ);
		// Seeded from the plant noise, so the same chunk with the same noise places the same
		// plants in the same columns.
		Random random = new Random(plantNoise);

        Vector3 worldPos = new Vector3();
        Vector3 chunkWordPos = chunk.getWorldPosition();
        int x = (int) chunkWordPos.x;
		int z = (int) chunkWordPos.z;
		worldPos.set(8,0,8).add(chunkWordPos);
		
		int centerX = x + Chunk.WIDTH / 2;
		int centerZ = z + Chunk.WIDTH / 2;
		// The biome is sampled once at the chunk centre and its density applies to the whole
		// chunk.
		int y = findSurface(centerX, centerZ);
		Biome biome = GameFactory.getInstance().getBiomeManager().getBiome(centerX, y, centerZ);

		// Truncates toward zero: density 10 and noise 6 give 16 / 4.0 = 4 attempts, and sums below
		// 4 give none.
		int count = (int) ((biome.getPlantDensity() + plantNoise) / 4.0f);
		
        for(int i = 0; i< count; i++) {
            // Each attempt draws x, then z, from the shared Random, and tryGeneratePlants draws
            // more. Changing the draw order therefore shifts every later placement.
            tryGeneratePlants(x + random.nextInt(Chunk.WIDTH),z + random.nextInt(Chunk.WIDTH),chunk, random);
        }
        
		chunk.lastGeneratorID = this.getGeneratorID();
	}

	@Override
	public int getGeneratorOffset() {
		return 0;
	}

	@Override
	public int getGeneratorID() {
		return index;
	}

	@Override
	public void setGeneratorID(int id) {
		this.index = id;
	}

    /**
     * Scans downward from y 255 and returns the first block that is neither hollow nor one of the
     * listed leaf types, so plants go on the ground beneath tree crowns rather than on them.
     * Returns -1 if the column has no such block.
     */
    private int findSurface(int x, int z) {
        for (int y = 255; y >= 0; y--) {
            WorldBlockProvider provider = GameFactory.getInstance().getWorld().getBlockAtWorldPosition(new Position(x,y,z));
            IBlock block = provider.getBlock();

            if(!block.isHollow() && !block.isType(List.of(LeavesCherryBlock.class, LeavesCherryFruitBlock.class, LeavesGreenBlock.class, LeavesGreenDarkBlock.class, LeavesGreenLightBlock.class, LeavesOrangeBlock.class, LeavesSnowBlock.class))) {
                return y;
            }
        }

        return -1;
    }
}
