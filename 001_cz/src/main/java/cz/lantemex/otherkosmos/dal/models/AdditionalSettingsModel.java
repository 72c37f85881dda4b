/*
 * Persisted named numeric setting: a rule name paired with a double that is stored in the
 * settingValue column.
 */
package cz.lantemex.otherkosmos.dal.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;

@Entity
public class AdditionalSettingsModel extends BaseOrmEntity {
    private String ruleName;
    @Column(name = "settingValue")
    private double value;

    public AdditionalSettingsModel() { }

    public AdditionalSettingsModel(String ruleName, double value) {
        this.ruleName = ruleName;
        this.value = value;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleName() {
        return ruleName;
    }

    /**
     * Takes an int, which is widened to the stored double, so a fractional value can only come
     * from the two-argument constructor.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public double getValue() {
        return this.value;
    }

}
