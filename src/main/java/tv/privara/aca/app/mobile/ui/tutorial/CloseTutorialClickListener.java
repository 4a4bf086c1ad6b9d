/*
 * Closes the tutorial by removing its fragment, then notifies the host activity if it implements
 * the tutorial listener.
 */
package tv.privara.aca.app.mobile.ui.tutorial;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

class CloseTutorialClickListener implements View.OnClickListener {
    final TutorialFragment fragment;

    CloseTutorialClickListener(TutorialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Uses the activity's own fragment manager, so the fragment must have been added there.
        FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();

        // A commit is scheduled rather than run at once, so the activity can still be reached here
        // after the removal.
        if (fragment.getActivity() instanceof TutorialFragment.TutorialListener)
            ((TutorialFragment.TutorialListener) fragment.getActivity()).onTutorialClosed();
    }
}
