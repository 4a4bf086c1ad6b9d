/*
 * Contract the services presenter uses to drive its list screen: loading, showing and updating
 * services, showing errors, and reporting a selection.
 */
package tv.privara.aca.app.mobile.ui.subscription.services;

import app.mvp.view.MvpView;

import java.util.List;

import tv.privara.aca.api.model.ChannelService;
import tv.privara.aca.api.util.ExceptionWithErrorCode;

interface ChannelServicesView extends MvpView {
    void setLoading(boolean loading);
    void selectService(final ChannelService service, boolean showToolbar);
    void showServices(List<ChannelService> list);
    void showError(ExceptionWithErrorCode error);
    void updateServices(final List<ChannelService> services);
}
