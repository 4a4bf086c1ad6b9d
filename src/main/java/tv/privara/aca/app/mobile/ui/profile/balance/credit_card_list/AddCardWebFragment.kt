/*
 * Shows a web page for adding a credit card. When the view is created it asks the injected
 * repository for a link and shows a progress bar while the request runs. It then either loads the
 * returned address in a WebView or shows an error and returns to the root screen. The request
 * callbacks hold the fragment through weak references, and the toolbar's back arrow also pops to
 * the root.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dramevan.NBNTV.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.lang.ref.WeakReference
import javax.inject.Inject
import app.api.service.VodRepository
import okhttp3.ResponseBody
import tv.privara.aca.app.mobile.NavigationController
import tv.privara.aca.commonui.widget.CustomToolbar
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.HideProgressOnResponse as HideProgressOnUrlResponse
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.PaymentUrlConsumer as PaymentUrlResponseConsumer

class AddCardWebFragment : Fragment(), HasSupportFragmentInjector {
    @Inject lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var mwRequestManager: VodRepository
    @Inject lateinit var navigationController: NavigationController

    private var disposable: Disposable? = null
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = childFragmentInjector

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the @Inject fields are set before any later
        // lifecycle step reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.add_credit_card_web_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops pending request callbacks from running against views that are
        // already gone.
        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressBar = view.findViewById(R.id.progress_bar)
        webView = view.findViewById(R.id.web_view)

        val toolbar = view.findViewById<CustomToolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
        // The listener holds the fragment weakly, so the toolbar does not keep it alive.
        toolbar.setNavigationOnClickListener(AddCardClickListener(this))

        // The request runs on RxJava's single shared background thread, and its result arrives on
        // the main thread, where views can be touched. Progress is shown on subscribe and hidden
        // by the doOnSuccess and doOnError steps before the final consumers handle the result. The
        // success-side steps use the package-level classes imported under aliases, which are
        // handed the fragment.
        disposable = mwRequestManager
                .addLink()
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(ShowProgressConsumer(this))
                .doOnSuccess(HideProgressOnUrlResponse<Any>(this))
                .doOnError(HideProgressOnError(this))
                .subscribe(PaymentUrlResponseConsumer<Any>(this), PaymentErrorConsumer(this))
    }

    /**
     * What the package's consumers of the MWResponse<PaymentUrl> link reach the fragment through.
     */
    companion object {
        /**
         * Each accessor forwards to a private member, so code outside the fragment can read the
         * progress bar, validate or load a URL, or show the link error and leave.
         */
        @JvmStatic fun getProgressBar(fragment: AddCardWebFragment) = fragment.progressBar
        @JvmStatic fun checkUrl(fragment: AddCardWebFragment, url: String?) = fragment.isValidUrl(url)
        @JvmStatic fun loadUrl(fragment: AddCardWebFragment, url: String) = fragment.loadPage(url)
        @JvmStatic fun showError(fragment: AddCardWebFragment) = fragment.showLinkErrorAndExit()
    }

    /**
     * Does nothing if the fragment was collected or its progress bar is not set yet.
     */
    private class HideProgressOnError(provider: AddCardWebFragment) : Consumer<Throwable> {
        private val providerRef = WeakReference(provider)

        override fun accept(t: Throwable) {
            providerRef.get()?.progressBar?.let { progressBar ->
                ProgressViews.hideProgress(progressBar)
            }
        }
    }

    private class HideProgressOnResponse(provider: AddCardWebFragment) : Consumer<ResponseBody> {
        private val providerRef = WeakReference(provider)

        override fun accept(t: ResponseBody?) {
            providerRef.get()?.progressBar?.let { progressBar ->
                ProgressViews.hideProgress(progressBar)
            }
        }
    }

    private class ShowProgressConsumer(provider: AddCardWebFragment) : Consumer<Disposable> {
        private val providerRef = WeakReference(provider)

        override fun accept(t: Disposable) {
            providerRef.get()?.progressBar?.let(ProgressViews::showProgress)
        }
    }

    private class PaymentErrorConsumer(provider: AddCardWebFragment) : Consumer<Throwable> {
        private val providerRef = WeakReference(provider)

        override fun accept(t: Throwable) {
            // An IOException, such as lost connectivity, picks the no-network text; any other
            // error picks the generic link error text.
            val textId = if (t is IOException) R.string.no_network else R.string.link_error
            Toast.makeText(providerRef.get()?.requireActivity(), textId, Toast.LENGTH_LONG).show()
        }
    }

    private class PaymentUrlConsumer(provider: AddCardWebFragment) : Consumer<ResponseBody> {
        private val providerRef = WeakReference(provider)

        override fun accept(t: ResponseBody) {
            val fragment = providerRef.get() ?: return
            val html = t.string()
            if (fragment.isValidUrl(html)) {
                fragment.loadPage(html)
            } else {
                fragment.showLinkErrorAndExit()
            }
        }
    }

    private class AddCardClickListener(provider: AddCardWebFragment) : View.OnClickListener {
        private val providerRef = WeakReference(provider)

        override fun onClick(view: View?) {
            val fragment = providerRef.get() ?: return
            fragment.navigationController.popToRoot()
        }
    }

    /**
     * Tells the user the link could not be used, then leaves by popping back to the root screen.
     */
    private fun showLinkErrorAndExit() {
        Toast.makeText(activity, R.string.link_error, Toast.LENGTH_LONG).show()
        navigationController.popToRoot()
    }

    /**
     * URLUtil.isValidUrl returns false for null or empty text, so a missing or blank link counts
     * as invalid.
     */
    private fun isValidUrl(url: String?) = URLUtil.isValidUrl(url)

    private fun loadPage(url: String) {
        webView?.let { webView ->
            webView.settings.apply {
                // Pinch zoom stays available while the on-screen zoom buttons are hidden; DOM
                // storage and JavaScript are turned on for the card page.
                setDisplayZoomControls(false)
                builtInZoomControls = true
                domStorageEnabled = true
                javaScriptEnabled = true
            }
            // Clearing the cache, disk files included, makes the page be fetched again.
            webView.clearCache(true)
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.loadUrl(url)
            // The progress bar follows every page load, including pages reached through links: it
            // is shown when a page starts and hidden when it finishes.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    progressBar?.let(ProgressViews::hideProgress)
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    progressBar?.let(ProgressViews::showProgress)
                }

                // Loading the URL in this same view and returning true keeps followed links inside
                // the WebView rather than handing them to another app.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return true
                }
            }
        }
    }
}
