/*
 * Runs the Retrofit client built by MWRetrofitFactory against a MockWebServer. It checks how
 * middleware JSON answers become MWResponse values and what request the client sends. Each test
 * queues one canned body, makes a call, blocks on its result, and inspects the answer or the
 * recorded request.
 */
package ltd.abtech.plombir.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import ltd.abtech.plombir.api.retrofit.MWRetrofitFactory;
import ltd.abtech.plombir.dto.VodTicket;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The middleware envelope as the VOD order and billing calls read it: every call goes to jsonRequest with the
 * action in the query, and {"errorCode","result"} becomes Success(result) or Error(code, message).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MwApiServiceTest {

	private final MockWebServer server = new MockWebServer();
	private MWApiService api;

	@Before
	public void start() throws Exception {
		server.start();
		// The server must be started before url() is read. The base URL and the User-Agent come
		// from lambdas, here fixed to the mock server's path and a set agent string.
		api = new MWRetrofitFactory(() -> server.url("/Subscriber/services/").toString(), () -> "agent/1").create();
	}

	@After
	public void stop() throws Exception {
		server.shutdown();
	}

	@Test
	public void successCarriesTheTypedResultAndTheCallGoesToJsonRequest() throws Exception {
		server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"result\":{\"vodId\":5,\"endVal\":9,\"orderId\":7}}"));

		MWResponse<VodTicket> response = api.commitOrderVod(7, 1).blockingGet();

		// This cast fails with ClassCastException if the envelope was read as an error.
		VodTicket ticket = ((MWResponse.Success<VodTicket>) response).getData();
		assertEquals(5, ticket.getVodId());
		assertEquals(7, ticket.getOrderId());
		RecordedRequest request = server.takeRequest();
		// commitOrderVod(7, 1) puts orderId 7 and memberId 1 into the query after the action, all
		// on the one jsonRequest path.
		assertEquals("/Subscriber/services/jsonRequest?action=commitOrderVod&orderId=7&memberId=1", request.getPath());
		assertEquals("agent/1", request.getHeader("User-Agent"));
	}

	@Test
	public void nonZeroErrorCodeBecomesAnErrorWithTheServerMessage() {
		server.enqueue(new MockResponse().setBody("{\"errorCode\":106,\"result\":\"not enough money\"}"));

		MWResponse<?> response = api.payWithCard(3, 10f).blockingGet();

		// A non-zero code keeps the code and takes the string result as the message; the check
		// relies on Error's equals.
		assertEquals(new MWResponse.Error(106, "not enough money"), response);
	}

	@Test
	public void successWithoutAPayloadTypeHasNoData() {
		server.enqueue(new MockResponse().setBody("{\"errorCode\":0,\"result\":\"OK\"}"));

		MWResponse<?> response = api.removeLinkInBilling(3).blockingGet();

		// A string result on a call that has no payload type still gives Success, but with null
		// data.
		assertNull(((MWResponse.Success<?>) response).getData());
	}
}
