/*
 * Declares a nested Listener interface with no members inside LoginContract.
 */
package in.aldabex.projectofficer.login;

public interface LoginContract {
    interface Listener{
    }
}
