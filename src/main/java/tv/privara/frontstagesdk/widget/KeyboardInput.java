package tv.privara.frontstagesdk.widget;

/**
 * Interface to input processing in keyboard instance
 */
public interface KeyboardInput {

    /**
     * Receives the key code of each key-up event that the hook passes on.
     */
    public interface KeyupHookListener {
        void onHookKeyUp(int keyCode);
    }

    void setKeyupHookListener(KeyupHookListener l);
}
