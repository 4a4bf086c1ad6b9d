/*
 * Gson type token for an MWResponse carrying a list of HistoryItem; HistoryWatchListRequest passes
 * one to setTypeToken so its reply is read by streaming.
 */
package tv.privara.aca.api.requests;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import tv.privara.aca.api.model.HistoryItem;
import tv.privara.aca.api.model.MWResponse;

class HistoryTypeToken extends TypeToken<MWResponse<List<HistoryItem>>> {

  /**
   * The request that created this token.
   */
  final HistoryWatchListRequest owner;

  HistoryTypeToken(HistoryWatchListRequest owner) {
    super();
    this.owner = owner;
  }

}
