package tv.privara.aca.app.mobile.ui.vod.servicelist;

/**
 * Static injection helper. It writes straight into the fragment's field, so that field must stay
 * visible within this package.
 */
public final class VodServicesListPresenterInjector implements e.b_2<VodServicesListFragment> {
  public static void injectPresenter(VodServicesListFragment instance,
      VodServicesListPresenter vodServicesListPresenter) {
    instance.vodServicesListPresenter = vodServicesListPresenter;
  }
}
