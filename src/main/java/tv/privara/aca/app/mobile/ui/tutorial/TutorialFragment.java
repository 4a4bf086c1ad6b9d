/*
 * Tutorial overlay: a four-page image pager with a dot indicator and a close button that removes
 * the fragment. A host activity can implement the nested listener to learn when the tutorial is
 * closed.
 */
package tv.privara.aca.app.mobile.ui.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dramevan.NBNTV.R;

import me.relex.circleindicator.CircleIndicator;

public class TutorialFragment extends Fragment {
    public static final String TAG = "c";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutorial_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager pager = view.findViewById(R.id.tutorialPager);
        // Each page is an image built by the adapter.
        pager.setAdapter(new TutorialPagerAdapter(this));

        CircleIndicator indicator = view.findViewById(R.id.indicator);
        // Linked after the adapter is set, so the indicator can draw one dot per page.
        indicator.setViewPager(pager);

        Button closeButton = view.findViewById(R.id.closeTutorial);
        closeButton.setOnClickListener(new CloseTutorialClickListener(this));
    }

    public interface TutorialListener {

        void onTutorialClosed();
    }
}
