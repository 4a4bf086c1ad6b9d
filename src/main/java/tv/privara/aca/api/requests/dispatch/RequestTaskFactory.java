/*
 * Pool of RequestTask objects for RequestService; create supplies a blank task that
 * RequestService.createTask fills through init.
 */
package tv.privara.aca.api.requests.dispatch;

import tv.privara.aca.common.pool.Poolable;

class RequestTaskFactory extends Poolable.ObjectPool<RequestTask> {

	final RequestService service;

	RequestTaskFactory(RequestService service, int maxPoolSize, boolean expandable) {
		super(maxPoolSize, expandable);
		this.service = service;
	}

	@Override
	public RequestTask create() {
		return new RequestTask();
	}
}
