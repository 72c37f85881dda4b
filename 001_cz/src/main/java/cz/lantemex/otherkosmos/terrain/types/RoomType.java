package cz.lantemex.otherkosmos.terrain.types;

import cz.lantemex.otherkosmos.utils.Utils;

/**
 * A room type is picked by weight. With weights 10, 10 and 20, LIBRARY and STOCK each get 25% and
 * NONE gets 50%.
 */
public enum RoomType {
	/*
	 * chance is how often a room can have this type, chance only works that every value is checked chance/sum of all chances
	 * furniture front - is facing to the wall when player stands in room
	 * furniture right - is in right side when player is facing to wall
	 * furniture back - is behing a player
	 * furniture left - is in left side
	 * furniture middle - in middle
	 */
	LIBRARY(10, FurnitureType.LIBRARY_F, FurnitureType.LIBRARY_R, FurnitureType.LIBRARY_B, FurnitureType.LIBRARY_L, null),
	STOCK(10, FurnitureType.CHEST_F, FurnitureType.CHEST_R, FurnitureType.CHEST_B, FurnitureType.CHEST_L, null),	
	NONE(20, null, null, null, null, null), //everything is air
	;
	
	private final int chance;
	private final FurnitureType front;
	private final FurnitureType right;
	private final FurnitureType back;
	private final FurnitureType left;
	private final FurnitureType middle;

	private RoomType(int chance, FurnitureType front, FurnitureType right, FurnitureType back, FurnitureType left, FurnitureType middle) {
		this.chance = chance;
		this.front = front;
		this.right = right;
		this.back = back;
		this.left = left;
		this.middle = middle;
	}
	
    /**
     * The draw is a float in 0..40 for the current weights. Each type owns the slice (from, to],
     * so an r of exactly 0 matches no slice.
     */
    public static RoomType getByChance() {
        float maxChance = 0;

        //find max value
        for (int i = 0; i < values().length; i++) {
            final RoomType roomType = values()[i];
            maxChance += roomType.chance;
        }
        
        //get random number in range
        final float r = Utils.randomRange(0, maxChance);
        
        float chanceTo = 0; //total values
        for (int i = 0; i < values().length; i++) {
            final RoomType roomType = values()[i];
            final float chanceFrom = chanceTo; //save last value
            chanceTo = chanceTo + roomType.chance; //increase by to next values
            if (r <= chanceTo && r > chanceFrom) return roomType; //if found use the option
        }
        // When no slice matches, for example r = 0, the result falls back to NONE.
        return NONE; //else only air
    }
    
    public FurnitureType getFront() {
		return front;
	}
    
    public FurnitureType getRight() {
		return right;
	}
    
    public FurnitureType getBack() {
		return back;
	}
    
    public FurnitureType getLeft() {
		return left;
	}
    
    public FurnitureType getMiddle() {
		return middle;
	}
}
