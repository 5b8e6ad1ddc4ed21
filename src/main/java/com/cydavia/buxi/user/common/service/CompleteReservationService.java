/*
 * Background job that resends each stored unfinished reservation completion to the server. Every
 * stored record is copied into a CompleteReservationRequest, sent through an API client created on
 * first use, and deleted once its call completes; records whose call fails stay stored for a later
 * run.
 */
package com.cydavia.buxi.user.common.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.cydavia.buxi.core.protocol.CompleteReservationRequest;
import com.cydavia.buxi.core.protocol.CompleteReservationResponse;
import com.cydavia.buxi.net.ApiFactory;
import com.cydavia.buxi.net.buxi.BuxiApi;
import com.cydavia.buxi.user.common.database.UncompleteReservationDO;

import java.util.List;

import rx.Subscriber;

public class CompleteReservationService extends JobIntentService {

    /**
     * JobIntentService needs the same job id on every enqueue of this service.
     */
    static final int JOB_ID = 1002;
    public static final String TAG = "CompleteReservationService";

    private BuxiApi buxiApi;

    public static void enqueueWork(Context context) {
        // An empty intent is enough because the work reads its records from the database, not from
        // the intent.
        enqueueWork(context, CompleteReservationService.class, JOB_ID, new Intent());
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Runs on the JobIntentService background thread; the list is read once, so records saved
        // later wait for the next run.
        List<UncompleteReservationDO> uncompleteReservationList = UncompleteReservationDO.list();

        for (UncompleteReservationDO urdo : uncompleteReservationList) {
            try {
                // A failure while building or sending one request is caught below, so the loop
                // moves on to the next record.
                CompleteReservationRequest request = new CompleteReservationRequest();
                request.setReceiptNo(urdo.receiptNo);
                request.setCurrencyUnitCode(urdo.currencyCode);
                request.setCardHash(urdo.cardHash);
                request.setCardIssuerCode(urdo.cardIssuerCode);
                request.setCardBin(urdo.cardBin);

                // Built for the first record and reused for the rest of the loop and for later
                // work on the same service instance.
                if (buxiApi == null) {
                    buxiApi = ApiFactory.createBuxi(getApplicationContext());
                }

                // The record is deleted only after the call completes, so a failed call stays
                // stored and is sent again later.
                buxiApi.completeReservation(request)
                        .doOnCompleted(() -> urdo.delete())
                        .subscribe(new Subscriber<CompleteReservationResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            // An explicit onError, even empty, stops RxJava from raising its
                            // error-not-implemented exception when a call fails.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(CompleteReservationResponse completeReservationResponse) {

                            }
                        });
            } catch (Exception e) {
            }
        }
    }
}
