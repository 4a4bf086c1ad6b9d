package tv.privara.aca.app.mobile.startup;

import io.reactivex.functions.Consumer;

final class BannerTimerTick implements Consumer<Long> {
    final StartupBannerController banner;

    BannerTimerTick(StartupBannerController banner) {
        this.banner = banner;
    }

    @Override
    public final void accept(Long aLong) {
        // Each tick sends at most one show event and records the current time as the last time the
        // banner was shown.
        if (StartupBannerController.shouldShow(banner)) {
            StartupBannerController.getEvents(banner).send(StartupBannerController.ShowEvent.INSTANCE);
            StartupBannerController.getSharedPrefs(banner).setStartupBannerLastTime(System.currentTimeMillis());
        }
    }
}
