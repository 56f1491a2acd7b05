/*
 * Callback that takes a status and an update handler, and returns whether it handled them.
 */
package unnamed;

public interface AuthHandler {
    boolean handleAuth(int i, ConfigUpdateHandler configUpdateHandler);
}
