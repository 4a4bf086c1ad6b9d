/*
 * Retrofit declaration of billing and video-on-demand ordering calls. Each method sends a GET to
 * jsonRequest with its action fixed in the path and appends its arguments as query parameters. It
 * yields an RxJava Single that emits one parsed MWResponse or an error. Calls returning a bare
 * MWResponse declare no typed payload.
 */
package ltd.abtech.plombir.api;

import io.reactivex.Single;

import ltd.abtech.plombir.dto.AutoPayment;
import ltd.abtech.plombir.dto.CreditCardResponse;
import ltd.abtech.plombir.dto.OrderVodResponse;
import ltd.abtech.plombir.dto.PaymentUrl;
import ltd.abtech.plombir.dto.VodTicket;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MWApiService {
    @GET("jsonRequest?action=addLinkInBilling")
    Single<MWResponse<PaymentUrl>> addLinkInBilling();

    @GET("jsonRequest?action=addRebillInBilling")
    Single<MWResponse> addRebillInBilling(@Query("cardId") long cardId, @Query("amount") double amount, @Query("interval") int interval, @Query("startDate") long startDate);

    @GET("jsonRequest?action=commitOrderVod")
    Single<MWResponse<VodTicket>> commitOrderVod(@Query("orderId") long orderId, @Query("memberId") long memberId);

    @GET("jsonRequest?action=getLinksFromBilling")
    Single<MWResponse<CreditCardResponse>> getCreditCards();

    @GET("jsonRequest?action=getRebillFromBilling")
    Single<MWResponse<AutoPayment>> getRebillFromBilling();

    @GET("jsonRequest?action=addPaymentInBilling")
    Single<MWResponse<PaymentUrl>> getWebCardPaymentUrl(@Query("amount") float amount);

    /**
     * Same action as orderVodVer1, but it sends version=2 and expects an OrderVodResponse payload
     * instead of a VodTicket.
     */
    @GET("jsonRequest?action=orderVod&version=2")
    Single<MWResponse<OrderVodResponse>> orderVod(@Query("vodId") long vodId, @Query("pricingMatrixId") long pricingMatrixId, @Query("memberId") long memberId);

    @GET("jsonRequest?action=orderVod&version=1")
    Single<MWResponse<VodTicket>> orderVodVer1(@Query("vodId") long vodId, @Query("pricingMatrixId") long pricingMatrixId, @Query("memberId") long memberId);

    @GET("jsonRequest?action=payInBilling")
    Single<MWResponse> payWithCard(@Query("cardId") long cardId, @Query("amount") float amount);

    @GET("jsonRequest?action=removeLinkInBilling")
    Single<MWResponse> removeLinkInBilling(@Query("cardId") long cardId);

    /**
     * Identifies the rebill by a String taskId, while the card calls use a numeric cardId.
     */
    @GET("jsonRequest?action=removeRebillInBilling")
    Single<MWResponse> removeRebillInBilling(@Query("taskId") String taskId);
}
