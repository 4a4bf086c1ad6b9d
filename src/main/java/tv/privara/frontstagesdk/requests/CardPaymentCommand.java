/*
 * Pays by card in two steps run through exec. CardPaymentRequest first obtains CardData for the
 * amount and household. CardPaymentInplatRequest then submits that data with the card number,
 * expiry, CVV and phone, and its string reply is the result. Because both run as children,
 * cancelling the command reaches whichever step is running.
 */
package tv.privara.frontstagesdk.requests;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

import tv.privara.frontstagesdk.model.CardData;

public class CardPaymentCommand extends BaseBatchRequest<String> {

    private final int amount;
    private final long houseHoldId;

    private String cardNumber;
    private String expireMonth;
    private String expireYear;
    private String cvv;
    private String phone;

    public CardPaymentCommand(int amount, long houseHoldId, String cardNumber, String expireMonth, String expireYear, String cvv, String phone) {
        // The command passes an empty request name to the base class; the named calls are made by
        // its child requests.
        super("");

        this.amount = amount;
        this.houseHoldId = houseHoldId;

        this.cardNumber = cardNumber;
        this.expireMonth = expireMonth;
        this.expireYear = expireYear;
        this.cvv = cvv;
        this.phone = phone;

    }

    @Override
    public String execute() throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, JSONException {

        // Must finish first because its CardData is an input to the second step; an exception here
        // ends the command before the card details are submitted.
        CardData cardData = exec(new CardPaymentRequest(amount, houseHoldId));

        // The second request's reply is returned unchanged as the command's result.
        return exec(new CardPaymentInplatRequest(amount, cardData, cardNumber, expireMonth, expireYear, cvv, phone));

    }

}
