/*
 * Exercises UserDAO registration and login. register returns true when it succeeds and false when
 * the nickname is taken; login returns the user or throws. A failed save must leave later
 * registrations working. The tests share one database through the factory singleton, so each one
 * uses its own nicknames.
 */
package cz.lantemex.otherkosmos.dal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UserDAOTest {
    private final UserDAO users = DataSourceFactory.getInstance().getUserDAO();

    @Test
    void registeredUserLogsIn() throws Exception {
        assertTrue(users.register("alice", "secret"));
        // Compares ids, because login and getUserByNickname each return their own object.
        assertEquals(users.getUserByNickname("alice").getId(), users.login("alice", "secret").getId());
    }

    @Test
    void takenNameIsRefused() {
        users.register("bob", "first");
        assertFalse(users.register("bob", "second"));
    }

    @Test
    void wrongPasswordIsRefused() {
        users.register("carol", "right");
        // A wrong password makes login throw, and the exact message text is part of what is
        // checked.
        assertEquals("Neplatne udaje", assertThrows(Exception.class, () -> users.login("carol", "wrong")).getMessage());
    }

    @Test
    void failedRegistrationLeavesLaterOnesWorking() {
        // the nickname column holds 255 characters, so this save fails in the database
        assertThrows(RuntimeException.class, () -> users.register("x".repeat(300), "secret"));
        // A new registration must succeed right after the database refused the previous one.
        assertTrue(users.register("dave", "secret"));
        assertNotNull(users.getUserByNickname("dave"));
    }
}
