/*
 * Queues the game's textures, atlases and models in the asset system, unloads them again, and can
 * block until the queue is loaded.
 */
package cz.lantemex.otherkosmos;

public class Loader {
		
	/**
	 * Only queues the assets; nothing is usable until Assets.finishLoading or the asset manager
	 * has completed.
	 */
	public static void loadGameScreenAssets() {
		
		Assets.load(Assets.Textures.SPLASH);
		Assets.load(Assets.Textures.KOSMOSMENU);
		
		Assets.Atlases.GUI.load();
		Assets.Atlases.TERRAIN.load();
		Assets.Atlases.ITEMS.load();
		Assets.Models.KNIGHT.load();
		Assets.Models.ARCHER.load();
		Assets.Models.PENGUIN.load();
		Assets.Models.CHR_PAPA.load();
		Assets.Models.BART_SIMPSON.load();
		Assets.Models.ROBOT.load();
		Assets.Models.QUEST_INDICATOR.load();
		Assets.Models.MINECART.load();
		Assets.Models.ACTIVE_QUEST_INDICATOR.load();
		
		Assets.Models.ARROW.load();
		Assets.Models.CAMPFIRE.load();
		Assets.Models.STONE.load();
		
	}
	
	/**
	 * Releases the same assets that loadGameScreenAssets queues, in a different order.
	 */
	public static void unloadAssets() {
		Assets.Atlases.GUI.unload();
		Assets.Atlases.TERRAIN.unload();
		Assets.Atlases.ITEMS.unload();
		Assets.Models.KNIGHT.unload();
		Assets.Models.ARCHER.unload();
		Assets.Models.PENGUIN.unload();
		Assets.Models.CHR_PAPA.unload();
		Assets.Models.BART_SIMPSON.unload();
		Assets.Models.ROBOT.unload();
		Assets.Models.QUEST_INDICATOR.unload();
		Assets.Models.ACTIVE_QUEST_INDICATOR.unload();

		Assets.unload(Assets.Textures.SPLASH);
		Assets.unload(Assets.Textures.KOSMOSMENU);

		Assets.Models.MINECART.unload();
		Assets.Models.ARROW.unload();
		Assets.Models.CAMPFIRE.unload();
		Assets.Models.STONE.unload();
	}
		
	public static void loadAllAndWaitToFinish() {
				
		loadGameScreenAssets();
		try
		{
			// Any failure while loading is printed and swallowed, so the caller continues even if
			// some assets are missing.
			Assets.finishLoading();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
	

}
