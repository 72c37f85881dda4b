/*
 * Holds one tutorial hint: its number, id, title, text, image path, item name and a completion
 * flag. The constructors fill larger subsets of these fields, and any field a constructor leaves
 * out stays null, 0 or false. The no-argument constructor and the setters let libGDX Json build a
 * hint from file data by reflection.
 */
package cz.lantemex.otherkosmos.hintSystem;

import java.util.UUID;

public class Hint {

    private int hintNumber;
    private String uniqueId;
    private String hintTitle;
    private String hintText;
    private String hintImagePath;
    private String itemName;
    /**
     * Read by TutorialSteps.calculatePercentageComplete, which counts hints with this flag set
     * against all hints in its list.
     */
    private boolean completed;

    /**
     * Needed for reflective deserialization; every field starts at its Java default until Json or
     * a setter assigns it.
     */
    public Hint(){

    }

    /**
     * The only constructor that generates its own id, a random UUID string, so two hints built
     * this way never share an id even with equal numbers and text; the other constructors store
     * the id they are given as is.
     */
    public Hint(int hintNumber, String hintTitle, String hintText) {
        this.hintNumber = hintNumber;
        this.uniqueId = UUID.randomUUID().toString();
        this.hintTitle = hintTitle;
        this.hintText = hintText;
    }

    public Hint(int hintNumber, String uniqueId, String hintTitle, String hintText) {
        this.hintNumber = hintNumber;
        this.uniqueId = uniqueId;
        this.hintTitle = hintTitle;
        this.hintText = hintText;
    }

    public Hint(int hintNumber, String uniqueId, String hintTitle, String hintText, String hintImagePath) {
        this.hintNumber = hintNumber;
        this.uniqueId = uniqueId;
        this.hintTitle = hintTitle;
        this.hintText = hintText;
        this.hintImagePath = hintImagePath;
    }

    public Hint(int hintNumber, String uniqueId, String hintTitle, String hintText, String hintImagePath, boolean completed) {
        this.hintNumber = hintNumber;
        this.uniqueId = uniqueId;
        this.hintTitle = hintTitle;
        this.hintText = hintText;
        this.hintImagePath = hintImagePath;
        this.completed = completed;
    }

    public Hint(int hintNumber, String uniqueId, String hintTitle, String hintText, String hintImagePath, String itemName, boolean completed) {
        this.hintNumber = hintNumber;
        this.uniqueId = uniqueId;
        this.hintTitle = hintTitle;
        this.hintText = hintText;
        this.hintImagePath = hintImagePath;
        this.itemName = itemName;
        this.completed = completed;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getHintImagePath() {
        return hintImagePath;
    }

    public void setHintImagePath(String hintImagePath) {
        this.hintImagePath = hintImagePath;
    }

    public String getHintTitle() {
        return hintTitle;
    }

    public void setHintTitle(String hintTitle) {
        this.hintTitle = hintTitle;
    }

    public String getHintText() { return hintText; }

    public void setHintText(String hintText) { this.hintText = hintText; }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Replaces the id outright, whether it came from the caller or from the UUID constructor.
     */
    public void setUniqueId(String uniqueID) {
        this.uniqueId = uniqueID;
    }

    public int getHintNumber() {
        return hintNumber;
    }

    public void setHintNumber(int hintNumber) {
        this.hintNumber = hintNumber;
    }
}
