/*
 * Static buffers between terrain scanning and creature creation. generateCreature queues
 * lightweight dummies, and getCreatures(target) drains that queue into full Creature objects kept
 * in a shared list. The creature list persists until clear is called, while the dummy queue
 * empties on every drain.
 */
package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.dal.models.SpeciesModel;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.CreatureDummy;
import cz.lantemex.otherkosmos.physics.CreatureType;
import cz.lantemex.otherkosmos.terrain.types.BiomeType;

import java.util.ArrayList;
import java.util.List;

public class ModelGenerator {

   private static final List<CreatureDummy> creatureDummies = new ArrayList<>();

   private static final List<Creature> creatures = new ArrayList<>();

   public static void generateCreature(Class block, Class upperBlock, BiomeType biomeType, float x, float y, float z) {
      // Queues a dummy only on a non-air block with air directly above, and only when CreatureType
      // gives a type for that block and biome.
      if (upperBlock == AirBlock.class && block != AirBlock.class) {
         final CreatureType creatureType = CreatureType.getCreatureType(block, biomeType);
         if (creatureType != null) {
            final CreatureDummy creature = createCreature(creatureType, x, y, z);
            creatureDummies.add(creature);
         }
      }
   }

   public static void addCreature(Creature creature) {
      creatures.add(creature);
   }

   private static CreatureDummy createCreature(CreatureType creatureType, float x, float y, float z) {
      return new CreatureDummy(creatureType, (int) x, (int) y, (int) z);
   }

   /**
    * Returns a copy and empties the queue, so each dummy becomes a creature at most once.
    */
   public static List<CreatureDummy> getCreatureDummies() {
      final List<CreatureDummy> copyDummies = new ArrayList<>(creatureDummies);
      creatureDummies.clear();

      return copyDummies;
   }

   public static List<Creature> getCreatures(Vector3 target) {

      final List<CreatureDummy> creatureDummies = getCreatureDummies();

      for (CreatureDummy creatureDummy : creatureDummies) {
         // Only procedurally generated types take the next species from SpeciesGenerator; other
         // types get null.
         final SpeciesModel species = (creatureDummy.getType() == CreatureType.PROCEDURAL_GENERATED) ? SpeciesGenerator.getNext() : null;
         final Creature creature = new Creature(creatureDummy, species);
         
         creatures.add(creature);
      }

      // Returns the shared list itself, so callers see later additions and any change they make
      // lands here too.
      return creatures;
   }

   public static void clear() {
      creatures.clear();
   }

   public static List<Creature> getCreatures() {
      return creatures;
   }
}
