/*
 * Builds a small window that shows the block the player has selected: a slot holding that block's
 * item, plus labels for its class name, short name and position. The constructor lays out the slot
 * beside a three-row label table and leaves the window hidden. After that, changeLabels must be
 * called with the current World to refresh the labels, the slot contents and the slot's click
 * listener. Clicking the slot stores one full stack of the displayed item in the holdable
 * inventory obtained through GameFactory.
 */
package cz.lantemex.otherkosmos.gui.components;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.gui.LayoutComponent;
import cz.lantemex.otherkosmos.gui.SlotActor;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;

public class BlockDetailActor extends TransparentWindow implements LayoutComponent {
    private final Label blockID;
    private final Label blockName;
    private final Label blockPosition;
    private final SlotActor blockSlot;
    private final Stage stage;
    private final Skin skin;
    private boolean shown;

    public BlockDetailActor(final Stage stage, Skin skin, final Class blockID, String blockPos) {
        super("",skin);
        this.getTitleLabel().setAlignment(Align.center);

        this.stage = stage;
        this.skin = skin;

        Table detailTable = new Table(skin);

        // The slot starts with the item registered for the blockID class passed in, so it shows
        // something before changeLabels first runs.
        blockSlot = new SlotActor(stage, skin,new ItemStack(BlockAndItemRegister.getInstance().getItemByBlock(blockID)));
        //TODO move listener from here
        blockSlot.addListener(
                blockSlot.listener = new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {

                        try {
                            // The amount stored is the item's max stack size, so one click adds a
                            // whole stack.
                            GameFactory.getInstance().getInventoryManager().
                                    getHoldableInventory().store(BlockAndItemRegister.getInstance().getItemByBlock(blockID),
                                            BlockAndItemRegister.getInstance().getItemByBlock(blockID).getMaxStackSize());
                        } catch (NullPointerException npe) {
                        }
                    }
                });
        this.blockID = new Label("ID: " + blockID,skin);
        blockName = new Label("Name: ",skin);
        blockPosition = new Label("Position: " + blockPos,skin);

        // This width is only a starting value; the pack() at the end of the constructor sets the
        // final size from the content.
        this.setWidth((blockPosition.getWidth()*3/2));
        this.add(blockSlot);
        detailTable.add(this.blockID).align(Align.left).pad(2f,5f,2f,5f).row();
        detailTable.add(blockName).align(Align.left).pad(2f,5f,2f,5f).row();
        detailTable.add(blockPosition).align(Align.left).pad(2f,5f,2f,5f);
        detailTable.padLeft(10f);
        detailTable.pack();
        this.add(detailTable);
        // The window starts hidden; the setVisible override keeps shown in step with this.
        this.setVisible(false);
        this.pack();

    }

    /**
     * @param world current World
     */
    public void changeLabels(World world) {
        // A null position means the player has no selected block yet; that case takes the else
        // branch, which blanks the labels and empties the slot.
        Position selectedBlockPosition= world.getPlayer().getBlockPosition();
        if (selectedBlockPosition != null){
            IBlock block=world.getBlockAtWorldPosition(selectedBlockPosition).getBlockClass();
            String name = block.getClass().toString();
            String position = String.valueOf(world.getPlayer().getBlockPosition());

            // toString on a Class gives "class " plus the full name, so "class a.b.AirBlock"
            // becomes "AirBlock" after cutting at the last dot.
            name = name.substring(name.lastIndexOf(".") + 1);
            setHidden((name.equals("AirBlock")));

            // The ID label shows the fully qualified class name of getOrigBlock(), which need not
            // match the class used for the short name.
            blockID.setText("ID: " + block.getOrigBlock().getClass().getName());
            blockName.setText("Name: " + name);
            blockPosition.setText("Position: " + position);
            // The slot's stack is cleared and refilled with 100 of the block's item on every
            // refresh.
            blockSlot.getItemStack().clear();
            blockSlot.getItemStack().add(BlockAndItemRegister.getInstance().getItemByBlock(block), 100);

            {
                //Insert to inventory
                blockSlot.removeListener(blockSlot.listener);
                // The old listener is removed first and the new one is kept in blockSlot.listener,
                // so the slot holds one store listener at a time and a click stores only once. The
                // new listener reads the item from the slot at click time.
                blockSlot.addListener(
                        blockSlot.listener = new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                GameFactory.getInstance().getInventoryManager().
                                        getHoldableInventory().store(blockSlot.getItemStack().getItem(),
                                        blockSlot.getItemStack().getItem().getMaxStackSize());
                            }
                        });
            }
        }
        //uninicialized position
        else{
            // The uninitialised case uses "=" in the label text, where the normal case uses ":".
            blockID.setText("ID= ");
            blockName.setText("Name= ");
            blockPosition.setText("Position= ");
            blockSlot.getItemStack().clear();

        }


        // Repacks so the window fits the new label text lengths.
        pack();
    }

    @Override
    public Actor getActor() {
        return this;
    }

    public void setHidden(boolean isHidden) {
        }

    @Override
    public String getIconName() {
        return "actor_blockdetail";
    }

    /**
     * shown follows the visible flag, so it is true while the window is shown.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        this.shown = visible;
    }
}
