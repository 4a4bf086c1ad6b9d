/*
 * Single-tab screen that lists the connected services returned by the billing request. onCreate
 * sets up a tab adapter whose one page is a ConnectedServicesTab, adds a spinner and sends the
 * request with this screen as receiver and owner. On success the list is handed to the tab and the
 * spinner is hidden. On error the spinner is hidden and a screen popup shows the error's header
 * and text, and a click does not close it. Hiding the screen cancels any requests it still owns.
 */
package tv.privara.frontstagesdk.account;

import android.view.ViewGroup.LayoutParams;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.GLIntent;
import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.R;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;
import tv.privara.frontstagesdk.util.GdxRequestResultReceiver;
import tv.privara.frontstagesdk.util.TextHelper;
import tv.privara.frontstagesdk.widget.Spinner;
import tv.privara.frontstagesdk.widget.message.PopupMessage;
import tv.privara.frontstagesdk.widget.message.PopupMessagesController;

public class ConnectedServicesScreen extends AbstractTabScreen {

    /**
     * Number of tabs reported to the adapter. Every position maps to the same tab.
     */
    private static final int TAB_NUM = 1;
    /**
     * Resolved once at class initialization and used as the title for every page.
     */
    private static final String TITLE = TextHelper.getString(R.string.connected_services);

    private ConnectedServicesTab servicesTab;
    private Spinner spinner;

    public ConnectedServicesScreen(GLListener glListener) {
        super(glListener, false);
    }

    @Override
    public boolean isQuickChannelInputAllowed() {
        return false;
    }

    @Override
    public void onCreate(GLIntent glIntent) {
        super.onCreate(glIntent);
        setSpinnerPopupCancelable(false);
        servicesTab  = new ConnectedServicesTab(this);

        setAdapter(new TabAdapter() {
           @Override
           public Actor getActor(int position, Actor cachedActor) {
               // The single tab instance is reused. It is sized to fill the pager only on first
               // use, when no cached actor is passed.
               if (cachedActor == null) {
                   cachedActor = servicesTab;
                   cachedActor.setDesiredSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
               }
               return cachedActor;
           }

           @Override
           public int getItemCount() {
               return TAB_NUM;
           }

           @Override
           public String getPageTitle(int position) {
               return TITLE;
           }
        }, 0);

        addActor(spinner = Spinner.createDefault(Spinner.Style.LARGE, true));
        getServiceListFromBilling();
    }

    private void getServiceListFromBilling() {
        RequestManager.getServiceListFromBilling(new GdxRequestResultReceiver(this), this);
    }

    @Override
    public void onHideView() {
        super.onHideView();
        // Cancels the requests this screen owns. This class does not send the billing request
        // again in onShowView.
        RequestManager.cancelRequestsByOwner(this);
    }

    @Override
    public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1,
            int arg2) {
        spinner.setVisibility(Actor.INVISIBLE);
        showError(error);
    }

    @Override
    public void onRequestFinished(BaseRequest<?> request, String requestId, Object result,
            long arg1, int arg2) {
        spinner.setVisibility(Actor.INVISIBLE);
        // The result is passed on as a raw List, so its element type depends on what the request
        // returns.
        servicesTab.setServices((List) result);
    }

    private void showError(ExceptionWithErrorCode error) {
        PopupMessagesController.getInstance().showMessage(
                PopupMessage.getBuilder()
                    .setPopupType(PopupMessage.PopupType.SCREEN)
                    .setHeaderText(error.getErrorHeader())
                    .setBodyText(error.getErrorText())
                    .hideByClick(false)
                    .build());
    }

    @Override
    public void onShowView() {
        super.onShowView();
    }
}
