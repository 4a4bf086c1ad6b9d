/*
 * Hosts the downloads screen: Dagger injects the presenter and the child injector on attach, and
 * the presenter is attached in onCreate. onCreateView then builds a DownloadViewModel from the
 * presenter, the context, this fragment and the offline flag, and binds it to the inflated layout.
 * The offline mode reaches the fragment only as a boolean argument written by newInstance.
 * Teardown is split across lifecycle callbacks: view and fragment destruction call the presenter's
 * onPause, and detach calls its onDestroy.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.dramevan.NBNTV.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import tv.privara.aca.app.mobile.BaseAcaFragment

class DownloadFragment : BaseAcaFragment<DownloadPresenter>(), HasSupportFragmentInjector {

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var downloadPresenter: DownloadPresenter

    enum class Mode {
        OFFLINE,
        ONLINE
    }

    companion object {

        /**
         * OFFLINE is stored as true and ONLINE as false, so the fragment keeps only this boolean,
         * not the enum.
         */
        fun newInstance(params: Mode): DownloadFragment {
            return DownloadFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(
                        "OFFLINE_MODE_BUNDLE_KEY",
                        params == Mode.OFFLINE
                    )
                }
            }
        }
    }

    /**
     * Child fragments get their injections through this fragment's injector.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so both injected fields are set before any later
        // lifecycle step reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachPresenter(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A fragment created without newInstance has no arguments and falls back to online mode.
        val isOffline = arguments?.getBoolean("OFFLINE_MODE_BUNDLE_KEY") ?: false
        val viewModel =
            DownloadViewModel(downloadPresenter, context!!, this, isOffline)
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(inflater, R.layout.download_details_fragment, container, false)
        // generated data binding id of the layout's view model variable
        binding.setVariable(40, viewModel)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        downloadPresenter.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        downloadPresenter.onPause()
    }

    override fun onDetach() {
        super.onDetach()
        downloadPresenter.onDestroy()
    }
}
