/*
 * Turns a server error code into an ExceptionWithErrorCode and decides whether the server's
 * details text becomes the error text. Only billing, payment, subscription and unsubscription
 * codes show the details. Every other code keeps whatever text the constructor set.
 */
package com.dramevan.NBNTV;

import android.content.Context;

import tv.privara.frontstagesdk.requests.CardPaymentInplatRequest;
import tv.privara.frontstagesdk.requests.CardPaymentRequest;
import tv.privara.frontstagesdk.requests.SbolPaymentRequest;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.TextHelper;

public final class NBNExceptionFactory implements ExceptionWithErrorCode.ExceptionFactory
{
    private static final int BILLING_ERROR_1 = 1101;
    private static final int BILLING_ERROR_2 = 1201;
    /**
     * The bounds are inclusive: codes 1301 through 1310 count as subscription errors, and 1401
     * through 1410 as unsubscription errors.
     */
    private static final int SUBSCRIPTION_ERROR_START = 1301;
    private static final int SUBSCRIPTION_ERROR_END = 1310;
    private static final int UNSUBSCRIPTION_ERROR_START = 1401;
    private static final int UNSUBSCRIPTION_ERROR_END = 1410;

    @Override
    public ExceptionWithErrorCode createServerError(Context context, int errorCode, String details)
    {
        ExceptionWithErrorCode e = new ExceptionWithErrorCode(context, errorCode);
        // For this code the server's text is discarded, and a localised message in upper case is
        // shown instead.
        if (errorCode == CardPaymentRequest.CARD_PAYMENT_ERROR) 
        {   // card payment error
            details = TextHelper.getString(R.string.payment_card_error_msg).toUpperCase();
        }

        // Example: 1305 lies in the subscription range, so the details become the text; 1311
        // matches nothing and keeps the default text.
        if (errorCode == BILLING_ERROR_1 || errorCode == BILLING_ERROR_2 
            || errorCode == SbolPaymentRequest.SBOL_PAYMENT_ERROR
            || errorCode == CardPaymentRequest.CARD_PAYMENT_ERROR || errorCode == CardPaymentInplatRequest.CARD_PAYMENT_ERROR
            || (errorCode >= SUBSCRIPTION_ERROR_START && errorCode <= SUBSCRIPTION_ERROR_END)
            || (errorCode >= UNSUBSCRIPTION_ERROR_START && errorCode <= UNSUBSCRIPTION_ERROR_END))
            e.setErrorText(details);

        return e;
    }
}
