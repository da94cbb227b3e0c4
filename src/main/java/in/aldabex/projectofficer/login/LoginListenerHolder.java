/*
 * Holds one LoginContract.Listener in a package-visible field.
 */
package in.aldabex.projectofficer.login;

public final class LoginListenerHolder {
    LoginContract.Listener listener;
}
