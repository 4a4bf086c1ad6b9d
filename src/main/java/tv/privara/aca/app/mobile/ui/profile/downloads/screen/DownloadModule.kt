/*
 * Builds a ProfileDownloadLoader around the given download UI controller; it creates no
 * DownloadPresenter.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen

import tv.privara.aca.app.mobile.ui.profile.downloads.presenter.ProfileDownloadLoader

class DownloadModule {
  fun provideDownloadPresenter(downloadUIController: IDownloadUIController): ProfileDownloadLoader {
    return ProfileDownloadLoader(downloadUIController)
  }
}
