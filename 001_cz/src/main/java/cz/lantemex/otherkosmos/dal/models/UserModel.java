package cz.lantemex.otherkosmos.dal.models;

import jakarta.persistence.Entity;

import lombok.Getter;

import org.mindrot.jbcrypt.BCrypt;

/**
 * A player account; only the bcrypt hash of the password is kept.
 */
@Entity
public class UserModel extends BaseOrmEntity {
    private String nickname;
    @Getter
    private String password;
    @Getter
    private boolean admin;

    /**
     * JPA needs the no-argument constructor.
     */
    public UserModel() {
    }

    /**
     * Hashes the plain password with a fresh salt; new users are never admins.
     */
    public UserModel(String nickname, String password) {
        this.nickname = nickname;
        // gensalt gives every hash its own salt, so equal passwords give different hashes. A check
        // must use BCrypt.checkpw, not string equality.
        this.password = BCrypt.hashpw(password, BCrypt.gensalt());
    }
}
