/*
 * Loads the world's tutorial hints from a JSON file into a shared list, hands them out by index,
 * and reports how many are completed as a whole-number percentage. The constructor calls
 * loadHintsFromJson, which resolves the file under the world directory taken from the factory's
 * settings and deserializes it through HintJson. An older loader reads raw JsonValue nodes and
 * pulls each field out with a regex, and it also appends to the shared list. getPercentageComplete
 * recomputes from that list on every call, and isItemInInventory checks the main inventory by item
 * name.
 */
package cz.lantemex.otherkosmos.hintSystem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.inventory.IInventory;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.settings.GameSettings;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TutorialSteps {
    /**
     * Shared hint list: the constructor and setMyList replace it wholesale, and loadJsonDataToList
     * appends to it.
     */
    private List<Hint> myList = new ArrayList<>();
    private Path worldDir = new File("world").toPath();
    private String location = "hintsData.json";

    private static final String HINTS_TAG = "Hints";
    private static Hint hint;
    private GameSettings gameSettings;

    /**
     * Cached result of calculatePercentageComplete, from 0 to 100; it only changes when that
     * method runs.
     */
    private int percentageComplete = 0;

    public TutorialSteps() {
        // Runs loadHintsFromJson, so myList starts empty only when the world has no hints file.
        myList = loadHintsFromJson(location);

    }

    public void onStop() {

    }

    public void check() {

    }


    public void onMouseMove(double velocityX, double velocityY) {
    }

    public void onMouseHover() {
    }

    public void openInventory() {


    }

    /**
     * Reads through Gdx.files.internal rather than local storage, builds its own GameSettings
     * instead of using the factory's, and parses nodes by hand; a missing file gives a new empty
     * list.
     */
    public List<Hint> loadHintsFromJsonOld(String location) {
        List<Hint> resultList = new ArrayList<>();

        Json json = new Json();
        gameSettings = new GameSettings();
        GameFactory.getInstance().getChunkManager();
        System.out.println("TutSteps gamesettingsWorldDir " + gameSettings.getWorldDirectory());
        System.out.println("TutSteps gamesettingsWorldDir " + gameSettings.getWorldDirectory() + File.separator + location);

        // Create a FileHandle for the JSON file
        FileHandle fh = Gdx.files.internal(gameSettings.getWorldDirectory() + File.separator + location);

        if (fh.exists()) {
            String jsonData = fh.readString();
            JsonReader jsonParser = new JsonReader();
            JsonValue base = jsonParser.parse(jsonData);
            resultList = loadJsonDataToList(base);
            return resultList;
        }
        return new ArrayList<>();
    }

    /**
     * Reads from local storage and returns an empty list when the file does not exist; otherwise
     * the hints of the parsed HintJson.
     */
    public List<Hint> loadHintsFromJson(String location) {
        List<Hint> resultList = new ArrayList<>();

        // GameFactory must already hold the settings, because the world directory decides where
        // the file is looked for.
        gameSettings = GameFactory.getInstance().getSettings();

        FileHandle fileHandle = Gdx.files.local(gameSettings.getWorldDirectory() + File.separator + location);

        System.out.println("filehandlee " + fileHandle);

        if (!fileHandle.exists()) {
            return resultList;
        }

        String jsonString = fileHandle.readString();
        System.out.println("hintJsonStr: ");
        System.out.println(jsonString);
        Json json = new Json();
        System.out.println("hintJson");

        // Parses straight from the file handle; Json matches JSON keys to the field names of
        // HintJson and Hint.
        HintJson hintJson = json.fromJson(HintJson.class, fileHandle);
        System.out.println("testtt" + hintJson);

        return hintJson.getHintArr();

    }

    /**
     * Expects base to be an array of objects; the image path is read from the key "pathToImage".
     * Each hint goes both into the returned list and into myList, so a second call adds every hint
     * to myList again.
     */
    private List<Hint> loadJsonDataToList(JsonValue base) {
        List<Hint> resultHintList = new ArrayList<>();

        for (int i = 0; i < base.size; i++) {
            JsonValue hintNumberJson = base.get(i).get("hintNumber");
            JsonValue uniqueIdJson = base.get(i).get("uniqueId");
            JsonValue hintTitleJson = base.get(i).get("hintTitle");
            JsonValue hintTextJson = base.get(i).get("hintText");
            JsonValue hintImagePathJson = base.get(i).get("pathToImage");
            JsonValue hintItemNameJson = base.get(i).get("itemName");
            JsonValue hintCompleted = base.get(i).get("completed");

            // The extracted text must be an integer, or parseInt throws NumberFormatException.
            int hintNumber = Integer.parseInt(parseJsonProperty(hintNumberJson));
            String uniqueId = parseJsonProperty(uniqueIdJson);
            String hintTitle = parseJsonProperty(hintTitleJson);
            String hintText = parseJsonProperty(hintTextJson);
            String hintImagePath = parseJsonProperty(hintImagePathJson);
            String hintItemName = parseJsonProperty(hintItemNameJson);
            boolean completed = parseJsonPropertyBool(hintCompleted);

            Hint hint = new Hint(hintNumber, uniqueId, hintTitle, hintText, hintImagePath, hintItemName, completed);
            resultHintList.add(hint);
            myList.add(hint);
        }

        return resultHintList;
    }

    /**
     * Extracts the value from a node whose text form reads "name: value". The lookbehind needs a
     * colon followed by whitespace, and the match stops at the next colon, so "hintTitle: Mine
     * rock" gives "Mine rock". Without a match the result is "".
     */
    private String parseJsonProperty(JsonValue jsonValue) {
        String result = "";
        String item;
        Pattern pattern = Pattern.compile("(?<=:\\s)[^:]+");
        Matcher matcher = pattern.matcher(jsonValue.toString());

        if (matcher.find()) {
            item = matcher.group();
            result = item;
        }
        return result;
    }

    /**
     * Uses the same extraction as parseJsonProperty; only the exact text "true" yields true, and
     * anything else, including no match, yields false.
     */
    private boolean parseJsonPropertyBool(JsonValue jsonValue) {
        String item;
        Pattern pattern = Pattern.compile("(?<=:\\s)[^:]+");
        Matcher matcher = pattern.matcher(jsonValue.toString());

        if (matcher.find()) {
            item = matcher.group();

            if (item.equals("true")) {
                return true;
            }
            return false;
        }
        return false;
    }

    public void calculatePercentageComplete() {
        float percentage = 0.0f;
        int completed = 0;
        int notCompleted = 0;

        for (Hint hint : myList) {
            if (hint.isCompleted()) {
                completed++;
            } else {
                notCompleted++;
            }
        }

        // Float division followed by truncation. For example, 3 of 4 gives 75, and 2 of 3 gives
        // 66.66, which becomes 66. An empty list makes 0/0f, which is NaN, and the int cast turns
        // that into 0.
        percentage = (completed / ((float) completed + notCompleted)) * 100;

        setPercentageComplete((int) percentage);
    }

    /**
     * Scans every stack of the main inventory and returns true at the first item whose name equals
     * the argument. Null stacks and stacks without an item are skipped. A NullPointerException
     * inside the loop is printed, and the scan goes on with the next stack.
     */
    public boolean isItemInInventory(String item) {
        IInventory itemInventory = GameFactory.getInstance().getInventoryManager().getMainInventory();
        Array<ItemStack> items = itemInventory.getAllItems();

        for (ItemStack stack : items) {
            try {
                if (stack != null && stack.getItem() != null) {
                    System.out.println(stack);
                    if (Objects.equals(stack.getItem().getName(), item)) {
                        return true;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public List<Hint> getHints() {
        return myList;
    }

    /**
     * Delegates to the list, so an index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public Hint getHint(int index) {
        return myList.get(index);
    }

    public void setMyList(List<Hint> myList) {
        this.myList = myList;
    }

    /**
     * Recalculates first, so the result reflects the current completion flags rather than a stale
     * cached value.
     */
    public int getPercentageComplete() {
        calculatePercentageComplete();
        return percentageComplete;
    }

    public void setPercentageComplete(int percentageComplete) {
        this.percentageComplete = percentageComplete;
    }

}
