/*
 * Supplies the STB list to FollowMePresenter by handing the discovery value cache to the
 * DefaultSingleTransformer base.
 */
package tv.privara.aca.app.mobile.ui.followme;

import app.mvp.source.DefaultSingleTransformer;

import java.util.List;

import tv.privara.aca.api.model.StbModel;
import tv.privara.aca.api.network.StbController;
import tv.privara.aca.domain.cache.base.ValueCache;

public class StbListLoader extends DefaultSingleTransformer<List<StbModel>> {
    public StbListLoader(ValueCache<List<StbModel>> source, StbController controller) {
        super(source);
    }
}
