package com.dramevan.NBNTV.payments;

import com.badlogic.gdx.scenes.scene2d.Actor;
import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.account.PaymentMethodsScreen;

/**
 * NBN payment methods screen: the base screen filled with the list of NBN payment methods.
 */
public class NBNPaymentMethodsScreen extends PaymentMethodsScreen {

    public NBNPaymentMethodsScreen(GLListener glListener) {
        super(glListener);
    }

    @Override
    public void onCreate(GLIntent intent) {
        super.onCreate(intent);
        NBNPaymentMethods paymentMethods = new NBNPaymentMethods(mListener);
        paymentMethods.setDesiredSize(Actor.MATCH_PARENT, Actor.MATCH_PARENT);
        addActor(paymentMethods);
        addKeyable(paymentMethods);
    }
}
