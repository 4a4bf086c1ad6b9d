/*
 * Tracks an ordered list of focus groups, each the actors passed to one addFocusedItem call, plus
 * the index of the focused group or -1. changeFocus restyles every TextActor inside a group,
 * recursing through Groups: bold with the active color when focused, book weight with the
 * non-active color otherwise. updateFocusedItem moves focus by a delta by unfocusing the old group
 * and then focusing the new one. The query methods look inside the current group for its first
 * EditTextActor or for a given visible actor, skipping invisible subtrees.
 */
package tv.privara.frontstagesdk.widget.list;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.widget.TextActor;
import tv.privara.frontstagesdk.widget.input.edittext.EditTextActor;

public class ChangeFocusHelper {

    /**
     * The list only grows, so an index that was valid stays valid.
     */
    private List<List<Actor>> focusedItems = new ArrayList<>();
    /**
     * Stays -1 or a valid index: it becomes 0 on the first add and changeFocus only stores
     * in-range values. The first add sets the index without applying the focused style.
     */
    private int curFocusedIndex = -1;

    /**
     * For Group actors the call recurses into getActors(), so nested text gets styled too.
     */
    private void changeFocusInt(Actor actor, boolean focus) {
        if (actor instanceof Group) {
            for (Actor childActor : ((Group) actor).getActors()) {
                changeFocusInt(childActor, focus);
            }

        } else if (actor instanceof TextActor) {
            TextActor textActor = (TextActor) actor;
            textActor.setFontStyle(focus ? TextActor.FontStyle.BOLD : TextActor.FontStyle.BOOK);
            MiscHelper.setColorFrom(textActor.getColor(), focus ? R.color.active_color : R.color.non_active_color);
        }
    }

    /**
     * Depth-first search in child order; the first EditTextActor found wins.
     */
    private EditTextActor getFocusedEditTextActorInt(Actor actor) {
        if (actor instanceof EditTextActor) {
            return (EditTextActor) actor;
        } else if (actor instanceof Group) {
            for (Actor childActor : ((Group) actor).getActors()) {
                EditTextActor editTextActor = getFocusedEditTextActorInt(childActor);
                if (editTextActor != null) {
                    return editTextActor;
                }
            }
        }

        return null;
    }

    /**
     * An invisible node hides its whole subtree, and the check runs before the identity test, so
     * an invisible actor is never reported even when it is the one sought.
     */
    private boolean isFocusedInt(Actor actor, Actor actorParent) {
        if (!actorParent.isVisible()) {
            return false;
        }

        if (actor == actorParent) {
            return true;
        }

        if (actorParent instanceof Group) {
            for (Actor childActor : ((Group) actorParent).getActors()) {
                if (isFocusedInt(actor, childActor)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void addFocusedItem(Actor... actors) {
        focusedItems.add(Arrays.asList(actors));
        if (curFocusedIndex == -1) {
            curFocusedIndex = 0;
        }
    }

    public void changeFocus(int focusedIndex, boolean focus) {
        // Unfocusing a group other than the current one leaves the index alone, and focusing an
        // out-of-range index changes nothing.
        if (!focus && (focusedIndex == curFocusedIndex)) {
            this.curFocusedIndex = -1;

        } else if (focus && focusedIndex >= 0 && focusedIndex < focusedItems.size()) {
            this.curFocusedIndex = focusedIndex;
        }

        // Styling uses the given index whether or not it is current; for example changeFocus(2,
        // false) while 1 is current keeps index 1 but restyles group 2 as unfocused.
        if (focusedIndex >= 0 && focusedIndex < focusedItems.size() && focusedItems.get(focusedIndex) != null) {
            for (Actor actor : focusedItems.get(focusedIndex)) {
                changeFocusInt(actor, focus);
            }
        }
    }

    public EditTextActor getFocusedEditTextActor() {
        // No upper bound check is needed here because curFocusedIndex is only ever -1 or in range.
        if (focusedItems.size() > 0 && curFocusedIndex >= 0 && focusedItems.get(curFocusedIndex) != null) {
            for (Actor actor : focusedItems.get(curFocusedIndex)) {
                EditTextActor editTextActor = getFocusedEditTextActorInt(actor);
                if (editTextActor != null) {
                    return editTextActor;
                }
            }
        }

        return null;
    }

    public int getFocusedIndex() {
        return curFocusedIndex;
    }

    public List<Actor> getFocusedItem() {
        // Returns the stored list itself, or null when nothing is focused.
        return (curFocusedIndex >= 0 && curFocusedIndex < focusedItems.size()) ?  focusedItems.get(curFocusedIndex) : null;
    }

    public boolean isFocused(Actor actor) {
        if (!actor.isVisible()) {
            return false;
        }

        if (focusedItems.size() > 0 && curFocusedIndex >= 0 && focusedItems.get(curFocusedIndex) != null) {
            for (Actor focusedActor : focusedItems.get(curFocusedIndex)) {
                if (isFocusedInt(actor, focusedActor)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void updateFocusedItem(int delta) {
        // Moves without wrapping, and a move out of range is ignored. From -1 with delta 1, the
        // unfocus call on -1 styles nothing and group 0 gets focus; from 2 with delta -1, group 2
        // is unfocused and group 1 focused.
        int newIndex = curFocusedIndex + delta;
        if (newIndex >= 0 && newIndex < focusedItems.size() && curFocusedIndex != newIndex) {
            changeFocus(curFocusedIndex, false);
            changeFocus(newIndex, true);
        }
    }
}
