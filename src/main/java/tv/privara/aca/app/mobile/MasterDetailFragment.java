/*
 * Container fragment with a list pane and, on layouts that include one, a details pane beside it.
 * onViewCreated records whether the details pane exists. It adds the list from createListFragment
 * under the tag "list" only if none was restored, and titles the toolbar with getToolbarTitle.
 * Child screens opened through showFragment go into the details pane when it exists; otherwise
 * showInPane may pass them to the main navigator.
 */
package tv.privara.aca.app.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dramevan.NBNTV.R;

import tv.privara.aca.commonui.widget.CustomToolbar;

public abstract class MasterDetailFragment extends BaseAcaFragment {
  boolean hasDetailContent;

  @Override
  public void showFragment(Fragment fragment, boolean sharedElements) {
    // Routes every child navigation through showInPane, passing sharedElements as allowDetails and
    // no tag.
    showInPane(fragment, sharedElements, null);
  }

  public void showInPane(Fragment fragment, boolean allowDetails, String tag) {
    if (getView() == null) return;

    // A layout without details_content is the single-pane case; there the fragment opens through
    // the main navigator only when allowDetails is false.
    if (getView().findViewById(R.id.details_content) == null) {
      if (!allowDetails) {
        getMainNavigator().openFragment(fragment);
      }
    } else if (tag == null || getChildFragmentManager().findFragmentByTag(tag) == null) {
      // Reached when the details pane exists and the tag is null or not yet in use, so a tagged
      // screen already shown is not added a second time.
      FragmentTransaction pager = getChildFragmentManager().beginTransaction();
      pager.replace(R.id.details_content, fragment, tag);
      // Commits even after state has been saved without throwing, but the change may be lost if
      // the fragment is later restored.
      pager.commitAllowingStateLoss();
    }
  }

  protected abstract Fragment createListFragment();

  protected abstract String getToolbarTitle();

  public boolean isDetailContentPresent() {
    return hasDetailContent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Drops a "details" fragment restored from saved state, then runs pending transactions so the
    // removal is done before the view is built.
    Fragment details = getChildFragmentManager().findFragmentByTag("details");
    if (details != null) {
      FragmentTransaction pager = getChildFragmentManager().beginTransaction();
      pager.remove(details);
      pager.commit();
    }
    getChildFragmentManager().executePendingTransactions();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.container, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    hasDetailContent = view.findViewById(R.id.details_content) != null;

    // The list is added only once; after recreation the restored "list" fragment is reused.
    if (getChildFragmentManager().findFragmentByTag("list") == null) {
      FragmentTransaction pager = getChildFragmentManager().beginTransaction();
      pager.replace(R.id.list_content, createListFragment(), "list");
      pager.commit();
      getChildFragmentManager().executePendingTransactions();
    }
    CustomToolbar toolbar = view.findViewById(R.id.toolbar);
    // Layouts must contain a CustomToolbar with the id toolbar, or this line throws a
    // NullPointerException.
    toolbar.setCustomTitle(getToolbarTitle());
  }
}
