/*
 * Persists named numeric settings as AdditionalSettingsModel rows and looks them up by rule name.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.AdditionalSettingsModel;

import jakarta.persistence.EntityManager;

public class AdditionalSettingsDAO extends EntityDAO<AdditionalSettingsModel> {

    public AdditionalSettingsDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        super(em, dataSourceFactory);
    }

    @Override
    protected Class<AdditionalSettingsModel> getEntityClass() {
        return AdditionalSettingsModel.class;
    }

    /**
     * Returns the first row whose ruleName matches, or null when none does, so duplicate names
     * never raise an exception here.
     */
    public AdditionalSettingsModel getValuebyName(String ruleName) {
        return getEm()
                .createQuery("select e FROM AdditionalSettingsModel e where e.ruleName = :ruleName",
                        AdditionalSettingsModel.class)
                .setParameter("ruleName", ruleName)
                .getResultList().stream().findFirst().orElse(null);

    }

    /**
     * Returns the stored value if the rule already exists, otherwise saves and returns the given
     * one: with 3 stored, createRule(name, 5) returns 3 and writes nothing.
     */
    public double createRule(String ruleName, double value) {
        AdditionalSettingsModel setting;

        if (getValuebyName(ruleName) == null) {
            setting = new AdditionalSettingsModel(ruleName, value);
            save(setting);
        } else setting = getValuebyName(ruleName);
        return setting.getValue();
    }
}
