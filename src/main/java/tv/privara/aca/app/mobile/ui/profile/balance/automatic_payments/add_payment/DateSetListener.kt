/*
 * Handles a date picked for the next payment. It builds a Calendar from the picked year, month and
 * day, keeping the current time of day, shows it formatted and passes it to the presenter. It then
 * refreshes the save state and sets or clears the input error according to the presenter's
 * validation result.
 */
package tv.privara.aca.app.mobile.ui.profile.balance.automatic_payments.add_payment

import android.app.DatePickerDialog
import android.widget.DatePicker

import com.dramevan.NBNTV.R

import java.util.Calendar

internal class DateSetListener(private val fragment: AddAutoPaymentFragment) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val selectedDate = Calendar.getInstance()
        selectedDate.set(Calendar.YEAR, year)
        // DatePicker months are zero-based like Calendar.MONTH, so no adjustment is needed.
        selectedDate.set(Calendar.MONTH, month)
        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        fragment.nextPaymentDateTextView.text = fragment.dateFormat.format(selectedDate.timeInMillis)
        val isValid = fragment.addAutoAutoPaymentPresenter.updateNextDate(selectedDate)
        // Called before the error display, whatever the validation result, so the save state
        // always follows the stored date.
        fragment.refreshSaveState()
        if (isValid) {
            fragment.nextPaymentDateInputLayout.isErrorEnabled = false
            fragment.nextPaymentDateInputLayout.error = null
        } else {
            fragment.nextPaymentDateInputLayout.isErrorEnabled = true
            fragment.nextPaymentDateInputLayout.error = fragment.getString(R.string.incorrect_date_msg)
        }

    }
}
