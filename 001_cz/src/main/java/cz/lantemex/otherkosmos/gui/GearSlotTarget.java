/*
 * Decides during a drag whether a payload's item stack may drop onto a gear slot, tinting the slot
 * dark grey on most refusals and white on acceptance.
 */
package cz.lantemex.otherkosmos.gui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.Wearable;
import cz.lantemex.otherkosmos.inventory.Items.WearableType;

public class GearSlotTarget extends SlotTarget {

	/**
	 * Null when built with the one-argument constructor, which lets any wearable type pass.
	 */
	private WearableType wearableType;

	/**
	 * Creates a target associated with the specified actor.
	 *
	 * @param actor
	 */
	public GearSlotTarget(SlotActor actor) {
		super(actor);
	}

	public GearSlotTarget(SlotActor actor, WearableType itemWearableType) {
		super(actor);
		this.wearableType = itemWearableType;
	}

	@Override
	public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
		ItemStack targetStack = getTargetStack();
		ItemStack payloadSlot = (ItemStack) payload.getObject();

		if (payloadSlot == null || targetStack == null) {
			getActor().setColor(Color.DARK_GRAY);
			return false;
		}

		ItemInterface pldSrc = payloadSlot.getItem();
		ItemInterface target = targetStack.getItem();

		if (pldSrc != null && target != null && pldSrc.getName().equals(target.getName())
				&& !targetStack.isStackable()) {
			getActor().setColor(Color.DARK_GRAY);
			return false;
		}

		// A stack the user cannot change is refused over an occupied slot unless it holds the very
		// same item object.
		if (target != null && !payloadSlot.isChangeableByUser() && target != pldSrc) {
			getActor().setColor(Color.DARK_GRAY);
			return false;
		}

		Wearable itemWearable = null;

		// A null item casts to null without throwing, so an empty payload is refused below.
		try {
			itemWearable = (Wearable) payloadSlot.getItem();
		} catch (ClassCastException e) {
			// not wearable equipment
		}

		if (pldSrc != null && this.wearableType != null && itemWearable != null) {
			if (itemWearable.getWearableType() != this.wearableType) {
				// A type mismatch refuses without recolouring, so the slot keeps its earlier tint.
				return false;
			}
		}

		if (itemWearable != null) {
			getActor().setColor(Color.WHITE);
			return true;
		} else {
			return false;
		}

	}

}
