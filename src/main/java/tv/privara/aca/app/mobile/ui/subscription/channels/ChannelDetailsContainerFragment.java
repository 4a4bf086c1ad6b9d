/*
 * Hosts the channel-service details screen as a child fragment inside an inflated container
 * layout, using the id argument as the child's tag.
 */
package tv.privara.aca.app.mobile.ui.subscription.channels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.DefaultScreenFactory;

public class ChannelDetailsContainerFragment extends Fragment {
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.channel_service_details_container, container, false);
    // Only a root whose id is the content container gets a child, and any other layout pops the
    // back stack instead. The fragment's arguments must be set, because the id is read from them.
    if (root.getId() == R.id.content) {
      long id = getArguments().getLong("id");
      // The tag is the id as text, so id 42 gives the tag "42". On recreation an existing child
      // with that tag is kept rather than replaced again.
      if (getChildFragmentManager().findFragmentByTag(String.valueOf(id)) == null) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.content, DefaultScreenFactory.createFragmentWithId(ChannelServiceDetailsFragment.class, id), String.valueOf(id));
        ft.commit();
      }
    } else {
      getFragmentManager().popBackStack();
    }
    return root;
  }
}
