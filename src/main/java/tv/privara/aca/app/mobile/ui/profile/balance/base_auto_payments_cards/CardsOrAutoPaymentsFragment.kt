/*
 * Host fragment that reads an Args from its bundle and picks AutoPaymentListFragment or
 * CreditCardListFragment as its child content. On start it adds that child to fragmentContainer,
 * unless a child is already restored there. It serves as the CardsView for the child: the child
 * registers through setAction, toggles the trash icon through setLoading, and gets no error
 * handling here because showError returns false. Taps on the trash icon go through an
 * ActionClickListener built on this fragment. It must be created through newInstance so that
 * readArguments can set the lateinit args that onViewCreated uses for the toolbar title.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.base_auto_payments_cards

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.dramevan.NBNTV.R
import tv.privara.aca.app.mobile.BaseAcaFragment
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.AutoPaymentListFragment
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.CreditCardListFragment
import tv.privara.aca.common.Logger
import tv.privara.aca.commonui.widget.CustomToolbar
import app.mvp.view.MvpView
import app.mvp.view.Presenter

class CardsOrAutoPaymentsFragment : BaseAcaFragment<Presenter<CardsOrAutoPaymentsFragment>>(), CardsView, MvpView {

    private lateinit var container: FrameLayout
    private lateinit var trashView: AppCompatImageView

    private lateinit var args: Args

    private var contentFragment: Fragment? = null

    var contentControlDelegate: ActionCallback? = null

    companion object {

        fun newInstance(args: Args): CardsOrAutoPaymentsFragment {
            val fragment = CardsOrAutoPaymentsFragment()
            val bundle = Bundle()
            // The key has to match the one used in readArgs.
            bundle.putSerializable("SERIALIZABLE_ARGS_BUNDLE_KEY", args)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun readArguments(arguments: Bundle?) {
        if (arguments == null) {
            Logger.logError(Logger.UI, "Can't start CardsOrAutoPaymentsFragment, the 'args' is can't be initialize")
            throw IllegalArgumentException("The 'args' is can't be initialize, please call 'newInstance(args: Args)' by correct arguments.")
        }

        // Throws if the key is missing or holds something other than Args.
        val args = readArgs(arguments)!!

        // Each call creates a new child instance, which onStart may swap for a fragment the
        // manager restored.
        when (args) {
            is Args.AutoPayments -> contentFragment = AutoPaymentListFragment()
            is Args.Cards -> contentFragment = CreditCardListFragment.Companion.newInstance(args)
        }

        this.args = args
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.payments_list_layout, parent, false)
        with(view) {
            container = findViewById(R.id.fragmentContainer)
            trashView = findViewById(R.id.trash)

            trashView.setOnClickListener(ActionClickListener(this@CardsOrAutoPaymentsFragment))
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        childFragmentManager.fragments.clear()
        contentFragment = null
    }

    override fun setAction(contentControlDelegate: ActionCallback) {
        this.contentControlDelegate = contentControlDelegate
    }

    override fun setLoading(loading: Boolean) {
        // INVISIBLE hides the icon but keeps its layout space, so the toolbar does not shift.
        trashView.visibility = if (loading) View.VISIBLE else View.INVISIBLE
    }

    override fun showError(exception: Throwable): Boolean {
        // Returning false makes BaseListFragment.handleErrorOrShow go on to its own handling.
        return false
    }

    override fun onStart() {
        super.onStart()

        val fragment = contentFragment!!

        // The child has to implement ActionCallback, or the fragment fails on start instead of
        // showing a list with no action target.
        if (fragment !is ActionCallback) {
            Logger.logError(Logger.UI, "Can't start CardsOrAutoPaymentsFragment, the 'args' is can't be initialize")
            throw NotImplementedError("the $fragment fragment must be implemented INestedCardsPaymentsContract.IContentControlDelegate")
        }

        fun showFragment() {
            try {
                with(childFragmentManager.beginTransaction()) {
                    add(R.id.fragmentContainer, fragment)
                    commit()
                }
            } catch (e: IllegalStateException) {
                Logger.logError(Logger.UI, "Can't commit nested contentListFragment", e)
            }
        }

        if (childFragmentManager.fragments.isEmpty()) {
            showFragment()
        } else {
            // After a recreation the manager may already hold the child, so reusing it avoids
            // adding a second copy to the container.
            val restored = childFragmentManager.findFragmentById(R.id.fragmentContainer)
            if (restored == null) {
                showFragment()
            } else {
                contentFragment = restored
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = try {
            // The when covers both branches of the sealed Args, so the title is always chosen
            // without an else.
            when (args) {
                is Args.AutoPayments -> resources.getString(R.string.automatic_payments)
                is Args.Cards -> resources.getString(R.string.my_credit_cards)
            }
        } catch (e: Resources.NotFoundException) {
            Logger.logError(Logger.UI, "Can't set toolbar title", e)
            ""
        }

        view.findViewById<CustomToolbar>(R.id.toolbar).setCustomTitle(title)
    }

    private fun readArgs(arguments: Bundle): Args? = arguments.getSerializable("SERIALIZABLE_ARGS_BUNDLE_KEY") as? Args
}
