/*
 * First step of renting a VOD item: the dialog loads the item from the cache by the id passed in
 * its arguments, lists one label per pricing option and lets the user pick one. The chosen index
 * lives in selectedPriceIndex; OK goes to PayRentOkListener and Cancel to PayRentCancelListener.
 */
package tv.privara.aca.app.mobile.ui.vod.details.pay

import android.app.Dialog
import android.os.Bundle
import com.dramevan.NBNTV.R
import javax.inject.Inject
import tv.privara.aca.api.model.PricingMatrix
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.commonui.widget.dialog.CustomAlertDialogBuilder
import tv.privara.aca.common.FormatUtils
import tv.privara.aca.common.Logger
import tv.privara.aca.domain.controller.playback.HouseholdController
import tv.privara.aca.domain.vod.VodItemCache
import app.util.FeeFormatter

class PayRentDialog : BasePayDialog() {

    @Inject
    lateinit var fullVodItemCache: VodItemCache

    @Inject
    lateinit var authController: HouseholdController

    internal var vodItem: VODItemModel? = null
    /**
     * Starts at 0 to match the option checked by default in onCreateDialog; it indexes the
     * pricingMatrixList of vodItem.
     */
    internal var selectedPriceIndex: Int = 0

    companion object {

        const val KEY_PRICES = "prices"

        fun newInstance(vodItem: VODItemModel): PayRentDialog = PayRentDialog().apply {
            arguments = Bundle().apply {
                // Only the item id is stored; the full item is looked up again in onCreate.
                putLong(KEY_PRICES, vodItem.id)
            }
        }

        @JvmStatic
        fun setPriceIndex(dialog: PayRentDialog, index: Int) {
            dialog.selectedPriceIndex = index
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments!!
        val id = arguments.getLong(KEY_PRICES)
        // Runs after super.onCreate because the cache is injected there.
        vodItem = fullVodItemCache.getValue(VodItemCache.VodItemKey(id, true))
        // The null check is passed to Logger along with the id; onCreate goes on with vodItem
        // null, which yields an empty choice list.
        Logger.logError(Logger.UI, vodItem == null, "dialogVodItem not found, id:", id)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = CustomAlertDialogBuilder(
        activity!!,
        true,
        R.style.RentCustomDialog
    ).apply {
        setTitle(R.string.vod_prices_dialog_rent)
        setSingleChoiceItems(
            buildPriceLabels(vodItem).toTypedArray(),
            0,
            PayMethodClickListener(this@PayRentDialog)
        )
        setPositiveButton(R.string.ok, PayRentOkListener(this@PayRentDialog))
        setNegativeButton(R.string.cancel, PayRentCancelListener(this@PayRentDialog))
    }.create()

    private fun formatPricingMatrix(matrixItem: PricingMatrix): String = with(matrixItem) {
        val priceWithCurrency = FeeFormatter.formatPrice(price)
        val hours = FormatUtils.getQuantityString(R.plurals.common_plurals_hours_amount, rentalPeriod)

        // ANY quality leaves the quality out of the label and uses the shorter string resource.
        if (quality == PricingMatrix.Quality.ANY)
            FormatUtils.formatString(R.string.rent_price_no_quality, hours, priceWithCurrency)
        else
            FormatUtils.formatString(R.string.rent_price, quality, hours, priceWithCurrency)
    }

    /**
     * Labels keep the order of pricingMatrixList, so a chosen position is an index into that list;
     * a null item gives no labels.
     */
    private fun buildPriceLabels(vodItem: VODItemModel?): List<String> = vodItem?.pricingMatrixList.orEmpty()
        .asSequence()
        .map {
            formatPricingMatrix(it)
        }
        .toList()
}
