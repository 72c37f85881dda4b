/*
 * Carves rivers and waterfalls into a shared static map of blocks, one region at a time. init
 * picks a mode from ProceduralSettings. Finite rivers pre-generate the origin region and its four
 * axis neighbours, infinite rivers are generated lazily, and disabled rivers leave both flags
 * false, so tryGenerateRivers does nothing. tryGenerateRivers maps a world x/z to a 512-wide
 * region and generates each region key once, tracking the keys in the generated set. Each river
 * starts at a high column and generateRiver walks it downhill one column at a time, writing the
 * channel, side walls and banks into riverMap, while createWaterFall fills steep drops. init must
 * run before the other entry points, because it creates both collections.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.GridPoint3;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.FrozenRiverBlock;
import cz.lantemex.otherkosmos.block.types.FrozenWaterFallBlock;
import cz.lantemex.otherkosmos.block.types.RiverBlock;
import cz.lantemex.otherkosmos.block.types.WaterFallBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.settings.ProceduralSettings;
import cz.lantemex.otherkosmos.terrain.BiomeOld;
import cz.lantemex.otherkosmos.terrain.NoiseManager;
import cz.lantemex.otherkosmos.terrain.Voronoi;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class RiverGenerator {

	/**
	 * Width in blocks of one generation region along x and along z.
	 */
	private static final int generatingSize = 16*32;
	/**
	 * Depth in blocks of the carved channel, and also the largest climb a river may make before it
	 * stops.
	 */
	private static final int deep = 2;
	/**
	 * Blocks placed by river generation, written only through Utils.addToMap.
	 */
	private static Map<String, IBlock> riverMap;
	/**
	 * True only in finite mode, after the five starting regions have been generated.
	 */
	private static boolean init = false;
	/**
	 * Region keys that have already been processed, so no region is generated twice.
	 */
	private static Set<String> generated;
	private static boolean isInfinite = false;

	/**
	 * Resets both collections and the mode flags, so calling it again discards earlier rivers. The
	 * infinite setting is checked before the rivers setting, so infinite mode wins when both are
	 * on.
	 */
	public static void init() {
		riverMap = new HashMap<String, IBlock>();
		generated = new HashSet<String>();
		isInfinite = false;
		if (ProceduralSettings.isInfiniteRivers()) {
			init = false;
			isInfinite = true;
			return;
		}
		if (!ProceduralSettings.isRivers()) {
			init = false;
			return;
		}
		// Pre-generates the origin region and its four axis neighbours before init is set to true.
		generateRivers(0, 0);
		generateRivers(1, 0);
		generateRivers(0, 1);
		generateRivers(-1, 0);
		generateRivers(0, -1);
		init = true;
	}

	/**
	 * Empties the placed blocks and the region keys but keeps the mode flags, so regions are
	 * generated again on later tryGenerateRivers calls.
	 */
	public static void clear() {
		generated.clear();
		riverMap.clear();
	}

	public static void tryGenerateRivers (float x, float z) {
		if (isInfinite) {
			// The int cast truncates toward zero, so x = 600 gives region 1 and x = -100 gives
			// region 0.
			int offsetX = (int)(x/generatingSize);
			int offsetZ = (int)(z/generatingSize);
	    	boolean contains = generated.contains(generateKey(offsetX, offsetZ));
	    	if (!contains) {
	    		generateRiversInfinite(offsetX, offsetZ, x, z);
	    	}
			return;
		}
		// Reached in finite mode only, and exits when rivers are disabled or the starting regions
		// were never generated.
		if (!init) {
			return;
		}
		int offsetX = (int)(x/generatingSize);
		int offsetZ = (int)(z/generatingSize);
    	boolean contains = generated.contains(generateKey(offsetX, offsetZ));
    	if (!contains) {
    		generateRivers(offsetX, offsetZ);
    	}
	}
	
	/**
	 * Places at most one river per region. The start column comes from river noise sampled at the
	 * requested position, at height y for x and at half y for z so the two coordinates differ. The
	 * column is used only if the terrain there rises above 128.
	 */
	private static void generateRiversInfinite(int offsetX, int offsetZ, float x, float z) {
		generated.add(generateKey(offsetX, offsetZ));
		int directionX = offsetX < 0 ? -1 : 1;
		int directionZ = offsetZ < 0 ? -1 : 1;
		
		NoiseManager noiseManager = GameFactory.getInstance().getNoiseManager();
		int y = Chunk.HEIGHT;
		Map<GridPoint2, Integer> startPoints = new HashMap<GridPoint2, Integer>();

		int startX;
		if (directionX == 1) {
			startX = noiseManager.getRiverNoise((int)x, y, (int) z);
		} else {
			startX = noiseManager.getRiverNoise((int)x, y, (int) z);
		}
		int startZ;
		if (directionZ == 1) {
			startZ = noiseManager.getRiverNoise((int)x, y/2, (int) z);
		} else {
			startZ = noiseManager.getRiverNoise((int)x, y/2, (int) z);
		}
		int biomeId = Voronoi.getBiome(startX, startZ);
		BiomeOld biomeOld = BiomeGenerator.getBiome(biomeId);
		float height = noiseManager.getHeight(startX, y, startZ, biomeOld.getTerrainType());
		if (height > 128) {
			startPoints.put(new GridPoint2(startX, startZ), (int) height);
		}

		for (Entry<GridPoint2, Integer> entry : startPoints.entrySet()) {
			generateRiver(entry);
		}		
	}

	
	/**
	 * Samples 500 random columns in the region, keeps those whose terrain height exceeds 128, and
	 * starts rivers from the highest column first.
	 */
	private static void generateRivers(int offsetX, int offsetZ) {
        generated.add(generateKey(offsetX, offsetZ));
		int directionX = offsetX < 0 ? -1 : 1;
		int directionZ = offsetZ < 0 ? -1 : 1;
		
		// For offset >= 0 the range runs from 512*offset to 512*(offset+1). For negative offsets
		// it runs the other way, e.g. offset -1 gives -512 to -1024, so the smaller bound is
		// passed first below.
		int sizeFromX = generatingSize*offsetX;
		int sizeToX = generatingSize*(offsetX + directionX);

		int sizeFromZ = generatingSize*offsetZ;
		int sizeToZ = generatingSize*(offsetZ+directionZ);

		
		NoiseManager noiseManager = GameFactory.getInstance().getNoiseManager();
		int y = Chunk.HEIGHT;
		Map<GridPoint2, Integer> startPoints = new HashMap<GridPoint2, Integer>();
		for (int i=0; i<500; i++) {
			int x;
			if (directionX == 1) {
				x = Utils.randomRangeGenerator(sizeFromX, sizeToX);
			} else {
				x = Utils.randomRangeGenerator(sizeToX, sizeFromX);
			}
			int z;
			if (directionZ == 1) {
				z = Utils.randomRangeGenerator(sizeFromZ, sizeToZ);
			} else {
				z = Utils.randomRangeGenerator(sizeToZ, sizeFromZ);
			}

			int biomeId = Voronoi.getBiome(x, z);
			BiomeOld biomeOld = BiomeGenerator.getBiome(biomeId);
			float height = noiseManager.getHeight(x, y, z, biomeOld.getTerrainType());
			if (height > 128 ) {
				// A column drawn twice overwrites its earlier entry, so fewer than 500 candidates
				// can remain.
				startPoints.put(new GridPoint2(x, z), (int) height);
			}
		}
		
		Map<GridPoint2, Integer> sortedStartPoints = sortByComparator2(startPoints, false);
		
		int numOfRivers;
		if (ProceduralSettings.isCustomSetting()) {
			numOfRivers = ProceduralSettings.getRiversDensity();
		} else {
			numOfRivers = Utils.randomRange(200, 400);
		}

		int rivers = 0;
		for (Entry<GridPoint2, Integer> entry : sortedStartPoints.entrySet()) {
			generateRiver(entry);
			// The counter is checked only after a river has been made, so a density of 0 or less
			// never matches and every candidate becomes a river.
			if (++rivers == numOfRivers) {
				break;
			}
		}		
	}

	/**
	 * Walks one river for at most 500 steps, each time stepping to the neighbour with the lowest
	 * precise terrain noise. It stops when the path climbs more than deep blocks or reaches deep
	 * blocks below water level.
	 */
	private static void generateRiver(Entry<GridPoint2, Integer> entry) {
		GridPoint2 point = entry.getKey();
		int y = entry.getValue();
		IBlock river;
		IBlock waterFall;


		//Find start highpoint
		for (; y > 0; y--) {
			IBlock block = TerrainGenerator.generateBlock(point.x, y, point.y);
			if (block != null && block.getClass() != AirBlock.class) {
				break;
			}
		}
		
		
		GridPoint3 startPoint = new GridPoint3(point.x, y, point.y);
		GridPoint3 nextPoint = new GridPoint3(startPoint);
		GridPoint3 oldPoint = new GridPoint3(startPoint); 
		// Starting at -20 lets a waterfall form on the very first step.
		int lastWaterFallIndex = -20;
		int riverMaxLength = 500;
		river = BlockAndItemRegister.getInstance().getBlockByClass(RiverBlock.class);
		waterFall = BlockAndItemRegister.getInstance().getBlockByClass(WaterFallBlock.class);
		
		NoiseManager noiseManager = GameFactory.getInstance().getNoiseManager();
		for (int i=0; i<riverMaxLength; i++) {

			Map<GridPoint3, Float> neighbors = new HashMap<GridPoint3, Float>();
			// Tries three directions from Utils.getDirection and skips the one that leads back to
			// the previous column.
			for (int j=0; j<3; j++) {
				GridPoint2 direction = Utils.getDirection(j);
				GridPoint3 directionPoint = new GridPoint3(nextPoint.x + direction.x, nextPoint.y, nextPoint.z + direction.y);
				if (new GridPoint2(directionPoint.x, directionPoint.z).equals(new GridPoint2(oldPoint.x, oldPoint.z))) {
					continue;
				}
	
				int biomeId = Voronoi.getBiome(directionPoint.x, directionPoint.z);
				BiomeOld biomeOld = BiomeGenerator.getBiome(biomeId);
				float height = noiseManager.getHeight(directionPoint.x, directionPoint.y, directionPoint.z, biomeOld.getTerrainType());
				float precisHeight = noiseManager.terrainNoise.select(directionPoint.x, directionPoint.y, directionPoint.z, noiseManager.terrainNoise.THRESHOLD);
				
				// Once any neighbour lies in a frozen biome, the frozen blocks are used for the
				// rest of this river.
				if (biomeOld.getBiomeType().isFrozen()) {
					river = BlockAndItemRegister.getInstance().getBlockByClass(FrozenRiverBlock.class);
					waterFall = BlockAndItemRegister.getInstance().getBlockByClass(FrozenWaterFallBlock.class);
				}
				
				// The key holds the truncated terrain height and the value holds the finer noise
				// used to choose the step.
				neighbors.put(new GridPoint3(directionPoint.x, (int)height, directionPoint.z), precisHeight);
			}
			
			Map<GridPoint3, Float> sortedNeighbors = sortByComparator3(neighbors, true);

			// Stays at (0,0,0) if no neighbour was added.
			GridPoint3 newPoint = new GridPoint3(0,0,0);
			for (Entry<GridPoint3, Float> itNext : sortedNeighbors.entrySet()) {
				newPoint = new GridPoint3(itNext.getKey());
				break;
			}
			
			oldPoint = new GridPoint3(nextPoint);
			nextPoint = new GridPoint3(newPoint);

			
			// With deep 2, a step from y 100 to y 103 gives -3 and ends the river. With a water
			// level of 64, a next y of 62 or lower also ends it.
			if (oldPoint.y - nextPoint.y < -deep || nextPoint.y <= GameFactory.getInstance().getSettings().getTerrainSettings().getWaterLevel() - deep) {
				break;
			}

			// Cuts the channel: two waterfall blocks under one river block, placed at the new
			// column's surface height.
			Utils.addToMap(riverMap, nextPoint.x, nextPoint.y - deep, nextPoint.z, waterFall);				
			Utils.addToMap(riverMap, nextPoint.x, nextPoint.y - deep + 1, nextPoint.z, waterFall);	
			Utils.addToMap(riverMap, nextPoint.x, nextPoint.y - deep + 2, nextPoint.z, river);				

			// The step delta points back to the previous column, and swapping its parts gives the
			// perpendicular. For example, a step of +1 in x gives dirX -1 and dirZ 0, so the side
			// columns sit at z-1 and z+1.
			int dirX = oldPoint.x - nextPoint.x;
			int dirZ = oldPoint.z - nextPoint.z;
			
			
			// The side columns use the previous column's height, so on a drop they sit higher than
			// the centre.
			Utils.addToMap(riverMap, nextPoint.x + dirZ, oldPoint.y - deep, nextPoint.z + dirX, waterFall);				
			Utils.addToMap(riverMap, nextPoint.x + dirZ, oldPoint.y - deep + 1, nextPoint.z + dirX, waterFall);				
			Utils.addToMap(riverMap, nextPoint.x + dirZ, oldPoint.y - deep + 2, nextPoint.z + dirX, river);				
			Utils.addToMap(riverMap, nextPoint.x - dirZ, oldPoint.y - deep, nextPoint.z - dirX, waterFall);				
			Utils.addToMap(riverMap, nextPoint.x - dirZ, oldPoint.y - deep + 1, nextPoint.z - dirX, waterFall);		
			Utils.addToMap(riverMap, nextPoint.x - dirZ, oldPoint.y - deep + 2, nextPoint.z - dirX, river);				
			
			// Copies the terrain block found under one side column into the columns two blocks out
			// on each side, forming banks at the channel's upper two levels.
			IBlock block = TerrainGenerator.generateBlock(nextPoint.x - dirZ, nextPoint.y - deep - 1, nextPoint.z - dirX);
			if (block != null) {
				IBlock blockId = block;
				Utils.addToMap(riverMap, nextPoint.x + dirZ * 2, nextPoint.y - deep + 2, nextPoint.z + dirX * 2, blockId);
				Utils.addToMap(riverMap, nextPoint.x - dirZ * 2, nextPoint.y - deep + 2, nextPoint.z - dirX * 2, blockId);
				Utils.addToMap(riverMap, nextPoint.x + dirZ * 2, nextPoint.y - deep + 1, nextPoint.z + dirX * 2, blockId);
				Utils.addToMap(riverMap, nextPoint.x - dirZ * 2, nextPoint.y - deep + 1, nextPoint.z - dirX * 2, blockId);
			}
				
			// A drop of more than deep blocks makes a waterfall only if at least six steps have
			// passed since the last one.
			if (oldPoint.y - nextPoint.y > deep && i - lastWaterFallIndex > 5) { 
				lastWaterFallIndex = i;
				createWaterFall(oldPoint, nextPoint, river, waterFall);		
			}
		}
	}

	/**
	 * Lowers nextPoint in place, for up to five rounds, while it is not below the terrain height
	 * there, so the caller's walk continues from the lowered y. It then fills the drop up to
	 * oldPoint.y in the centre column and its two perpendicular neighbours.
	 */
	private static void createWaterFall(GridPoint3 oldPoint, GridPoint3 nextPoint,
			IBlock river, IBlock waterFall) {
		
		NoiseManager noiseManager = GameFactory.getInstance().getNoiseManager();
		int biomeId = Voronoi.getBiome(nextPoint.x, nextPoint.z);
		BiomeOld biomeOld = BiomeGenerator.getBiome(biomeId);

		for (int i=0; i<5; i++) {
			float height = noiseManager.getHeight(nextPoint.x, nextPoint.y, nextPoint.z, biomeOld.getTerrainType());
			if (nextPoint.y < height) {
				break;
			}
			nextPoint.y = (int) height;
		}
		// Example: oldPoint.y 100 and nextPoint.y 96 give a height of 4, so y 97 to 99 get
		// waterfall blocks and y 100 gets the river block. A height of zero or less writes
		// nothing.
		int waterFallHeight = oldPoint.y - nextPoint.y;
		int dirX = oldPoint.x - nextPoint.x;
		int dirZ = oldPoint.z - nextPoint.z;
		for (int i=1; i <= waterFallHeight; i++) {
			IBlock block;
			if (i == waterFallHeight) {
				block = river;
			} else {
				block = waterFall;
			}
			Utils.addToMap(riverMap, nextPoint.x, nextPoint.y + i, nextPoint.z, block); 				
			Utils.addToMap(riverMap, nextPoint.x + dirZ, nextPoint.y + i, nextPoint.z + dirX, block);			
			Utils.addToMap(riverMap, nextPoint.x - dirZ, nextPoint.y + i, nextPoint.z - dirX, block);			
		}
	}

	public static boolean isInit() {
		return init;
	}
	
	/**
	 * Builds the region key in the form offsetX_offsetZ, used by both modes.
	 */
	public static String generateKey(int x, int z) {
		return x + "_" + z;
	}
	

	/**
	 * Copies the entries into a list, sorts them by value (descending when asc is false) and
	 * rebuilds a LinkedHashMap so iteration follows that order. The sort is stable, so equal
	 * heights keep the hash map's order.
	 */
	private static Map<GridPoint2, Integer> sortByComparator2(Map<GridPoint2, Integer> unsortMap, final boolean asc) {

		List<Entry<GridPoint2, Integer>> list = new LinkedList<Entry<GridPoint2, Integer>>(unsortMap.entrySet());

		Collections.sort(list, (o1, o2) -> {
			if (asc) {
				return (o1.getValue()).compareTo(o2.getValue());
			} else {
				return (o2.getValue()).compareTo(o1.getValue());

			}
		});

		Map<GridPoint2, Integer> sortedMap = new LinkedHashMap<GridPoint2, Integer>();
		for (Iterator<Entry<GridPoint2, Integer>> it = list.iterator(); it.hasNext();) {
			Entry<GridPoint2, Integer> entry = it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}	
	
	/**
	 * Works like sortByComparator2 but for float values; the river walk calls it ascending so the
	 * lowest noise comes first.
	 */
	private static Map<GridPoint3, Float> sortByComparator3(Map<GridPoint3, Float> unsortMap, final boolean asc) {

		List<Entry<GridPoint3, Float>> list = new LinkedList<Entry<GridPoint3, Float>>(unsortMap.entrySet());

		Collections.sort(list, (o1, o2) -> {
			if (asc) {
				return (o1.getValue()).compareTo(o2.getValue());
			} else {
				return (o2.getValue()).compareTo(o1.getValue());

			}
		});

		Map<GridPoint3, Float> sortedMap = new LinkedHashMap<GridPoint3, Float>();
		for (Iterator<Entry<GridPoint3, Float>> it = list.iterator(); it.hasNext();) {
			Entry<GridPoint3, Float> entry = it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}	
	
    /**
     * Produces the same x_z format as generateKey.
     */
    public static String createKeyXZ(int x, int z) {
        return x + "_" + z;
    }
    
}
