/*
 * Profile entry point built on GatedFragment. It supplies ProfileFragment as the content, the
 * Profile variant of the no-auth stub, and the container layout.
 */
package tv.privara.aca.app.mobile.ui.myprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dramevan.NBNTV.R;

import tv.privara.aca.app.mobile.ui.auth.noauthstub.stub.NoAuthFragment;
import tv.privara.aca.app.mobile.ui.gate.GatedFragment;

public class ProfileContainerFragment extends GatedFragment {

    @Override
    protected Fragment createContentFragment() {
        // A new ProfileFragment is returned on every call.
        return new ProfileFragment();
    }

    @Override
    protected NoAuthFragment.Type getNoAuthType() {
        return NoAuthFragment.Type.Profile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.profile_container_fragment, container, false);
    }
}
