/*
 * Declares a state holder with enabled, pending, locked and ready flags and a current string
 * value; tryEnable takes a requested value and returns a boolean.
 */
package tv.privara.aca.domain.controller;

public interface ControllerState {
    boolean isEnabled();

    boolean isCurrent(String value);

    boolean tryEnable(boolean enable);

    void setCurrent(String value);

    void setEnabled(boolean enabled);

    boolean isPending();

    void setPending(boolean pending);

    boolean isLocked();

    String getCurrent();

    void setLocked(boolean locked);

    boolean isReady();
}
