package cz.lantemex.otherkosmos;

import java.nio.file.Paths;

public class Global {

	public static final String QUEST_INDICATOR_NODE_NAME 				= "quest-indicator-text-node";
	public static final String ACTIVE_QUEST_INDICATOR_NODE_NAME 		= "active-quest-indicator-text-node";
	public static final String QUEST_INDICATOR_MATERIAL_NAME 			= "quest-indicator-material";
	public static final String ACTIVE_QUEST_INDICATOR_MATERIAL_NAME 	= "active-quest-indicator-material";
	
	/** What is the maximum interaction distance between two entities */
	public static final int MAX_INTERACTION_DISTANCE 	= 10;
	
	/** The level of health at which health is critically low */
	public static final int CRITICALLY_LOW_HP 			= 10;
	/** The minimum distance of which entities are considered nearby */
	public static final int NEARBY_TARGET_DISTANCE 		= 10;
	/** The minimum distance at which a monster stops trying to harm you and is evading you */
	public static final int EVADE_TARGET_DISTANCE 		= 20;
	
	/**
	 * Same distance units as MAX_INTERACTION_DISTANCE, within which melee attacks apply.
	 */
	public static final int MELEE_RANGE = 3;
	
	// Machine Learning
	public static final String ML_WALKING_DQL_PATH = Paths.get("..", "core", "assets", "data", "ml-models", "walking", "deep_q_learning").toString();
	/**
	 * Both paths are relative to the working directory, so they resolve only when the game is
	 * started from a sibling of the core folder.
	 */
	public static final String ML_FIGHT_OR_FLEE_DATA_SET_PATH = Paths.get("..", "core", "assets", "data", "data_sets", "fight_or_flee").toString();
	
	
}
