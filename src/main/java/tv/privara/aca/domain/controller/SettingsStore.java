package tv.privara.aca.domain.controller;

/**
 * Parental control: the adult-content PIN, the parental level and the temporary unlock.
 */
public interface SettingsStore {

    /**
     * True while an unlock (setActive(true)) is still in force.
     */
    boolean isFirstRun();

    boolean isValidKey(String pinCode);

    boolean setFlagAndGet(boolean check);

    void setValue(String pinCode);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setVisible(boolean visible);

    boolean isVisible();

    String getValue();

    void setActive(boolean active);

    boolean isActive();
}
