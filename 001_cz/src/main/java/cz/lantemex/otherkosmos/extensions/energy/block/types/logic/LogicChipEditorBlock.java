/*
 * Provides a full-size opaque block that opens a chip editor when the player uses it. An
 * interaction first makes sure the block holds a chip id, writing the changed state back to the
 * world. It then queues a task on the libGDX render thread that builds a ChipEditorWindow on the
 * game's UI stage for this position and id. Textures and the HUD icon are fixed in the constructor
 * and returned unchanged by the side getters.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.extensions.energy.block.types.EnergyBlock;
import cz.lantemex.otherkosmos.extensions.energy.gui.chipEditor.ChipEditorWindow;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.screen.GameScreen;

import java.util.UUID;

public class LogicChipEditorBlock extends EnergyBlock
{
    // Unique ID of the chip edited by this block
    public final StateValueProvider<String> chipId = new StateValueProvider<>((String) null);

    protected BlockSideTexture frontTextureUVs;
    protected BlockSideTexture backTextureUVs;
    protected BlockSideTexture topBottomTextureUVs;
    protected BlockSideTexture sideTextureUVs;
    protected RegionDescriptor hudIcon;

    public LogicChipEditorBlock()
    {
        super();
        blockRender = new BlockRender();
        // Opacity 1.0 and the default full-size BlockRender make this a solid cube, unlike the
        // smaller transparent gate blocks.
        opacity = 1.0f;
        orientation = true;
        upright = false;
        tileColor = Color.WHITE;

        // Use same textures as Electric Furnace
        frontTextureUVs = new BlockSideTexture(Assets.Regions.ELECTRIC_FURNACE_FRONT.descriptor());
        backTextureUVs = new BlockSideTexture(Assets.Regions.ELECTRIC_FURNACE_BACK.descriptor());
        topBottomTextureUVs = new BlockSideTexture(Assets.Regions.ELECTRIC_FURNACE_TOP.descriptor());
        sideTextureUVs = new BlockSideTexture(Assets.Regions.ELECTRIC_FURNACE_SIDE.descriptor());

        hudIcon = Assets.Regions.ELECTRIC_FURNACE_FRONT.descriptor();
    }

    @Override
    public void removeBlock(WorldBlockProvider blockProvider)
    {
    }

    @Override
    public void onInteraction(IWorld world, BlockProvider blockProvider, Position position)
    {
        // Assign unique ID if not already set
        chipId.modify(blockProvider, old -> {
            // Returning a non-null old value means the id is made only once. The first use stores
            // a random UUID string, and every later use hands that same string to the editor.
            if (old != null) return old;
            return UUID.randomUUID().toString();
        });
        // The modified state is committed to the world before the id is read back, so the id given
        // to the editor is the one stored in the block.
        world.changeBlockInWorld(position, blockProvider);
        String id = chipId.get(blockProvider);
        System.out.println("Chip ID at " + position + " = " + id);

        // Open the custom chip editor window on the render thread
        Gdx.app.postRunnable(() -> {
            // The id is held in a local read before posting, so the window receives that value
            // even though this code runs later, on the render thread.
            Stage uiStage = GameScreen.getGameStage();
            Skin skin = new Skin(Gdx.files.internal("data/atlases/uiskin.json"));
            // The player is switched into the inventory state before the window is built.
            GameFactory.getInstance().getWorld().getPlayer().setInInventory(true);
            ChipEditorWindow editor = new ChipEditorWindow(uiStage, skin, world, position, id);
            // Keyboard and scroll focus go to the editor, and it is raised above the other actors
            // on the stage, so key and scroll input reach it.
            uiStage.setKeyboardFocus(editor);
            uiStage.setScrollFocus(editor);
            editor.toFront();
        });
    }

    /**
     * Front and back each have their own texture, while left/right share one and top/bottom share
     * another: six faces from four regions.
     */
    @Override
    public BlockSideTexture getFrontSideTexture()
    {
        return frontTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture()
    {
        return backTextureUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture()
    {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture()
    {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getTopSideTexture()
    {
        return topBottomTextureUVs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture()
    {
        return topBottomTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture()
    {
        return hudIcon;
    }
}
