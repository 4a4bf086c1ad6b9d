/*
 * Dagger members injector for VodServicesListFragment that sets its vodServicesListPresenter
 * field. injectMembers asks the provider for a presenter on every call and passes it to the static
 * injectPresenter, which writes the field directly and can also be used with a presenter built
 * elsewhere.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VodServicesListPresenterInjector implements MembersInjector<VodServicesListFragment> {
  private final Provider<VodServicesListPresenter> vodServicesListPresenterProvider;

  public VodServicesListPresenterInjector(Provider<VodServicesListPresenter> vodServicesListPresenterProvider) {
    this.vodServicesListPresenterProvider = vodServicesListPresenterProvider;
  }

  public static void injectPresenter(VodServicesListFragment instance,
      VodServicesListPresenter vodServicesListPresenter) {
    instance.vodServicesListPresenter = vodServicesListPresenter;
  }

  @Override
  public void injectMembers(VodServicesListFragment instance) {
    injectPresenter(instance, vodServicesListPresenterProvider.get());
  }
}
