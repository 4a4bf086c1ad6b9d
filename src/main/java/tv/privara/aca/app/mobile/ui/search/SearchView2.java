package tv.privara.aca.app.mobile.ui.search;

import tv.privara.aca.api.model.ChannelModel;
import tv.privara.aca.api.model.ProgramModel;
import tv.privara.aca.api.model.VODShortItemModel;
import tv.privara.aca.api.model.search.SearchResults;

import app.ui.loader.LoaderView;

/**
 * Screen contract for search: besides loader results, it opens a chosen channel, program or VOD
 * item and writes a query back to the search field.
 */
public interface SearchView2 extends LoaderView<SearchResults> {

    void showChannel(ChannelModel channel);

    void showProgram(ProgramModel program);

    void showVod(VODShortItemModel media);

    void showQuery(String query);

    void showState(SearchPresenter.State state);
}
