package tv.privara.frontstagesdk.authorization;

import tv.privara.frontstagesdk.GLListener;

/**
 * Action of a login screen button (registration, password recovery), run with the screen's GLListener.
 */
public abstract class BaseLoginClickListener {
	public abstract void onClick(GLListener glListener);
}
