/*
 * Builds a GLIntent for each screen of this app. An intent names the screen class and may carry a
 * configurator holding the arguments and callback that screen needs. Overrides of the base factory
 * first take the base intent and then swap in an NBN screen class and, where needed, a new
 * configurator, so other settings from the base intent remain. The login screen's registration and
 * forgot-password buttons are wired back to this factory's own intent methods.
 */
package com.dramevan.NBNTV;

import com.dramevan.NBNTV.account.NBNAccountScreen;
import com.dramevan.NBNTV.payments.NBNAddAutoPaymentRefillTab;
import com.dramevan.NBNTV.payments.NBNAddAutoPaymentScreen;
import com.dramevan.NBNTV.payments.NBNAutoPaymentsScreen;
import com.dramevan.NBNTV.payments.NBNBillingCycleRefillTab;
import com.dramevan.NBNTV.payments.NBNBillingCycleScreen;
import com.dramevan.NBNTV.payments.NBNCardPaymentsScreen;
import com.dramevan.NBNTV.payments.NBNCardRefillTab;
import com.dramevan.NBNTV.payments.NBNChooseCardRefillTab;
import com.dramevan.NBNTV.payments.NBNChooseCardScreen;
import com.dramevan.NBNTV.payments.NBNMobilePaymentsScreen;
import com.dramevan.NBNTV.payments.NBNMyCardsScreen;
import com.dramevan.NBNTV.payments.NBNPaymentMethodsScreen;
import com.dramevan.NBNTV.payments.NBNRentPaymentMethodsScreen;
import com.dramevan.NBNTV.payments.NBNSavedCardPaymentsScreen;
import com.dramevan.NBNTV.payments.NBNSavedCardRefillTab;
import com.dramevan.NBNTV.payments.NBNSbolPaymentsScreen;
import com.dramevan.NBNTV.registration.NBNRegistrationPeriodSelection;

import java.util.List;

import ltd.abtech.plombir.dto.CreditCard;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.authorization.BaseLoginClickListener;
import tv.privara.frontstagesdk.authorization.screens.AdvancedLoginScreen;
import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.controller.auth.AuthManager;
import tv.privara.frontstagesdk.factories.GLBaseScreenFactory;
import tv.privara.frontstagesdk.model.PricingMatrix;
import tv.privara.frontstagesdk.model.VODItemModel;

public class NBNScreenFactory extends GLBaseScreenFactory
{
    @Override
    public GLIntent createAccountScreenIntent()
    {
        // Opens the account screen at index 0.
        return createAccountScreenIntent(0);
    }

    @Override
    public GLIntent createAccountScreenIntent(int activeIndex)
    {
        // Taking the base intent keeps what the base sets; only the screen class and the
        // configurator are changed below.
        GLIntent intent = super.createAccountScreenIntent(activeIndex);
        intent.setScreen(NBNAccountScreen.class);
        NBNAccountScreen.ScreenConfigurator configurator = NBNAccountScreen.getConfigurator();
        configurator.setShowUserName(false);
        // The advanced menu is on and the user name hidden, matching the account settings in
        // NBNScreenConfigurator.
        configurator.setShowAdvancedMenu(true);
        // Sets which entry is active when the screen opens, for example 0 from the no-argument
        // overload.
        configurator.setActiveIndex(activeIndex);
        intent.setScreenConfigurator(configurator);
        return intent;
    }

    @Override
    public GLIntent createAuthIntent(AuthManager.AuthError error)
    {
        GLIntent loginIntent = new GLIntent(AdvancedLoginScreen.class, false, false);
        AdvancedLoginScreen.ScreenConfigurator configurator = AdvancedLoginScreen.getConfigurator();
        // The error is handed to the login screen's configurator.
        configurator.setAuthError(error);
        configurator.setRegistrationClickListener(new BaseLoginClickListener()
        {
            @Override public void onClick(final GLListener glListener)
            {
                // Runs when the button is pressed, so the registration intent is built fresh each
                // time, with null as its argument.
                GLIntent intent = createRegistrationScreenIntent(null);
                glListener.startScreen(intent);
            }
        });
        configurator.setForgotPasswordClickListener(new BaseLoginClickListener()
        {
            @Override public void onClick(final GLListener glListener)
            {
                // Same pattern as registration: the recovery intent is built at click time.
                GLIntent intent = createPasswordRecoveryScreenIntent();
                glListener.startScreen(intent);
            }
        });
        loginIntent.setScreenConfigurator(configurator);
        return loginIntent;
    }

    public GLIntent createNBNAddAutoPaymentScreenIntent(NBNAddAutoPaymentRefillTab.NBNAddAutoPaymentCallback callback)
    {
        GLIntent intent = new GLIntent(NBNAddAutoPaymentScreen.class);
        NBNAddAutoPaymentScreen.ScreenConfigurator configurator = NBNAddAutoPaymentScreen.getConfigurator();
        // The payment screens below receive their data and callback through their configurator,
        // not through the intent itself.
        configurator.setCallback(callback);
        intent.setScreenConfigurator(configurator);
        return intent;
    }

    public GLIntent createNBNAutoPaymentScreenIntent()
    {
        // Screens that take no arguments need no configurator, so the intent holds only the class.
        GLIntent intent = new GLIntent(NBNAutoPaymentsScreen.class);
        return intent;
    }

    public GLIntent createNBNBillingCycleScreenIntent(int cycle, NBNBillingCycleRefillTab.NBNBillingCycleCallback callback)
    {
        GLIntent intent = new GLIntent(NBNBillingCycleScreen.class);
        NBNBillingCycleScreen.ScreenConfigurator configurator = NBNBillingCycleScreen.getConfigurator();
        // The cycle number becomes the screen's starting index.
        configurator.setIndex(cycle);
        configurator.setCallback(callback);
        intent.setScreenConfigurator(configurator);
        return intent;
    }

    public GLIntent createNBNCardPaymentScreenIntent(String paymentAmount, NBNCardRefillTab.NBNCardPaymentCallback callback)
    {
        GLIntent intent = new GLIntent(NBNCardPaymentsScreen.class);
        NBNCardPaymentsScreen.ScreenConfigurator configurator = NBNCardPaymentsScreen.getConfigurator();
        // The amount stays a string and is passed through unparsed.
        configurator.setAmountStr(paymentAmount);
        configurator.setCallback(callback);
        intent.setScreenConfigurator(configurator);
        return intent;
    }

    public GLIntent createNBNChooseCardScreenIntent(List<CreditCard> cards, int cardIndex, NBNChooseCardRefillTab.NBNChooseCardCallback callback)
    {
        GLIntent intent = new GLIntent(NBNChooseCardScreen.class);
        NBNChooseCardScreen.ScreenConfigurator configurator = NBNChooseCardScreen.getConfigurator();
        configurator.setCards(cards);
        // The index is stored next to the card list it is meant to pick from.
        configurator.setIndex(cardIndex);
        configurator.setCallback(callback);
        intent.setScreenConfigurator(configurator);
        return intent;
    }

    public GLIntent createNBNMobilePaymentScreenIntent()
    {
        GLIntent intent = new GLIntent(NBNMobilePaymentsScreen.class);
        return intent;
    }

    public GLIntent createNBNMyCardsScreenIntent()
    {
        GLIntent intent = new GLIntent(NBNMyCardsScreen.class);
        return intent;
    }

    public GLIntent createNBNRegistrationPeriodSelectionIntent()
    {
        GLIntent intent = new GLIntent(NBNRegistrationPeriodSelection.class);
        return intent;
    }

    public GLIntent createNBNSavedCardPaymentScreenIntent(List<CreditCard> cards, NBNSavedCardRefillTab.NBNSavedCardCallback callback)
    {
        GLIntent intent = new GLIntent(NBNSavedCardPaymentsScreen.class);
        NBNSavedCardPaymentsScreen.ScreenConfigurator configurator = NBNSavedCardPaymentsScreen.getConfigurator();
        // The saved-cards screen gets the list and the callback but no preselected index, unlike
        // the choose-card screen.
        configurator.setCards(cards);
        configurator.setCallback(callback);
        intent.setScreenConfigurator(configurator);
        return intent;
    }

    public GLIntent createNBNSbolPaymentScreenIntent()
    {
        GLIntent intent = new GLIntent(NBNSbolPaymentsScreen.class);
        return intent;
    }

    @Override
    public GLIntent createPaymentMethodsScreenIntent()
    {
        GLIntent intent = super.createPaymentMethodsScreenIntent();
        // Keeps the base intent, including any configurator, and replaces only the screen class.
        intent.setScreen(NBNPaymentMethodsScreen.class);
        return intent;
    }

    @Override
    public GLIntent createRentPaymentMethodsScreenIntent(VODItemModel item, AbstractVodService vodService, PricingMatrix price)
    {
        GLIntent intent = super.createRentPaymentMethodsScreenIntent(item, vodService, price);
        // The item, service and price already given to the base call are set again on the NBN
        // configurator, which is then set on the intent in place of the base one.
        NBNRentPaymentMethodsScreen.ScreenConfigurator sc = NBNRentPaymentMethodsScreen.getConfigurator()
                .setVODItem(item)
                .setService(vodService)
                .setPrice(price);
        intent.setScreenConfigurator(sc);
        intent.setScreen(NBNRentPaymentMethodsScreen.class);
        return intent;
    }

}
