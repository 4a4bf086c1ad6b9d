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
        if (banner.isDue()) {
            banner.getEvents().onNext(StartupBannerController.Event.INSTANCE);
            banner.getSharedPrefs().setStartupBannerLastTime(System.currentTimeMillis());
        }
    }
}
