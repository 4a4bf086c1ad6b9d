/*
 * Holds the channel shown on the program details screen as an observable field for data binding,
 * and asks the owning details presenter to reload once the view is ready.
 */
package tv.privara.aca.app.mobile.ui.mvp.details;

import android.view.View;

import androidx.databinding.ObservableField;

import app.mvp.view.PresenterBinding;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.app.mobile.util.ViewCallback;

public class ChannelPresenter extends PresenterBinding<ProgramDetailsPresenter> implements ViewCallback {

    public final ObservableField<ChannelModel> channel = new ObservableField<>();

    public ChannelPresenter(ProgramDetailsPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onViewReady(View view) {
        // Goes back through ProgramDetailsPresenter.reload, which has the view call loadProgram to
        // show the detail fragment.
        presenter.reload();
    }

    public void setChannel(ChannelModel channel) {
        this.channel.set(channel);
    }
}
