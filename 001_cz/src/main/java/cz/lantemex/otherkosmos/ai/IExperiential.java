package cz.lantemex.otherkosmos.ai;

import cz.lantemex.otherkosmos.dal.models.ExperienceModel;

/**
 * Brain forwards experience only to modules that implement this interface.
 */
public interface IExperiential {
    /**
     * Pridava experience objekt do seznamu zkusenosti
     * @param experience
     */
    public void gainExperience(ExperienceModel experience);
}
