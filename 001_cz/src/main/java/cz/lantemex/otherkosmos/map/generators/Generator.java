package cz.lantemex.otherkosmos.map.generators;

public interface Generator {

	/**
	 * Fills the chunk at the given grid coordinates.
	 */
	public abstract void generate(int chunkX, int chunkZ);
	
	/**
	 * The ID of important "main point" in the center of each region
	 * that can be calculated from any other point in the region
	 * @return ID of main point
	 */
	public abstract int getGeneratorID();
	
	/**
	 * Max amount of chunks in each direction from main point
	 * in which the main point needs to be looked for 
	 * @return offset in chunks
	 */
	public abstract int getGeneratorOffset();
	
	/**
	 * Set by whoever registers the generator; the generator stores it on the chunks it fills.
	 */
	public abstract void setGeneratorID(int id);
}
