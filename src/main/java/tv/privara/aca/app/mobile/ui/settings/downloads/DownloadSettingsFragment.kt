/*
 * Hosts the download settings screen, wiring an injected presenter to a view model created for
 * each view. Dagger injects the fields in onAttach, onCreateView builds the view model from the
 * full-screen flag in the arguments, binds it to the inflated layout and registers it with the
 * presenter, and onDestroyView destroys the presenter again.
 */
package tv.privara.aca.app.mobile.ui.settings.downloads

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.dramevan.NBNTV.R
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import tv.privara.aca.app.mobile.BaseAcaFragment

class DownloadSettingsFragment : BaseAcaFragment<DownloadSettingsPresenter>(), HasSupportFragmentInjector {

    companion object {
        /**
         * The flag travels in the arguments bundle, so it is available again when the fragment is
         * recreated.
         */
        fun newInstance(fullScreen: Boolean) = DownloadSettingsFragment().apply {
            arguments = Bundle().apply { putBoolean("IS_FULL_SCREEN", fullScreen) }
        }
    }

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var downloadSettingsPresenter: DownloadSettingsPresenter

    override fun supportFragmentInjector() = childFragmentInjector

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the presenter field is set before later
        // lifecycle calls use it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachPresenter(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments default to false.
        val fullScreen = arguments?.getBoolean("IS_FULL_SCREEN") ?: false

        val viewModel = DownloadSettingsViewModel(this, downloadSettingsPresenter, fullScreen)
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.settings_download_fragment, container, false)
        binding.setVariable(40, viewModel)
        downloadSettingsPresenter.attachView(viewModel)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        downloadSettingsPresenter.destroy()
    }
}
