/*
 * Feeds the tab screen one page per VOD service, taken from the list passed to the constructor.
 * The page count is the list size, each page title is that service's name, and each page actor is
 * a description view for the service.
 */
package tv.privara.frontstagesdk.media.common.subscription;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import tv.privara.frontstagesdk.cache.vod.services.AbstractVodService;
import tv.privara.frontstagesdk.media.tabs.VodSubscriptionDescriptionMethod;
import tv.privara.frontstagesdk.tabs.AbstractTabScreen;

public class VodSubscriptionAdapter extends AbstractTabScreen.TabAdapter {

	private List<AbstractVodService> mVodServices;

	public VodSubscriptionAdapter(List<AbstractVodService> vodServices) {
		mVodServices = vodServices;
	}

	private AbstractVodService getService(int position) {
		return mVodServices.get(position);
	}

	private String getServiceName(int position) {
		return getService(position).getServiceInfo().getName();
	}

	@Override
	public AbstractVodService getItem(int position) {
		return mVodServices.get(position);
	}

	@Override
	public int getItemCount() {
		return mVodServices.size();
	}

	@Override
	public String getPageTitle(int position) {
		return getServiceName(position);
	}

	@Override
	public Actor getActor(int position, Actor convertView) {
		// A reused actor is returned as is, without being bound to the service at this position. A
		// new description view is only built when there is no actor to reuse.
		return convertView != null ? convertView : new VodSubscriptionDescriptionMethod(getService(position));
	}

}
