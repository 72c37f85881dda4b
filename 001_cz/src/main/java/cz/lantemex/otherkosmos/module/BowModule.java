/*
 * Registers the bows module by passing a fixed block list and item list to the Module constructor,
 * with empty maps for generators, start methods and end methods. After that call the constructor
 * registers a hardness actor wrapper, loads three particle effect types and builds one more effect
 * from them. getCommands replaces the base class's empty list, so this module supplies one debug
 * command.
 */
package cz.lantemex.otherkosmos.module;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.controls.Command;
import cz.lantemex.otherkosmos.extensions.bows.BowDebugCommand;
import cz.lantemex.otherkosmos.extensions.bows.ParticleEffectType;
import cz.lantemex.otherkosmos.extensions.bows.actor.property.HardnessActorWrapper;
import cz.lantemex.otherkosmos.extensions.bows.block.Button;
import cz.lantemex.otherkosmos.extensions.bows.block.Dispenser;
import cz.lantemex.otherkosmos.extensions.bows.block.TargetBlock;
import cz.lantemex.otherkosmos.extensions.bows.item.ItemBow;
import cz.lantemex.otherkosmos.extensions.bows.item.ItemCampfire;
import cz.lantemex.otherkosmos.extensions.bows.item.ItemCrossbow;
import cz.lantemex.otherkosmos.extensions.bows.item.ItemStone;
import cz.lantemex.otherkosmos.extensions.bows.item.ItemTarget;
import cz.lantemex.otherkosmos.extensions.bows.item.arrow.ExplosiveItemArrow;
import cz.lantemex.otherkosmos.extensions.bows.item.arrow.FireItemArrow;
import cz.lantemex.otherkosmos.extensions.bows.item.arrow.ItemArrow;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.particle.ParticleEffectManager;
import cz.lantemex.otherkosmos.physics.particle.modifiers.ColorModifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BowModule extends Module {
    public BowModule() {
        super("bows", initBlocks(), initItems(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
        // The wrapper is registered under the key "hardness" as a constructor reference, so each
        // time the factory is invoked it creates a new HardnessActorWrapper.
        ActorBehaviour.registerWrapper("hardness", HardnessActorWrapper::new);

        ParticleEffectManager particleEffectManager = ParticleEffectManager.getInstance();
        particleEffectManager.loadEffect(ParticleEffectType.FIRE);
        particleEffectManager.loadEffect(ParticleEffectType.CONFETTI);
        particleEffectManager.loadEffect(ParticleEffectType.MODELFIRE);

        // FIRE is loaded just above and is passed here as the first argument, with EXPLOSIVE as
        // the second; the ColorModifier runs from dark gray to light gray, and build() closes the
        // chain.
        particleEffectManager.createEffectBuilder(ParticleEffectType.FIRE, ParticleEffectType.EXPLOSIVE)
                .addModifier(new ColorModifier(Color.DARK_GRAY, Color.LIGHT_GRAY))
                .build();
    }

    private static List<IBlock> initBlocks() {
        // Arrays.asList returns a fixed-size list, which works here because the Module constructor
        // copies it into a new ArrayList.
        return Arrays.asList(new TargetBlock(), new Dispenser(), new Button());
    }

    private static List<ItemType> initItems() {
        return Arrays.asList(new ItemBow(), new ItemArrow(), new ItemCrossbow(), new ItemTarget(), new ItemCampfire(),
                new FireItemArrow(), new ExplosiveItemArrow(), new ItemStone());
    }

    @Override
    public List<Command> getCommands() {
        // List.of by itself is immutable; wrapping it in an ArrayList gives each caller a fresh,
        // mutable list holding a new BowDebugCommand.
        return new ArrayList<>(List.of(new BowDebugCommand()));
    }
}
