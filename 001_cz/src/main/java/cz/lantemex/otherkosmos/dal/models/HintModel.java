/*
 * Hint record built by copying another hint's id into the base entity and idHintModel.
 */
package cz.lantemex.otherkosmos.dal.models;

import jakarta.persistence.ManyToOne;

public class HintModel extends BaseOrmEntity {
    private long idHintModel;
    @ManyToOne
    private String uniqueId;
    public HintModel(HintModel hintModel){
        super(hintModel.getId());
        this.idHintModel = hintModel.getId();
    }


}
