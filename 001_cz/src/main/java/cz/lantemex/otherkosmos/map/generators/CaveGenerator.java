package cz.lantemex.otherkosmos.map.generators;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.FrozenWaterBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlockLevel5;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.Chunk;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.structures.GeneratedStructureRegistry;
import cz.lantemex.otherkosmos.utils.Utils;

import java.util.HashSet;
import java.util.Random;

/**
 * Generates caves into the world. This generator uses NoiseManagers worm
 * noise data. The algorithm generates ellipsoids at coordinates obtained from the
 * generated noise data.
 */
public class CaveGenerator implements Generator {

    /** Temp cave coords hold map.*/
    private HashSet<String> caveMap;

    /** Defines how large surrounding neighbors can be a target of the generation. Ex.: value 1 means tha generator
     * can generate also into the offset sized area of the neighbor chunks.*/
    private int offset = 2;

    /** Whether the generator checks for water collision while generating. */
    private final boolean checkWaterCollision = true;

    /** A generation chance for every chunk. Higher value means larger chance that cave is spawned into chunk.*/
    private double chunkSpawnProbability = 0.50f;

    /** Generator ID */
    private int generatorID;

    /**
     * Generates a cave at a certain chunk area. At first a starting position is selected at the center of the chunk
     * and a starting Y coordinate is chosen randomly, then there are generated ellipsoids using NoiseManagers
     * worm noise data as a path for the cave.
     * @param x Chunk grid X
     * @param z Chunk grid Z
     * @param r Random generator
     */
    private void generateCave(int x, int z, Random r){
        /* Generate a center ellipsoid first defined by chunk.*/
        /* Use worm algorithm to make a path to the cave*/
        boolean generate = true;
        // The cave is collected here first and only written to the terrain once the whole path is
        // done, so a path that stops part-way still keeps every ellipsoid accepted before it.
        caveMap = new HashSet<String>();
        Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(x, z);
        /* Get chunk positions for later boundary checks.*/
        HashSet<Long> chunkPositions = new HashSet<Long>();
        // With offset 2 this is a 5x5 block of chunk grid positions centred on the target chunk.
        // The cave may only touch blocks inside it.
        for(int i = -offset; i <= offset; i++){
            for(int j = -offset; j <= offset; j++){
                chunkPositions.add(Utils.hashOfPosition(i + x, j + z));
            }
        }
        /* Get a center of the chunk.*/
        int centerX = (int)(chunk.getWorldPosition().x+8f);
        int centerZ = (int)(chunk.getWorldPosition().z+8f);

        /* Randomly choose a starting height Y from 0 to 255.*/
        int y = r.nextInt(Chunk.HEIGHT);

        // Each axis uses a different phase of the same noise value, so the three step components
        // differ. For example, noise 0.25 gives the step (sin(pi/2), sin(3pi/4), sin(pi)), which
        // is about (1, 0.71, 0).
        double phaseX = 0d;
        double phaseY = Math.PI / 4d;
        double phaseZ = Math.PI / 2d;

        /*Ellipsoid worms algorithm:
        *   - Start at the chunk center with random height
        *   - Generate Ellipsoid N around current point
        *   - Next Ellipsoid coordinates <- LastCoords + (Wdx, Wdy, Wdz)
        *   - IF any part of the ellipsoid is outside grid OR hits water
        *       - stop generating
        *   - End while*/
        double currentX = centerX;
        double currentY = y;
        double currentZ = centerZ;
        // The path stops at a rejected ellipsoid, because it left the area, went above or below the
        // height limits, or touched water. A path that stays in bounds stops after as many steps as
        // there are blocks in the allowed area.
        int steps = 0;
        int maxSteps = chunkPositions.size() * Chunk.WIDTH * Chunk.WIDTH * Chunk.HEIGHT;
        while(generate && steps++ < maxSteps){
            // A rejected ellipsoid adds nothing to caveMap, but the position still advances once
            // more before the loop ends.
            if(!generateEllipsoid((int)Math.round(currentX), (int)Math.round(currentY), (int)Math.round(currentZ), r, chunkPositions)) generate = false;
            /* Get a current wormNoise and generate next position.*/
            double noiseW = GameFactory.getInstance().getNoiseManager().getWormNoise((float) currentX, (float) currentY, (float) currentZ);
            /* Vx_next <-  Vx + sin( Wnoise() * 360 * ( PI / 180 ) + offsetX )*/
            double offsetX = Math.sin(noiseW * 2d * Math.PI + phaseX);
            /* Vy_next <-  Vy + sin( Wnoise() * 360 * ( PI / 180 ) + offsetY )*/
            double offsetY = Math.sin(noiseW * 2d * Math.PI + phaseY);
            /* Vz_next <-  Vz + sin( Wnoise() * 360 * ( PI / 180 ) + offsetZ )*/
            double offsetZ = Math.sin(noiseW * 2d * Math.PI + phaseZ);
            // Each component is a sine, so one step moves at most one block per axis. Consecutive
            // ellipsoids therefore overlap.
            currentX += offsetX;
            currentY += offsetY;
            currentZ += offsetZ;
        }
        /* Set cave coordinates to terrain*/
        setCaveToTerrain();
    }

    /**
     * Generates the ellipsoid at x,y,z coordinates and place to the map
     * @param x Center X
     * @param y Center Y
     * @param z Center Z
     * @param r Random generator
     * @param chunkPositions Chunk positions the cave may reach into
     * @return whether the ellipsoid was generated
     */
    private boolean generateEllipsoid(int x, int y, int z, Random r,  HashSet<Long> chunkPositions){
        HashSet<String> sphereMap = new HashSet<String>();
        // Radii are drawn separately per axis from getRadius, so an ellipsoid spans from 7 to 11
        // blocks on each axis.
        int radiusX = getRadius(r.nextDouble());
        int radiusY = getRadius(r.nextDouble());
        int radiusZ = getRadius(r.nextDouble());
        for(int i = -radiusX; i <= radiusX; i++){
            for(int j = -radiusY; j <= radiusY; j++){
                for(int k = -radiusZ; k <= radiusZ; k++){
                    /* Exclude x,y,z of searching*/
                    int posX = i+x;
                    int posY = j+y;
                    int posZ = k+z;
                    // Points already carved by earlier ellipsoids are skipped, so their bounds and
                    // water checks are not repeated.
                    if(caveMap.contains(Utils.createKeyXYZ(posX, posY, posZ))) continue;
                    /*(x/a)^2 + (y/b)^2 + (z/c)^2 <= 1*/
                    if(isPointAtEllipsoid(i, j, k, radiusX, radiusY, radiusZ)) {
                        // One bad point rejects the whole ellipsoid. Any points already collected
                        // in sphereMap are dropped with it.
                        if((posY >= Chunk.HEIGHT) || (posY < 1)) {return false;}
                        // The point must have all four horizontal neighbours inside
                        // chunkPositions. This keeps a one-block margin from the edge of the
                        // allowed area.
                        if(isPointAtBorderOfArea(posX, posZ, chunkPositions)) {return false;}
                        if(isWaterCollision(posX, posY, posZ)) {return false;}
                        /* Check if point is at the border of an ellipsoid.*/
                        if(isPointAtEllipsoidBorder(i, j, k, radiusX, radiusY, radiusZ)){
                            // nextInt() can be negative, and a negative value never has remainder
                            // 1. So only about one border point in twenty is kept, which roughens
                            // the cave walls.
                            if(r.nextInt()%10 == 1){
                                sphereMap.add(Utils.createKeyXYZ(posX, posY, posZ));
                            }
                        } else{
                            sphereMap.add(Utils.createKeyXYZ(posX, posY, posZ));
                        }

                    }
                }
            }
        }
        // Points are committed only after every point of the ellipsoid has passed.
        caveMap.addAll(sphereMap);
        return true;
    }

    /**
     * Checks whether is searched point at the border of an ellipsoid. Use simple method to check whether all 6 sides
     * from the given point are inside an ellipsoid.
     * @param x X point
     * @param y Y point
     * @param z Z point
     * @param radiusX Radius X
     * @param radiusY Radius Y
     * @param radiusZ Radius Z
     * @return state bool
     */
    private boolean isPointAtEllipsoidBorder(int x, int y, int z, int radiusX, int radiusY, int radiusZ){
        /* x <- x +- 1*/
        boolean x1 = isPointAtEllipsoid(x+1, y, z, radiusX, radiusY, radiusZ);
        // The neighbour offsets are relative to the ellipsoid centre, the same as the point
        // itself.
        boolean x2 = isPointAtEllipsoid(x-1, y, z, radiusX, radiusY, radiusZ);
        /* y <- y +- 1*/
        boolean y1 = isPointAtEllipsoid(x, y+1, z, radiusX, radiusY, radiusZ);
        boolean y2 = isPointAtEllipsoid(x, y-1, z, radiusX, radiusY, radiusZ);
        /* z <- z +- 1*/
        boolean z1 = isPointAtEllipsoid(x, y, z+1, radiusX, radiusY, radiusZ);
        boolean z2 = isPointAtEllipsoid(x, y, z-1, radiusX, radiusY, radiusZ);

        // A point counts as a border point when any of its six axis neighbours falls outside the
        // ellipsoid.
        return !x1 || !x2 || !y1 || !y2 || !z1 || !z2;
    }

    /**
     * Checks whether the selected point is inside the ellipsoid.
     * @param x X position
     * @param y Y position
     * @param z Z position
     * @param radiusX Radius of ellipsoid X
     * @param radiusY Radius of ellipsoid Y
     * @param radiusZ Radius of ellipsoid Z
     * @return state bool
     */
    private boolean isPointAtEllipsoid(int x, int y, int z, int radiusX, int radiusY, int radiusZ){
        // This is the ellipsoid test (x/a)^2 + (y/b)^2 + (z/c)^2 <= 1, using offsets from the
        // centre. Radii are at least 3, so the division is never by zero.
        return (Math.pow(((double)x/(double)radiusX),2d) + Math.pow(((double)y/(double)radiusY),2d)
                + Math.pow(((double)z/(double)radiusZ),2d)) <= 1d;
    }

    /**
     * Checks whether the position or any of its neighbours is water.
     * @param x position X
     * @param y position Y
     * @param z position Z
     * @return whether are near water or not
     */
    private boolean isWaterCollision(int x, int y, int z){
        // The point and all six face neighbours are checked, so the cave keeps a one-block shell
        // away from water.
        return isWaterAtPosition(x, y, z) || isWaterAtPosition(x + 1, y, z) || isWaterAtPosition(x - 1, y, z) ||
                isWaterAtPosition(x, y + 1, z) || isWaterAtPosition(x, y - 1, z) || isWaterAtPosition(x, y, z + 1) ||
                isWaterAtPosition(x, y, z - 1);
    }

    /**
     * Searches and checks whether selected position is water or frozen water block.
     * @param x position X
     * @param y position Y
     * @param z position Z
     * @return whether is water or frozen water.
     */
    private boolean isWaterAtPosition(int x, int y, int z){
        Chunk ch = GameFactory.getInstance().getChunkManager().getChunkAt(Chunk.getChunkPosition(x, z));
        IBlock block = ch.getLocalBlockClass(new Position(x, y, z));
        // The block class is matched exactly, so only these two water types count. Subclasses or
        // other water levels do not.
        return  (block.getOrigBlock().getClass() == WaterFluidBlockLevel5.class) ||
                (block.getOrigBlock().getClass() == FrozenWaterBlock.class);
    }

    /**
     * Checks whether is a point at border of a given area.
     * @param x X position
     * @param z Z position
     * @param chunkPositions Positions to check
     * @return state bool
     */
    private boolean isPointAtBorderOfArea(int x, int z, HashSet<Long> chunkPositions){
        return !chunkPositions.contains(Chunk.getChunkPosition(x+1,z)) || !chunkPositions.contains(Chunk.getChunkPosition(x-1,z)) ||
                !chunkPositions.contains(Chunk.getChunkPosition(x, z+1)) || !chunkPositions.contains(Chunk.getChunkPosition(x, z-1));
    }

    /**
     * Gets a radius depending on probability. The lower the probability, the bigger the radius.
     * @param probability Desired probability <0, 1>
     * @return radius <3, 5>
     */
    private int getRadius(double probability){
        // About 5% of draws give radius 5, 25% give radius 4, and the remaining 70% give radius 3.
        if(probability <= 0.05d) return 5;
        if(probability <= 0.30d) return 4;
        return 3;
    }

    /**
     * Sets the coordinates in caveMap into chunks in game.
     */
    private void setCaveToTerrain(){
        HashSet<Long> checkedPostitons = new HashSet<Long>();
        for(String key : caveMap){
            Position p = Utils.keyToPosition(key);
            /* Check structure points.*/
            if(GeneratedStructureRegistry.getInstance().containsPoint(p.getIntX(), p.getIntZ())) continue;
            Chunk ch = GameFactory.getInstance().getChunkManager().getChunkAt(Chunk.getChunkPosition(p.getIntX(), p.getIntZ()));
            int x = p.getIntX()%Chunk.WIDTH;
            int y = p.getIntY();
            int z = p.getIntZ()%Chunk.WIDTH;
            // Carving replaces the block with air.
            ch.setBlock(x, y, z, BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class));
        }
    }

    /**
     * Generates a cave at a certain chunk area. The probability is set at class attribute 'chunkSpawnProbability'.
     * Randomization is generated by NoiseManagers caves noise data.
     * @param chunkX Grid X
     * @param chunkZ Grid Z
     */
    @Override
    public void generate(int chunkX, int chunkZ) {
        Chunk chunk = GameFactory.getInstance().getChunkManager().getChunkAtGridPosition(chunkX, chunkZ);
        // The random source is seeded from the chunk's cave noise, so a given world and chunk
        // always give the same decision and the same cave.
        int noise = (int) GameFactory.getInstance().getNoiseManager().getCaveNoise(chunkX, chunkZ);
        Random r = new Random(noise);
        double value = r.nextDouble();
        if(value <= chunkSpawnProbability) generateCave(chunkX, chunkZ, r);
        // The chunk is marked with this generator's ID whether or not a cave was generated.
        chunk.lastGeneratorID = generatorID;
    }

    @Override
    public int getGeneratorOffset() {
        return offset;
    }

    @Override
    public int getGeneratorID() {
        return generatorID;
    }

    @Override
    public void setGeneratorID(int id){
        generatorID = id;
    }
}
