/*
 * A fragment with a form for adding an automatic payment, holding a card, an amount, a billing
 * cycle and a next payment date; it acts as the view for AddPaymentPresenter. Dagger injects the
 * presenter in onAttach, onCreateView inflates a data-binding layout with a fresh
 * AddPaymentViewModel, and onViewCreated wires every input before attachView hands the fragment to
 * the presenter. User edits go to the presenter, and each change re-runs refreshSaveState so the
 * view model tracks isFormValid. The presenter calls back through the AddPaymentView overrides to
 * show dialogs, the chosen card, loading state, errors, or to leave the screen.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dramevan.NBNTV.R

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.regex.Pattern

import javax.inject.Inject

import kotlin.jvm.internal.Ref

import ltd.abtech.plombir.dto.CreditCard

import tv.privara.aca.api.util.ExceptionWithErrorCode
import tv.privara.aca.app.mobile.BaseAcaFragment
import tv.privara.aca.app.mobile.ui.getCreditCardIcon
import tv.privara.aca.app.mobile.ui.hideKeyboard as hideKeyboardView
import tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.BillingCycle
import tv.privara.aca.app.mobile.ui.profile.balance.credit_card_list.AddCardWebFragment
import tv.privara.aca.app.mobile.ui.showCustomAlertWithCancel
import tv.privara.aca.app.mobile.ui.wrapError
import tv.privara.aca.common.Logger
import tv.privara.aca.commonui.widget.CustomCompatTextView
import tv.privara.aca.commonui.widget.dialog.CustomAlertDialogBuilder

class AddAutoPaymentFragment : BaseAcaFragment<AddPaymentPresenter>(), AddPaymentView, HasSupportFragmentInjector {

    /**
     * Public static functions that take the fragment instance and reach its private members,
     * including the private dialog methods.
     */
    companion object {
        @JvmStatic fun getAmountInputView(fragment: AddAutoPaymentFragment) = fragment.amountInputView
        @JvmStatic fun onSaveClicked(fragment: AddAutoPaymentFragment) = fragment.hideKeyboard()
        @JvmStatic fun getPresenter(fragment: AddAutoPaymentFragment) = fragment.addAutoAutoPaymentPresenter
        @JvmStatic fun showBillingCycleDialogStatic(fragment: AddAutoPaymentFragment) = fragment.showBillingCycleDialog()
        @JvmStatic fun showDatePickerStatic(fragment: AddAutoPaymentFragment) = fragment.showDatePicker()
    }

    @Inject
    lateinit var addAutoAutoPaymentPresenter: AddPaymentPresenter
    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    internal lateinit var nextPaymentDateInputLayout: TextInputLayout
    internal lateinit var nextPaymentDateTextView: TextView
    private lateinit var amountInputView: TextInputEditText
    /**
     * Null until onViewCreated builds it, so showDatePicker does nothing before then.
     */
    private var datePickerDialog: DatePickerDialog? = null

    private lateinit var bindingViewModel: AddPaymentViewModel

    /**
     * Written only by showCard, when the presenter reports a chosen card.
     */
    private var selectedCard: CreditCard? = null
    /**
     * Built with the fragment itself, so it exists before any view and outlives view recreation.
     */
    private val dateSetListener = DateSetListener(this)

    @SuppressLint("SimpleDateFormat")
    internal val dateFormat = SimpleDateFormat("dd.MM.yyyy")

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    /**
     * Stores the cycle on the presenter and writes its label into the view model's amount field,
     * then re-checks whether the form is valid.
     */
    internal fun applyBillingCycle(billingCycle: BillingCycle) {
        addAutoAutoPaymentPresenter.billingCycle = billingCycle
        bindingViewModel.amount.set(resources.getString(billingCycle.labelResId))

        refreshSaveState()
    }

    private fun bindAmountInput(view: View) {
        amountInputView = view.findViewById(R.id.amount_input)
        val inputFieldContainer: TextInputLayout = view.findViewById(R.id.amount_input_layout)

        val clearError: () -> Unit = {
            inputFieldContainer.isErrorEnabled = false
            inputFieldContainer.error = null
        }
        // The presenter both validates and stores the text. The save state is refreshed before the
        // error is shown or cleared, so the button tracks every change, whether valid or not.
        val updateAmount: (String) -> Unit = { amount ->
            val amountIsValid = addAutoAutoPaymentPresenter.updateAmount(amount)

            refreshSaveState()

            if (!amountIsValid) {
                inputFieldContainer.isErrorEnabled = true
                inputFieldContainer.error = getString(R.string.incorrect_amount_msg)
            } else {
                clearError()
            }
        }

        amountInputView.apply {
            filters = arrayOf(AmountInputFilter)
            onFocusChangeListener = AmountFocusListener(this@AddAutoPaymentFragment, clearError, updateAmount)
            // Null shows the typed characters as plain text, with no masking.
            transformationMethod = null
            setOnEditorActionListener(DoneActionListener(this@AddAutoPaymentFragment))
            addTextChangedListener(AmountTextWatcher(this@AddAutoPaymentFragment, updateAmount))
        }
    }

    private fun bindBillingCycle(view: View) {
        val clickListener = SubmitClickListener(this)

        view.findViewById<View>(R.id.billing_cycle_value).setOnClickListener(clickListener)
        view.findViewById<AppCompatImageView>(R.id.billing_cycle_triangle).setOnClickListener(clickListener)

        // Runs last so the view model shows the presenter's current cycle as soon as the view
        // exists. bindingViewModel must already be set, which onCreateView does.
        applyBillingCycle(addAutoAutoPaymentPresenter.billingCycle)
    }

    private fun bindCancelButton(view: View) {
        view.findViewById<AppCompatButton>(R.id.cancel_button)
                .setOnClickListener(NextClickListener(this))
    }

    private fun bindCardSelection(view: View) {
        val clickListener = ContinueClickListener(this)

        view.findViewById<CustomCompatTextView>(R.id.card_number).setOnClickListener(clickListener)
        view.findViewById<AppCompatImageView>(R.id.select_card_triangle).setOnClickListener(clickListener)
        view.findViewById<AppCompatImageView>(R.id.card_type).setOnClickListener(clickListener)
    }

    private fun bindNextPaymentDate(view: View) {
        nextPaymentDateInputLayout = view.findViewById(R.id.next_date_input_layout)
        nextPaymentDateTextView = view.findViewById(R.id.next_date_input)
        nextPaymentDateTextView.setOnClickListener(ValidateClickListener(this))
    }

    internal fun refreshSaveState() {
        // isError receives the result of isFormValid directly, so the layout reads it through that
        // name.
        bindingViewModel.isError.set(addAutoAutoPaymentPresenter.isFormValid())
    }

    private fun bindSaveButton(view: View) {
        view.findViewById<AppCompatButton>(R.id.save_button).setOnClickListener(RetryClickListener(this))
    }

    private fun hideKeyboard() {
        // The keyboard is hidden first and focus then cleared, which fires the amount focus
        // listener.
        hideKeyboardView(amountInputView)
        amountInputView.clearFocus()
    }

    private fun showDatePicker() {
        datePickerDialog?.let { dialog ->
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }

    // Allows at most 5 digits without leading zeros
    private object AmountInputFilter : InputFilter {
        private val AMOUNT_PATTERN = Pattern.compile("^(0|[1-9][0-9]*)$")

        /**
         * Rebuilds the full text the edit would produce and checks that instead of only the
         * inserted characters. Returning null keeps the edit, and returning "" drops the inserted
         * text. For example, typing "3" into "12" gives "123", which matches and is kept; "123456"
         * fails the length check; "01" fails the pattern and never hits the end, so it is
         * rejected.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, destination: Spanned, dstart: Int, dend: Int): CharSequence? {
            val result = "${destination.subSequence(0, dstart)}${source.subSequence(start, end)}${destination.subSequence(dend, destination.length)}"

            if (result.length > 5) return ""

            val matcher = AMOUNT_PATTERN.matcher(result)

            return when {
                matcher.matches() -> null
                // Lets a partial match through. Clearing the field gives "", which needs more
                // input and hits the end, so an empty field stays allowed.
                matcher.hitEnd() -> null
                else -> ""
            }
        }
    }

    private fun showBillingCycleDialog() {
        val elements = BillingCycle.values().map(object : Function1<BillingCycle, String> {
            override fun invoke(element: BillingCycle): String {
                return resources.getString(element.labelResId)
            }
        }).toTypedArray()

        // The current cycle is found by comparing localized labels. indexOf gives -1 when no label
        // is equal.
        val selectedIndex = elements.indexOf(resources.getString(addAutoAutoPaymentPresenter.billingCycle.labelResId))
        val selectedElementRef = Ref.ObjectRef<Int?>()

        // Stays null until SelectedIndexListener writes a choice. Both listeners share this one
        // Ref, so the positive button reads whatever the user picked last.
        selectedElementRef.element = null

        val builder = CustomAlertDialogBuilder(context!!, true, R.style.RentCustomDialog)
        builder.setTitle(R.string.billing_cycle_dialog_title)
        builder.setSingleChoiceItems(elements, selectedIndex, SelectedIndexListener(selectedElementRef))
        builder.setPositiveButton(R.string.ok, BillingCycleClickListener(this, selectedElementRef))
        builder.setNegativeButton(R.string.cancel, CancelDialogListener.INSTANCE)

        builder.create().show()
    }

    override fun showNoCards() {
        // The positive action opens the web form for adding a card.
        showCustomAlertWithCancel(R.string.add_new_auto_payment, R.string.no_credit_cards_dialog_msg, R.string.add, {
            showFragment(AddCardWebFragment())
        })
    }

    override fun showCards(cards: List<CreditCard>, positive: (CreditCard) -> Unit) {
        val context = context
        // The fragment may already be detached when the presenter calls back, so this logs and
        // returns instead of showing a dialog.
        if (context == null) {
            Logger.logError(Logger.CONTROLLER, "Can't show credit card select dialog, context is null")
            return
        }

        val dialogBuilder = CustomAlertDialogBuilder(context, true, R.style.RentCustomDialog)
        dialogBuilder.setTitle(R.string.select_credit_card_dialog_title)
        // The dialog is created before the adapter so the click lambda can close it.
        val dialog = dialogBuilder.create()

        val frameLayout = FrameLayout(context)
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)

        val adapter = CreditCardAdapter(cards)
        // The dialog closes before the card is passed on, so the callback runs with the dialog
        // gone.
        adapter.onCardClick = {
            dialog.dismiss()
            positive(it)
        }
        recyclerView.adapter = adapter
        frameLayout.addView(recyclerView)

        dialog.setView(frameLayout)

        dialog.show()
        // Set after show(), once the dialog window is laid out, with a fixed width and content
        // height.
        dialog.window?.setLayout(1000, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun showCard(card: CreditCard) {
        // Called once the presenter has picked a card, either from the list dialog or directly.
        selectedCard = card
        bindingViewModel.bindCard(card)
        refreshSaveState()
    }

    override fun showError(exceptionWithErrorCode: ExceptionWithErrorCode) {
        val error = exceptionWithErrorCode.wrapError()

        val builder = CustomAlertDialogBuilder(context!!)
        builder.setTitle(error.title)
        builder.setMessage(error.message)
        builder.setPositiveButton(R.string.ok, NullSafeDismissListener.INSTANCE)

        builder.create().show()
    }

    override fun onAttach(context: Context) {
        // Injection must come before super.onAttach, so the @Inject fields are set before any
        // other lifecycle call uses them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new view model for every view, so state held in it does not survive view recreation.
        bindingViewModel = AddPaymentViewModel()

        val dataBindingUtil = DataBindingUtil.inflate<ViewDataBinding>(inflater,
                R.layout.add_auto_payment_layout, container, false)
        // 40 is the generated binding id of the view model variable
        dataBindingUtil.setVariable(40, bindingViewModel)

        return dataBindingUtil.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is destroyed with the view, not with the fragment.
        addAutoAutoPaymentPresenter.destroy()
    }

    override fun onPause() {
        super.onPause()
        addAutoAutoPaymentPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        addAutoAutoPaymentPresenter.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val calendar = Calendar.getInstance()

        // Starts at today's year, month and day. The dialog reports picks through dateSetListener.
        datePickerDialog = DatePickerDialog(
                context!!,
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))

        // Every lateinit view field and listener is set before attachView, so the presenter's
        // first callbacks find them ready.
        bindNextPaymentDate(view)
        bindAmountInput(view)
        bindCancelButton(view)
        bindSaveButton(view)
        bindBillingCycle(view)
        bindCardSelection(view)

        addAutoAutoPaymentPresenter.attachView(this)

        // Leaves the amount field unfocused when the screen opens.
        hideKeyboard()
    }

    override fun setRefreshing(refreshing: Boolean) {
        bindingViewModel.isLoading.set(refreshing)
    }

    override fun setProgressVisible(visible: Boolean) {
        // The visible flag goes into the view model's isEnabled field.
        bindingViewModel.isEnabled.set(visible)
    }

    /**
     * Called once the presenter is done. It hides the keyboard, then pops the navigator back to
     * its root screen.
     */
    override fun showForm() {
        hideKeyboard()

        mainNavigator.popToRoot()
    }

    /**
     * Lists the cards in the selection dialog. onCardClick is replaced by showCards, and the
     * default does nothing.
     */
    class CreditCardAdapter(val cards: List<CreditCard>) : RecyclerView.Adapter<CreditCardAdapter.CardViewHolder>() {
        var onCardClick: (CreditCard) -> Unit = { }

        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            holder.bind(cards[position])
        }

        override fun getItemCount(): Int {
            return cards.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            return CardViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.credit_card_item_dialog_layout, parent, false))
        }

        inner class CardViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
            private val cardNumberTextView: TextView = view.findViewById(R.id.card_number_text_view)
            private val cardTypeImage: AppCompatImageView = view.findViewById(R.id.card_type)

            init {
                // The whole row is the click target, and each holder is its own listener.
                view.setOnClickListener(this)
            }

            fun bind(card: CreditCard) {
                cardNumberTextView.text = card.number
                cardTypeImage.setImageResource(getCreditCardIcon(card.type))
            }

            override fun onClick(v: View?) {
                try {
                    // adapterPosition can be -1 during a layout change. The resulting
                    // IndexOutOfBoundsException is caught and logged, so the click is ignored.
                    onCardClick.invoke(cards[adapterPosition])
                } catch (e: IndexOutOfBoundsException) {
                    Logger.logError(Logger.CONTROLLER, e.message, e)
                }
            }
        }
    }
}
