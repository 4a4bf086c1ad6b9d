package tv.privara.frontstagesdk.widget.input;

import tv.privara.frontstagesdk.widget.input.edittext.Inputable;

/**
 * The input method of one focused inputable; InputManager reads the inputable back from it.
 */
public interface InputMethod {
    Inputable getInputable();
}
