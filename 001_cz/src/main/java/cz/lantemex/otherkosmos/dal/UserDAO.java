/*
 * Looks up, registers and logs in users stored as UserModel rows through the inherited
 * EntityManager, with the nickname as the key for both login and registration.
 */
package cz.lantemex.otherkosmos.dal;

import cz.lantemex.otherkosmos.dal.models.UserModel;

import jakarta.persistence.EntityManager;

import org.mindrot.jbcrypt.BCrypt;

public class UserDAO extends EntityDAO<UserModel> {
    public UserDAO(EntityManager em, DataSourceFactory dataSourceFactory) {
        super(em, dataSourceFactory);
    }

    @Override
    protected Class<UserModel> getEntityClass() {
        return UserModel.class;
    }
    /**
     * Finds the user by nickname, then has BCrypt check the plain password against the stored
     * hash. An unknown nickname and a wrong password throw Exceptions with different messages.
     */
    public UserModel login(String nickname, String password) throws Exception {
        UserModel existingUser = getUserByNickname(nickname);

        // Zkontrolujte, zda uživatel existuje
        if (existingUser != null) {
            // Zkontrolujte heslo
            if (BCrypt.checkpw(password, existingUser.getPassword())) {
                // Heslo sedí, uživatel přihlášen
                return existingUser;
            } else {
                // Heslo nesedí
                throw new Exception("Neplatne udaje");
            }
        } else {
            // Uživatel neexistuje
            throw new Exception("Uzivatel neexistuje");
        }
    }

    public UserModel getUserByID(UserModel user) {
        // Matches only on the id of the passed model and returns the first matching row, or null
        // when no row has that id.
        return getEm().createQuery("select e FROM UserModel e where e.id = :id", UserModel.class)
                .setParameter("id", user.getId()).getResultList().stream().findFirst().orElse( null);
    }

    public UserModel getUserByNickname(String nickname) {
        return getEm().createQuery("select e FROM UserModel e where e.nickname = :nickname", UserModel.class)
                .setParameter("nickname", nickname).getResultList().stream().findFirst().orElse( null);
    }

    public boolean register(String nickname, String password) {
        // Saves a new user only when no row has this nickname yet and returns false when the
        // nickname is taken. Login later expects getPassword to return a BCrypt hash.
        if (getUserByNickname(nickname) == null) {
            UserModel user = new UserModel(nickname, password);
            save(user);
            return true;
        }
        return false;
    }

}
