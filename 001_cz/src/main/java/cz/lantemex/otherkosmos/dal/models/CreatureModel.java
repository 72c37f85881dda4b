package cz.lantemex.otherkosmos.dal.models;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToMany;

import java.util.List;

import lombok.Getter;

/**
 * A named creature from the DB; model is the name of an Assets.Models constant.
 */
@Entity
@Getter
public class CreatureModel extends BaseOrmEntity {
    private String name;
    private String model;

    /**
     * Quests this creature gives.
     */
    @OneToMany(mappedBy = "questGiverModel")
    private List<QuestModel> quests;

    /**
     * Experiences this creature owns.
     */
    @OneToMany(mappedBy = "ownerCreature")
    private List<ExperienceModel> experiences;
}
