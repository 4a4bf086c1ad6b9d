package ltd.abtech.plombir.api;

import io.reactivex.Single;

import ltd.abtech.plombir.dto.AutoPayment;
import ltd.abtech.plombir.dto.CreditCardResponse;
import ltd.abtech.plombir.dto.OrderVodResponse;
import ltd.abtech.plombir.dto.PaymentUrl;
import ltd.abtech.plombir.dto.VodTicket;

import retrofit2.b.d_2;
import retrofit2.b.p;

/**
 * Every call hits the same jsonRequest endpoint; the action query value selects the operation.
 */
public interface MWApiService {
    @d_2("jsonRequest?action=addLinkInBilling")
    Single<MWResponse<PaymentUrl>> addLinkInBilling();

    /**
     * Responses without a type argument carry no typed payload, only the common response fields.
     */
    @d_2("jsonRequest?action=addRebillInBilling")
    Single<MWResponse> addRebillInBilling(@p("cardId") long cardId, @p("amount") double amount, @p("interval") int interval, @p("startDate") long startDate);

    /**
     * Completes an order placed with orderVod and returns the resulting ticket.
     */
    @d_2("jsonRequest?action=commitOrderVod")
    Single<MWResponse<VodTicket>> commitOrderVod(@p("orderId") long orderId, @p("memberId") long memberId);

    @d_2("jsonRequest?action=getLinksFromBilling")
    Single<MWResponse<CreditCardResponse>> getCreditCards();

    @d_2("jsonRequest?action=getRebillFromBilling")
    Single<MWResponse<AutoPayment>> getRebillFromBilling();

    @d_2("jsonRequest?action=addPaymentInBilling")
    Single<MWResponse<PaymentUrl>> getWebCardPaymentUrl(@p("amount") float amount);

    /**
     * Version 2 returns an order to be committed; version 1 below returns the ticket directly.
     */
    @d_2("jsonRequest?action=orderVod&version=2")
    Single<MWResponse<OrderVodResponse>> orderVod(@p("vodId") long vodId, @p("pricingMatrixId") long pricingMatrixId, @p("memberId") long memberId);

    @d_2("jsonRequest?action=orderVod&version=1")
    Single<MWResponse<VodTicket>> orderVodVer1(@p("vodId") long vodId, @p("pricingMatrixId") long pricingMatrixId, @p("memberId") long memberId);

    @d_2("jsonRequest?action=payInBilling")
    Single<MWResponse> payWithCard(@p("cardId") long cardId, @p("amount") float amount);

    @d_2("jsonRequest?action=removeLinkInBilling")
    Single<MWResponse> removeLinkInBilling(@p("cardId") long cardId);

    /**
     * Rebills are removed by a String task id, not by the card id used when adding them.
     */
    @d_2("jsonRequest?action=removeRebillInBilling")
    Single<MWResponse> removeRebillInBilling(@p("taskId") String taskId);
}
