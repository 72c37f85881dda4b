/*
 * Saves and loads a game character, together with its inventory, as one JSON object in
 * character.json inside a world directory, using libGDX Json. buildJson starts from the inventory
 * serializer's Json setup and adds serializers for Position (plain x, y, z fields) and Skill (a
 * "class" name plus the skill's own fields). save writes the character's fields and the inventory
 * into the same root object. load parses that root once and reads both the character and the
 * inventory from it. A skill type can be read back only if its simple class name is in
 * SKILL_REGISTRY; otherwise loading throws.
 */
package cz.lantemex.otherkosmos.GameCharacter;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import cz.lantemex.otherkosmos.GameCharacter.Skills.Archery;
import cz.lantemex.otherkosmos.GameCharacter.Skills.Dexterity;
import cz.lantemex.otherkosmos.GameCharacter.Skills.Fitness;
import cz.lantemex.otherkosmos.GameCharacter.Skills.Skill;
import cz.lantemex.otherkosmos.inventory.IInventoryManager;
import cz.lantemex.otherkosmos.map.Position;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Supplier;

public class CharacterSerializer {

    private CharacterSerializer() {}

    /**
     * Maps the simple class name stored under "class" back to a no-arg constructor. Names are
     * written with getSimpleName, so a Skill subclass missing here can be saved but fails on load.
     */
    private static final Map<String, Supplier<Skill>> SKILL_REGISTRY = Map.of(
            "Fitness",  Fitness::new,
            "Archery",  Archery::new,
            "Dexterity", Dexterity::new
    );

    private static final String FILE_NAME = "character.json";

    /**
     * Class tags let Json write and read these short names instead of fully qualified class names
     * wherever it records type information.
     */
    private static void registerTags(Json json) {
        json.addClassTag("Fitness", Fitness.class);
        json.addClassTag("Archery", Archery.class);
        json.addClassTag("Dexterity", Dexterity.class);
    }

    @SuppressWarnings("unchecked")
    private static Json buildJson() {
        // Reusing the inventory serializer's instance puts both halves of the file under one set
        // of serializers.
        Json json = InventorySerializer.buildJson();

        json.setSerializer(Position.class, new Json.Serializer<Position>() {
            @Override
            public void write(Json json, Position pos, Class knownType) {
                json.writeObjectStart();
                json.writeValue("x", pos.getX());
                json.writeValue("y", pos.getY());
                json.writeValue("z", pos.getZ());
                json.writeObjectEnd();
            }

            @Override
            public Position read(Json json, JsonValue jsonData, Class type) {
                // A missing coordinate reads as 0, e.g. {"x":5} becomes (5, 0, 0).
                return new Position(
                        jsonData.getFloat("x", 0f),
                        jsonData.getFloat("y", 0f),
                        jsonData.getFloat("z", 0f)
                );
            }
        });

        json.setSerializer(Skill.class, new Json.Serializer<Skill>() {
            @Override
            public void write(Json json, Skill skill, Class knownType) {
                json.writeObjectStart();
                // The stored name, e.g. "Archery", is the key that read looks up in
                // SKILL_REGISTRY.
                json.writeValue("class", skill.getClass().getSimpleName());
                skill.write(json);
                json.writeObjectEnd();
            }

            @Override
            public Skill read(Json json, JsonValue jsonData, Class type) {
                String className = jsonData.getString("class");
                Supplier<Skill> constructor = SKILL_REGISTRY.get(className);
                if (constructor == null) throw new RuntimeException("Unknown skill: " + className);
                Skill skill = constructor.get();
                // The skill reads its own fields from the same object that holds the "class"
                // entry.
                skill.read(json, jsonData);
                return skill;
            }
        });

        registerTags(json);
        return json;
    }

    public static void save(GameCharacter character, IInventoryManager inventoryManager, Path worldDir) {
        Path file = worldDir.resolve(FILE_NAME);
        Json json = buildJson();
        // FileWriter replaces any existing file, and try-with-resources closes it so the output is
        // flushed. An IOException is only printed, so the caller is not told that saving failed.
        try (FileWriter writer = new FileWriter(file.toFile())) {
            json.setWriter(writer);
            json.writeObjectStart();
            // Character fields go straight into the root object next to the inventory data, not
            // under a nested key. libGDX Json skips transient fields, so evaluators are not
            // written.
            json.writeFields(character);
            InventorySerializer.writeInventory(json, inventoryManager);
            json.writeObjectEnd();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static GameCharacter load(IInventoryManager inventoryManager, Path worldDir) {
        File f = worldDir.resolve(FILE_NAME).toFile();
        // Returns null when no save exists, so the caller decides whether to build a fresh
        // character.
        if (!f.exists()) return null;
        Json json = buildJson();
        JsonValue root = new JsonReader().parse(new FileHandle(f));
        // The character is built with the no-arg constructor, so transient evaluators come from
        // there, and fields present in the file replace the constructor's defaults.
        GameCharacter character = json.readValue(GameCharacter.class, root);
        // With a null manager only the character is restored, and the inventory part of the file
        // is ignored.
        if (inventoryManager != null)
            InventorySerializer.readInventory(json, root, inventoryManager);
        return character;
    }
}
