/*
 * Refreshes stored master data and the vehicle model list from the server, at most once per sync
 * interval unless forced. The two requests are zipped so the saved MasterDO gets its models only
 * when both responses arrive. A timestamp in Prefs gates the next run and is put back on failure,
 * and one retry is shared by every instance for the life of the process.
 */
package com.cydavia.buxi.user.common.sync;

import android.util.Pair;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.common.util.Prefs;
import com.cydavia.buxi.core.protocol.GetMasterRequest;
import com.cydavia.buxi.core.protocol.GetMasterResponse;
import com.cydavia.buxi.core.protocol.GetVehicleModelListRequest;
import com.cydavia.buxi.core.protocol.GetVehicleModelListResponse;
import com.cydavia.buxi.net.buxi.BuxiApi;
import com.cydavia.buxi.user.common.database.MasterDO;
import com.cydavia.buxi.user.common.mapper.CharterModelMapper;

import rx.Observable;

public class MasterUpdateHandler {

    public static final String TAG = "MasterUpdateHandler";
    /**
     * 30 minutes: 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long SYNC_INTERVAL_MILLISECONDS = 30 * 60 * 1000;

    /**
     * Static, so after the first failed update in the process no later failure is retried.
     */
    private static boolean isRetry = true;

    public static void execute(BuxiApi buxiApi, boolean forceUpdate) {
        new MasterUpdateHandler().update(buxiApi, forceUpdate, null);
    }

    public static void execute(BuxiApi buxiApi, boolean forceUpdate, Runnable onComplete) {
        new MasterUpdateHandler().update(buxiApi, forceUpdate, onComplete);
    }

    public void update(BuxiApi buxiApi, boolean forceUpdate, Runnable onComplete) {
        long lastSyncTimestamp = Prefs.getLong("LAST_MASTER_SYNC", 0L);

        // E.g. a sync 10 minutes ago gives a diff of 600,000 ms, under the interval, so the method
        // returns with no request and onComplete is never run.
        if (!forceUpdate) {
            long diff = System.currentTimeMillis() - lastSyncTimestamp;
            if (diff < SYNC_INTERVAL_MILLISECONDS) {
                return;
            }
        }
        // Written before the requests, so another call made while they run sees a recent sync and
        // skips.
        Prefs.putLong("LAST_MASTER_SYNC", System.currentTimeMillis());

        Observable<GetMasterResponse> masterInfo = buxiApi.getMaster(new GetMasterRequest());
        Observable<GetVehicleModelListResponse> vehicleModelList = buxiApi.getVehicleModelList(new GetVehicleModelListRequest());

        // zip pairs the first item of each source and fails the whole stream if either request
        // fails.
        Observable.zip(masterInfo, vehicleModelList, (masterInfoResponse, vehicleModelListResponse) -> Pair.create(masterInfoResponse, vehicleModelListResponse))
                .subscribe(response -> {
                    MasterDO masterDO = MasterDO.save(response.first);
                    // Written again with the completion time, so the interval counts from a
                    // successful save.
                    Prefs.putLong("LAST_MASTER_SYNC", System.currentTimeMillis());

                    // 차량 모델 리스트
                    masterDO.setVehicleModels((new CharterModelMapper()).transform(response.second.getModelList()));
                    masterDO.save();
                }, e -> {
                    LogUtil.e(TAG, e);
                    // Puts back the earlier timestamp so a failed sync does not block the next
                    // attempt for a whole interval.
                    Prefs.putLong("LAST_MASTER_SYNC", lastSyncTimestamp);

                    if (isRetry) {
                        isRetry = false;
                        // The retry uses the same arguments; with the flag now cleared, a second
                        // failure ends the chain.
                        update(buxiApi, forceUpdate, onComplete);
                    }
                }, () -> {
                    // Runs only after a successful completion, which may be the retry's; a failure
                    // never calls it.
                    if (onComplete != null) {
                        onComplete.run();
                    }
                });
    }
}
