package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;

/**
 * {@code SlotSource} represents single source for drag and drop operations.
 * <br>
 * It's bound to the {@link ItemStack} of an instance of {@link SlotActor}.
 *
 */
public class SlotSource extends DragAndDrop.Source {
    
    /**
     * {@link ItemStack} of {@link SlotActor} which registered this {@code Source}.
     */
    protected ItemStack sourceSlot;
    
    /**
     * Creates a new Source object with the reference
     * to the ItemStack of the given actor.
     * @param actor to which the reference is being created
     */
    public SlotSource(SlotActor actor) 
    {
        super(actor);
        sourceSlot = actor.getItemStack();
    }
    
    @Override
    public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
        // Empty slots start no drag.
        if(sourceSlot.getStackSize() == 0)
            return null;
        
        // Create temporary slot used for moving item in the stage.
        DragAndDrop.Payload payload = new DragAndDrop.Payload();
        
        // Creating new ItemStack for transfer
        ItemStack payloadStack = new ItemStack(sourceSlot.getItem(), sourceSlot.getStackSize());
        payloadStack.setChangeableByUser(sourceSlot.isChangeableByUser());
        
        //Removing item from source slot
        sourceSlot.take(sourceSlot.getStackSize());
        
        payload.setObject(payloadStack);
        
        // The sized icon images are needed for the drag, valid and invalid actors; otherwise
        // default squares are drawn.
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("data/atlases/generated-atlases/ICONS.atlas"));
        atlas.dispose();
        TextureRegion icon = payloadStack.getItem().getTexture().region();
        
        int size = SlotActor.DRAG_ACTOR_SIZE;
        
        /**
         * All drag actors must be set for all items to be drawn correctly.
         * Otherwise pre-set default squares are displayed.
         */
        
        Actor dragActor = new Image(icon);
        dragActor.setSize(size, size);
        payload.setDragActor(dragActor);
        
        Actor validDragActor = new Image(icon);
        validDragActor.setSize(size, size);
        payload.setValidDragActor(validDragActor);
        
        Actor invalidDragActor = new Image(icon);
        invalidDragActor.setSize(size, size);
        payload.setInvalidDragActor(invalidDragActor);
        
        return payload;
    }
    
    @Override
    public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
        ItemStack payloadSlot = (ItemStack) payload.getObject();

        if(target != null)
        {
            ItemStack targetSlot = ((SlotActor)target.getActor()).getItemStack();
            
            //If incompatible items are being swapped
            if(targetSlot.getItem() != payloadSlot.getItem() && targetSlot.getItem() != null)
            {
                ItemInterface targetType = targetSlot.getItem();
                int targetAmount = targetSlot.getStackSize();
                
                //Removing item from target slot
                targetSlot.take(targetAmount);
                //Adding new item from payload to target slot
                targetSlot.add(payloadSlot.getItem(), payloadSlot.getStackSize());   
                //Moving item from target slot to source slot
                sourceSlot.add(targetType, targetAmount);
            }
            else
            {
                //Adding new item from payload to target slot
                targetSlot.add(payloadSlot.getItem(), payloadSlot.getStackSize());
            }
        }
        else
        {
            // A drop outside any target returns the whole payload to the source.
            sourceSlot.add(payloadSlot.getItem(), payloadSlot.getStackSize());
        }
    }
}
