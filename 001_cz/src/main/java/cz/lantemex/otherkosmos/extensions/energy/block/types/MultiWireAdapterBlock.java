/*
 * Defines a transparent, wire-rendered energy block whose settings are stored per block as a JSON
 * string in block state and edited through a popup window. Placing it first writes a default
 * config if none is stored, then schedules a MultiWireAdapterSimulation. Removal schedules the
 * matching Remove simulation. getConfig and setConfig are the read and write path: reads parse and
 * normalize the JSON and fall back to a default, while writes normalize, serialize, mark the block
 * changed and hand it back to the world. Interaction builds the editor inside
 * Gdx.app.postRunnable, so the UI is created on the application's render thread.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Json;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IWireBlock;
import cz.lantemex.otherkosmos.extensions.energy.block.render.EnergyWireRender;
import cz.lantemex.otherkosmos.extensions.energy.gui.adapterEditor.MultiWireAdapterConfig;
import cz.lantemex.otherkosmos.extensions.energy.gui.adapterEditor.MultiWireAdapterEditorWindow;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.MultiWireAdapterSimulation;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireBlockSimulationState;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.helpers.WireSegment;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.screen.GameScreen;

/**
 * Block adapting between multi-value and single-value interfaces.
 */
public class MultiWireAdapterBlock extends EnergyBlock implements IWireBlock {

	/**
	 * Serialized MultiWireAdapterConfig for each block. The default "{}" is not blank, so if get
	 * returns it, ensureDefaultConfig leaves it alone and getConfig parses it instead of taking
	 * the blank-input branch.
	 */
	public final StateValueProvider<String> configJson = new StateValueProvider<>("{}");

	protected RegionDescriptor hudIcon;

	/**
	 * Constructor
	 */
	public MultiWireAdapterBlock() {
		super(new EnergyWireRender());
		opacity = 0.0f;
		tileColor = Color.GRAY;
		hudIcon = Assets.Atlases.ITEMS.find("wire");
	}

	@Override
	public void place(IWorld world, Position position, byte orientationState) {
		// Base placement runs before the lookup below, which reads this block's state at the same
		// position.
		super.place(world, position, orientationState);

		WorldBlockProvider blockProv = world.getBlockAtWorldPosition(position);
		// Without a provider no default is written, but the simulation is still scheduled.
		if (blockProv != null) {
			ensureDefaultConfig(blockProv);
		}

		world.scheduleSimulation(position, MultiWireAdapterSimulation::new);
	}

	@Override
	public void removeBlock(WorldBlockProvider blockProvider) {
		// Removal consists only of scheduling the Remove simulation at this block's position.
		blockProvider.getWorld().scheduleSimulation(
			blockProvider.getPosition(),
			MultiWireAdapterSimulation.Remove::new
		);
	}

	@Override
	public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
		// Deferred so the stage, skin and window are created on the libGDX render thread during a
		// later frame.
		Gdx.app.postRunnable(() -> {
			Stage uiStage = GameScreen.getGameStage();
			Skin skin = new Skin(Gdx.files.internal("data/atlases/uiskin.json"));
			GameFactory.getInstance().getWorld().getPlayer().setInInventory(true);

			MultiWireAdapterEditorWindow editor = new MultiWireAdapterEditorWindow(uiStage, skin, world, position);
			// Keyboard focus, scroll focus and toFront make the new window take input and draw
			// above the other actors on the stage.
			uiStage.setKeyboardFocus(editor);
			uiStage.setScrollFocus(editor);
			editor.toFront();
		});
	}

	@Override
	public RegionDescriptor getHudTexture() {
		return hudIcon;
	}

	@Override
	public void debugInfo(Position position, DebugItem debugItem) {
		debugItem.printLine("MultiWireAdapter", position);
	}

	/**
	 * Obtain stored configuration of this adapter.
	 *
	 * @param blockProv block provider
	 * @return configuration instance, never null
	 */
	public MultiWireAdapterConfig getConfig(WorldBlockProvider blockProv) {
		// A missing or blank string yields a default that is also persisted through setConfig, so
		// the next read finds stored data.
		String raw = configJson.get(blockProv);
		if (raw == null || raw.isBlank()) {
			MultiWireAdapterConfig cfg = MultiWireAdapterConfig.createDefault();
			setConfig(blockProv, cfg);
			return cfg;
		}
		try {
			Json json = new Json();
			MultiWireAdapterConfig cfg = json.fromJson(MultiWireAdapterConfig.class, raw);
			// A null parse result falls back to a default here, but unlike the blank and failure
			// branches nothing is written back.
			if (cfg == null) {
				cfg = MultiWireAdapterConfig.createDefault();
			}
			// Normalizing on every read gives callers the same form that setConfig would store.
			cfg.normalize();
			return cfg;
		}
		catch (Exception e) {
			MultiWireAdapterConfig cfg = MultiWireAdapterConfig.createDefault();
			setConfig(blockProv, cfg);
			return cfg;
		}
	}

	/**
	 * Persist new configuration and notify world.
	 *
	 * @param blockProv block provider
	 * @param config new value
	 */
	public void setConfig(WorldBlockProvider blockProv, MultiWireAdapterConfig config) {
		if (config == null) {
			config = MultiWireAdapterConfig.createDefault();
		}
		// Normalized before serialization, so the stored JSON always holds the normalized form.
		config.normalize();
		Json json = new Json();
		configJson.set(blockProv, json.toJson(config));
		// Marking the block changed and calling changeBlockInWorld publishes the new state at this
		// block's position.
		blockProv.setAsChanged();
		blockProv.getWorld().changeBlockInWorld(blockProv.getPosition(), blockProv);
	}

	/**
	 * Writes a default only when the stored string is null or blank. Any non-blank value, even
	 * invalid JSON, is left in place until getConfig reads it.
	 */
	private void ensureDefaultConfig(WorldBlockProvider blockProv) {
		String raw = configJson.get(blockProv);
		if (raw == null || raw.isBlank()) {
			setConfig(blockProv, MultiWireAdapterConfig.createDefault());
		}
	}

	@Override
	public Position.Direction[] getAllWireSegmentDirections() {
		return null;
	}

	@Override
	public int getNumberOfSegments(WorldBlockProvider blockProv) {
		// Reports one segment for the block and for each direction, whatever the input.
		return 1;
	}

	@Override
	public int getNumberOfSegments(WorldBlockProvider blockProv, Position.Direction dir) {
		return 1;
	}

	@Override
	public WireSegment[] getWireSegments(
		WorldBlockProvider blockProv,
		WireBlockSimulationState simState,
		Position.Direction dir) {
		return null;
	}

	@Override
	public void setWireSegments(
		WorldBlockProvider blockProv,
		WireBlockSimulationState simState,
		Position.Direction dir,
		WireSegment[] segments) {
	}

}
