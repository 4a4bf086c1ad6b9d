package tv.privara.frontstagesdk.watching.content.refactoring.tvcontent;

/**
 * Content that follows the clock while it plays (the program now on air, a VOD position): the
 * watching controller calls onAct periodically for the content playing.
 */
public interface LiveContent {
    void onAct();
}
