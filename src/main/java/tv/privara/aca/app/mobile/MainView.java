/*
 * Contract of screen operations a presenter can call on its view. These cover generic and coded
 * errors, plain user messages, refresh, loading and empty states, content and placeholders, and
 * showing or updating VOD items and providers. It also covers navigation, tab switching, download
 * mode, order results and credit-confirmation prompts.
 */
package tv.privara.aca.app.mobile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ltd.abtech.plombir.dto.TicketState;

import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.api.model.VodProvider;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.app.mobile.ui.profile.downloads.screen.DownloadFragment;
import tv.privara.aca.domain.controller.AdultContentGuard;
import tv.privara.aca.domain.controller.SettingsStore;

public interface MainView {
  void showError(Throwable error);

  void showErrorCode(ExceptionWithErrorCode error);

  void showUserMessage(String message, boolean success);

  void setRefreshing(boolean refreshing);

  void showContent();

  void clearItems();

  void showVodItem(VODItemModel item);

  void showResult(int code, Object args);

  void finishView();

  void showProvider(VodProvider provider);

  void navigateBack();

  void setLoading(boolean loading);

  void openTab(int tabId);

  void setEmptyState(boolean empty);

  void showPlaceholder();

  void hideContent();

  /**
   * The callbacks are Kotlin Function0 values, so Java code that creates them must return
   * Unit.INSTANCE.
   */
  void showCreditConfirm(TicketState.WaitForCreditConfirm confirmation, Function0<Unit> onSuccess,
      Function0<Unit> error);

  void updateVodItem(VODItemModel item);

  void setDownloadMode(DownloadFragment.Mode mode);

  void showOrderResult(SettingsStore result, AdultContentGuard.AdultContentCallback callback);
}
