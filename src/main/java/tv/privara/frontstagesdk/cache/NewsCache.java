/*
 * Caches the grouped news for one service and is created lazily on the first getInstance call.
 * setServiceList must pick the service first, or update sends no request.
 */
package tv.privara.frontstagesdk.cache;

import java.util.List;

import tv.privara.frontstagesdk.model.SenderGrouppedNews;
import tv.privara.frontstagesdk.model.ServiceModel;
import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;

public class NewsCache extends ResponseCache<SenderGrouppedNews> {

	private static final class NewsCacheHolder {
		static final NewsCache INSTANCE = new NewsCache();
	}

	public static NewsCache getInstance() {
		return NewsCacheHolder.INSTANCE;
	}

	private ServiceModel service;

	private NewsCache() {
	}

	public ServiceModel getService() {
		return service;
	}

	/**
	 * Takes the first entry whose sign matches NEWS, ignoring case. If none matches, the service
	 * chosen earlier stays in place.
	 */
	public void setServiceList(List<ServiceModel> items) {
		for (ServiceModel item: items) {
			if ("NEWS".equalsIgnoreCase(item.sign)) {
				service = item;

				break;
			}
		}
	}

	@Override
	protected void update(RequestResultReceiver resultReceiver) {
		if (service != null) {
			RequestManager.getNews(service.id, getResultReceiver(), this);
		}
	}
}
