package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.Tools.ItemToolUsed;

/**
 * {@code SlotActor} represents single slot in one of {@link Inventory}
 * variants. {@code SlotActor} displays its icon according to applied
 * {@link ItemStack} with some additional data like items count in slot. <br>
 * The {@link ItemStack} must be passed to the {@code SlotActor} instance on
 * creation.
 *
 */
public class SlotActor extends ImageButton implements SlotListener {
    /** Size of {@link SlotActor} in inventory and crafting panes. */
    public static final int SLOT_ACTOR_SIZE = 40;

    /** Size of item drawn during drag and drop. */
    public static final int DRAG_ACTOR_SIZE = 32;

    /**
     * Background drawable for {@link ItemStack} selection in
     * {@link HotbarInventory}
     */
    private static Drawable selectedStackBackground;

    /** Atlas used in slot styling based on item type. */
    private static TextureAtlas icons;

    /** {@link ItemStack} allocated to this slot. */
    private ItemStack stack;

    /** Table for all SlotActor elements */
    private Table wrapper;

    /** label of fixed size and predetermined content for size of stack */
    private Label lb;

    /** Skin of the UI. */
    private Skin skin;

    /** Stage owning {@code SlotActor}. */
    private Stage stage;

    /** Tooltip of the {@code SlotActor}. */
    private SlotTooltip tooltip;

    /** Texture built for the current tool style, or null if the style uses shared regions. */
    private Texture toolTexture;

    public ClickListener listener;

    /**
     * Creates a {@code SlotActor}.
     * 
     * @param stage The owning stage.
     * @param skin  The applied skin.
     * @param stack {@link ItemStack} assigned to this {@link SlotActor}.
     */
    public SlotActor(Stage stage, Skin skin, ItemStack stack) {
        super(createStyle(skin, stack));

        // The static background is shared by every slot and loaded once, on the first
        // construction.
        if (selectedStackBackground == null) {
            TextureAtlas icons = new TextureAtlas(Gdx.files.internal("data/atlases/uiskin.atlas"));
            selectedStackBackground = new TextureRegionDrawable(icons.findRegion("check-off"));
        }

        this.stack = stack;
        this.skin = skin;
        toolTexture = generatedTexture(stack);

        this.stage = stage;
        // The slot registers as a listener of the stack, so changes to the stack call hasChanged.
        stack.addListener(this);

        tooltip = new SlotTooltip(stack, skin);
        tooltip.setTouchable(Touchable.disabled);
        // The tooltip is added straight to the stage, not to the slot, so it can draw outside the
        // slot bounds. It is disabled for touch so it does not catch input.
        stage.addActor(tooltip);
        addListener(new TooltipListener(tooltip, true));

        // Get image index cell of the slot
        Cell c = getImageCell();
        Actor img = c.getActor();

        /** Labels management: create new labels and bind them to the SlotActor */
        int stackSize = stack.getStackSize();
        // Empty stacks show no count rather than "0".
        lb = new Label(stackSize == 0 ? "" : Integer.toString(stack.getStackSize()),
                skin.get(Label.LabelStyle.class));

        lb.setAlignment(Align.bottomRight);

        Stack stk = new Stack();

        stk.add(img);
        stk.add(lb);

        wrapper = new Table();

        wrapper.add(stk).pad(3).expand().fill();

        // The button's image cell is replaced by a table holding the image with the count label
        // overlaid at the bottom right.
        c.setActor(wrapper);
        c.size(SLOT_ACTOR_SIZE);
    }

    /**
     * Creates a style for SlotActor based on ItemStack item type.
     * 
     * @param skin   The applied skin.
     * @param slot   {@link ItemStack} assigned to this {@link SlotActor}.
     * @return New ImageButtonStyle based on ItemStack item type.
     */
    static ImageButtonStyle createStyle(Skin skin, ItemStack slot) {
        if (icons == null) {
            // First access to icons atlas
            icons = new TextureAtlas(Gdx.files.internal("data/atlases/generated-atlases/ICONS.atlas"));
        }

        TextureRegion image;

        if (slot.getItem() != null) 
        {
            // Tools get a freshly built texture with a durability bar, made each time a style is
            // created; other items share their atlas region.
            if (slot.getItem() instanceof ItemToolUsed tool) {
                RegionDescriptor originalRegion = tool.getTexture();
                Texture originalTexture = originalRegion.region().getTexture();
    
                // Calculate the desired size and position
    
                int regionX = originalRegion.region().getRegionX();
                int regionY = originalRegion.region().getRegionY();
                int regionWidth = originalRegion.region().getRegionWidth();
                int regionHeight = originalRegion.region().getRegionHeight();
    
                int barHeight = 3;
                int barTotalWidth = 12;
                int borderWidth = 12;
                int barFillHeight = 1;
    
                // Centres the 12 px bar horizontally and places it 2 px above the bottom edge. For
                // example, in a 16x16 region barX = 2 and barY = 11.
                int barX = (regionWidth - borderWidth) / 2;
                int barY = regionHeight - barHeight - 2;
    
                Pixmap durabilityBGPixmap = new Pixmap(borderWidth, barHeight, Pixmap.Format.RGBA8888);
                durabilityBGPixmap.setColor(Color.BLACK);
                durabilityBGPixmap.fillRectangle(0, 0, barTotalWidth, barHeight);
    
                // Cast to float before dividing, so 30 of 60 gives 0.5 instead of integer 0.
                float durabilityPercent = (float) tool.getDurability() / tool.getMaxDurability();
                int fillBorder = 1;
                // Leaves a 1 px black border on each side: 12 - 2 = 10 px of fill at most.
                int maxFillWidth = barTotalWidth - 2 * fillBorder;
    
                Pixmap durabilityBarPixmap = getPixmap(maxFillWidth, durabilityPercent, barFillHeight);
    
                int fillY = (barHeight - barFillHeight) / 2;
    
                // The atlas texture data is prepared on demand so its pixels can be read back.
                if (!originalTexture.getTextureData().isPrepared()) {
                    originalTexture.getTextureData().prepare();
                }
    
                Pixmap pixmap = originalTexture.getTextureData().consumePixmap();
                Pixmap finalPixmap = new Pixmap(regionWidth, regionHeight, Pixmap.Format.RGBA8888);
    
                // Copies only this item's region out of the whole atlas page into a region-sized
                // pixmap.
                finalPixmap.drawPixmap(pixmap, 0, 0, regionX, regionY, regionWidth, regionHeight);
                pixmap.dispose();
    
                finalPixmap.drawPixmap(durabilityBGPixmap, barX, barY);
                durabilityBGPixmap.dispose();
    
                finalPixmap.drawPixmap(durabilityBarPixmap, barX + fillBorder, barY + fillY);
                durabilityBarPixmap.dispose();
    
                Texture finalTexture = new Texture(finalPixmap);
                finalPixmap.dispose();
    
                image = new TextureRegion(finalTexture);
            } else {
                image = slot.getItem().getTexture().region();
            }
        } else {
            image = icons.findRegion("slot");
        }

        ImageButtonStyle style = new ImageButtonStyle(skin.get(ButtonStyle.class));
        style.imageUp = new TextureRegionDrawable(image);
        style.imageDown = new TextureRegionDrawable(image);

        return style;
    }

    private static Pixmap getPixmap(int maxFillWidth, float durabilityPercent, int barFillHeight) {
        // Truncates toward zero. For example, 10 px at 0.35 gives 3 px, shown in yellow.
        int fillWidth = (int) (maxFillWidth * durabilityPercent);

        Pixmap durabilityBarPixmap = new Pixmap(fillWidth, barFillHeight, Pixmap.Format.RGBA8888);
        if (durabilityPercent > 0.5f) {
            durabilityBarPixmap.setColor(Color.GREEN);
        } else if (durabilityPercent > 0.2f) {
            durabilityBarPixmap.setColor(Color.YELLOW);
        } else {
            durabilityBarPixmap.setColor(Color.RED);
        }
        durabilityBarPixmap.fillRectangle(0, 0, fillWidth, barFillHeight);
        return durabilityBarPixmap;
    }

    /**
     * Provides info about {@link ItemStack} assigned to this slot.
     * 
     * @return {@link ItemStack} assigned to this {@link SlotActor}.
     */
    public ItemStack getItemStack() {
        return stack;
    }

    /**
     * Updates {@link ItemStack} assigned to this slot and corresponding ImageButton
     * style.
     * 
     * @param stack the new stack
     */
    public void setItemStack(ItemStack stack) {
        this.stack.removeListener(this);
        this.stack = stack;
        stack.addListener(this);
        hasChanged(stack);
        updateStyle(stack);
        invalidate();
    }

    /** Receives event from ItemStack assigned to this slot. */
    @Override
    public void hasChanged(ItemStack slot) {
        updateStyle(slot);

        // The selection background follows the bound stack field, while the count follows the
        // stack passed in.
        if (stack.isSelected()) {
            // affects only HOTBAR_INVENTORY
            wrapper.setBackground(selectedStackBackground);
        } else
            wrapper.setBackground((Drawable) null);

        int stackSize = slot.getStackSize();
        lb.setText(stackSize == 0 ? "" : Integer.toString(stackSize));
    }

    private void updateStyle(ItemStack slot) {
        Texture oldTexture = toolTexture;
        setStyle(createStyle(skin, slot));
        toolTexture = generatedTexture(slot);
        if (oldTexture != null) {
            oldTexture.dispose();
        }
    }

    private Texture generatedTexture(ItemStack slot) {
        return slot.getItem() instanceof ItemToolUsed
                ? ((TextureRegionDrawable) getStyle().imageUp).getRegion().getTexture() : null;
    }

}
