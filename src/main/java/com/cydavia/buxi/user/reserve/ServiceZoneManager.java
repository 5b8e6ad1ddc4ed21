/*
 * Supplies parsed service-zone geometries as RxJava observables, drawing on the local
 * ServiceZoneDO table and on the server API. A service code is resolved to zone seqs, and those
 * seqs are matched against a list of cached observables whose first entry streams the local table.
 * Only the seqs left unmatched are fetched; the fetched zones are saved locally, and their stream
 * is appended to that list. Before matching, local rows that the server reports as newer are
 * deleted and the table stream is rebuilt. A separate cache, keyed by code and date, holds single
 * group boundaries.
 */
package com.cydavia.buxi.user.reserve;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.core.protocol.GetServiceZoneListByZoneSeqRequest;
import com.cydavia.buxi.core.protocol.GetServiceZoneListByZoneSeqResponse;
import com.cydavia.buxi.core.protocol.GetServiceZoneRequest;
import com.cydavia.buxi.core.protocol.GetServiceZoneResponse;
import com.cydavia.buxi.core.protocol.GetServiceZoneSeqListRequest;
import com.cydavia.buxi.core.protocol.GetServiceZoneSeqListResponse;
import com.cydavia.buxi.net.BaseGeoJson;
import com.cydavia.buxi.net.buxi.JacksonFactory;
import com.cydavia.buxi.user.common.database.ServiceZoneDO;
import com.cydavia.buxi.user.common.model.ParsedServiceZone;
import com.cydavia.buxi.user.common.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class ServiceZoneManager {
    private final static String TAG = "ServiceZoneManager";
    /**
     * Server-side seq list per service code, stored once the seq-list response arrives and reused
     * afterwards without asking the server again.
     */
    private final Map<String, List<Long>> zoneSeqMap = new HashMap();
    /**
     * Keyed by service code concatenated with the date's epoch millis, e.g. code "A" with time
     * 1000 gives "A1000".
     */
    private final Map<String, Observable<ParsedServiceZone>> groupServiceZoneCache = new HashMap<>();
    /**
     * Index 0 holds the local-table stream set by resetDBCache; later entries are server fetches
     * appended by getServiceZones(List), and they stay across resets.
     */
    List<Observable<ParsedServiceZone>> serviceZoneCache = new ArrayList<>();
    private final BaseActivity baseActivity;


    /**
     * Parses a stored zone's coordinate JSON into a GeoJSON geometry paired with its seq, logging
     * the parse time and thread.
     */
    private final Func1<ServiceZoneDO, ParsedServiceZone> parsedServiceZoneMapper = (serviceZoneDO) -> {
        String zoneCoord = serviceZoneDO.getZoneCoord();
        long startTime = System.currentTimeMillis();
        BaseGeoJson.Geometry geometry = JacksonFactory.create().fromJson(zoneCoord, BaseGeoJson.Geometry.class);
        LogUtil.d(TAG, "seq " + serviceZoneDO.getZoneSeq() + " -> json parse end : " + (double) (System.currentTimeMillis() - startTime) + ", thread -> " + Thread.currentThread().getName());
        return new ParsedServiceZone(serviceZoneDO.getZoneSeq(), geometry);
    };

    public void resetDBCache() {
        if (serviceZoneCache.size() > 0) {
            // remove(Object) drops the first equal element, which is the entry at index 0 itself.
            serviceZoneCache.remove(serviceZoneCache.get(0));
        }
        // defer postpones the table read until subscription, and cache() makes the read and parse
        // happen once, replaying the zones to every later merge.
        serviceZoneCache.add(0, Observable.defer(() -> {
            List<ServiceZoneDO> serviceZoneDOs = ServiceZoneDO.list();
            for (ServiceZoneDO serviceZoneDO : serviceZoneDOs) {
                LogUtil.v(TAG, "in database seq: " + serviceZoneDO.getZoneSeq());
            }
            return Observable.from(serviceZoneDOs);
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(parsedServiceZoneMapper).cache());
    }

    public ServiceZoneManager(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        // Seeds index 0 so getServiceZones(List) has a local-table stream to merge from the start.
        resetDBCache();
    }

    public Observable<ParsedServiceZone> getGroupServiceZones(String serviceCode, Date date) {
        // Repeated calls with the same code and date get the same cached observable, so the
        // request is sent at most once while it keeps succeeding.
        Observable<ParsedServiceZone> groupServiceZone = groupServiceZoneCache.get(serviceCode + date.getTime());
        if (groupServiceZone != null) {
            return groupServiceZone;
        }

        GetServiceZoneRequest request = new GetServiceZoneRequest();
        request.setServiceCode(serviceCode);
        request.setDepartureYmd(date);
        // create defers the API call until subscription; cache() shares its single result among
        // all subscribers.
        groupServiceZone = Observable
                .create(new Observable.OnSubscribe<GetServiceZoneResponse>() {
                    @Override
                    public void call(Subscriber<? super GetServiceZoneResponse> subscriber) {
                        baseActivity.toForeground(baseActivity.getBuxiApi().getServiceZone(request)).subscribe(subscriber);
                    }
                }).map(response -> {
                    String responseBoundary = response.getBoundary();
                    BaseGeoJson.Geometry geometry = JacksonFactory.create().fromJson(responseBoundary, BaseGeoJson.Geometry.class);
                    // The seq is fixed at 0 for every group boundary.
                    return new ParsedServiceZone(0l, geometry);
                }).doOnError(e -> groupServiceZoneCache.remove(serviceCode + date.getTime())).cache();
        // Stored before anyone subscribes, so callers arriving before the response share this
        // observable.
        groupServiceZoneCache.put(serviceCode + date.getTime(), groupServiceZone);
        return groupServiceZone;
    }

    public Observable<ParsedServiceZone> getServiceZones(String serviceCode) {
        List<Long> seqs = zoneSeqMap.get(serviceCode);
        if (seqs == null) {
            GetServiceZoneSeqListRequest request = new GetServiceZoneSeqListRequest();
            request.setServiceCode(serviceCode);
            return Observable.create(new Observable.OnSubscribe<GetServiceZoneSeqListResponse>() {
                @Override
                public void call(Subscriber<? super GetServiceZoneSeqListResponse> subscriber) {
                    baseActivity.toForeground(baseActivity.getBuxiApi().getServiceZoneSeqList(request)).subscribe(subscriber);
                }
            }).map(GetServiceZoneSeqListResponse::getZoneSeqList).flatMap(new Func1<List<GetServiceZoneSeqListResponse.ZoneSeqList>, Observable<ParsedServiceZone>>() {
                @Override
                public Observable<ParsedServiceZone> call(List<GetServiceZoneSeqListResponse.ZoneSeqList> response) {
                    List<Long> serverSideSeqs = new ArrayList<Long>();
                    // The map holds this same list object, so it contains all seqs once the loop
                    // ends; until a response arrives, each call for this code sends its own
                    // seq-list request.
                    zoneSeqMap.put(serviceCode, serverSideSeqs);
                    boolean changed = false;
                    for (GetServiceZoneSeqListResponse.ZoneSeqList responseSeq : response) {
                        serverSideSeqs.add(responseSeq.getZoneSeq());
                        Date seqModified = responseSeq.getModdt();
                        ServiceZoneDO serviceZoneDO = ServiceZoneDO.getBySeq(responseSeq.getZoneSeq());
                        if (serviceZoneDO != null) {
                            Date dbModified = serviceZoneDO.getModdt();
                            // A local row is stale when either date is missing or the server date
                            // is later; stale rows are deleted so they are downloaded again.
                            if (dbModified == null || seqModified == null || seqModified.after(dbModified)) {
                                changed = true;
                                serviceZoneDO.delete();
                            }
                        }
                    }
                    // Rebuilding index 0 makes the table be read again without the deleted rows;
                    // the old cached stream would still replay them.
                    if (changed) {
                        resetDBCache();
                    }
                    return getServiceZones(serverSideSeqs);
                }
            });
        } else {
            return getServiceZones(seqs);
        }
    }

    /**
     * Emits each requested zone from the cached streams where possible and fetches the rest by
     * seq. With [1, 2, 3] requested and the cache holding zones 1, 3 and 4, zones 1 and 3 pass, 4
     * is dropped, [2] remains, and only seq 2 is requested.
     */
    public Observable<ParsedServiceZone> getServiceZones(List<Long> zoneSeqList) {
        List<Long> serverZoneSeqList = new ArrayList<>(zoneSeqList);
        // The chain ends in cache(), so the filter's removals from the working copy happen once
        // even with several subscribers.
        return Observable.merge(serviceZoneCache)
                .filter((zone) -> {
                    // remove(Object) with the boxed seq removes one occurrence, so a seq present
                    // in two cached streams passes only once per time it was requested.
                    boolean isAvailable = serverZoneSeqList.remove(zone.getSeq());
                    if (isAvailable) {
                        LogUtil.v(TAG, "available seq " + zone.getSeq());
                    } else {
                        // Reached for a requested seq already matched by another cached stream;
                        // unrequested seqs are dropped silently.
                        if (zoneSeqList.contains(zone.getSeq())) {
                            LogUtil.v(TAG, "unavailable seq " + zone.getSeq());
                        }
                    }
                    return isAvailable;
                }).toList().flatMap(new Func1<List<ParsedServiceZone>, Observable<ParsedServiceZone>>() {
                    @Override
                    public Observable<ParsedServiceZone> call(List<ParsedServiceZone> parsedServiceZones) {
                        // toList waits until every cached stream completes, so the unmatched seqs
                        // are final here.
                        if (serverZoneSeqList.size() > 0) {
                            GetServiceZoneListByZoneSeqRequest request = new GetServiceZoneListByZoneSeqRequest();
                            request.getZoneSeq().addAll(serverZoneSeqList);
                            return Observable.create(new Observable.OnSubscribe<GetServiceZoneListByZoneSeqResponse>() {
                                @Override
                                public void call(Subscriber<? super GetServiceZoneListByZoneSeqResponse> subscriber) {
                                    baseActivity.toForeground(baseActivity.getBuxiApi().getServiceZoneListByZoneSeq(request)).subscribe(subscriber);
                                }
                            }).flatMap(new Func1<GetServiceZoneListByZoneSeqResponse, Observable<ParsedServiceZone>>() {
                                @Override
                                public Observable<ParsedServiceZone> call(GetServiceZoneListByZoneSeqResponse responses) {

                                    Observable<ParsedServiceZone> result = Observable.from(responses.getServiceZone())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(Schedulers.io())
                                            .map((response) -> {
                                                // save returns the stored row, which the shared
                                                // mapper then parses like any table row.
                                                return ServiceZoneDO.save(response);
                                            })
                                            .map(parsedServiceZoneMapper)
                                            .doOnError((e) -> {
                                                LogUtil.e(TAG, e);
                                            })
                                            .cache();
                                    // Appending the fetched stream lets later calls match these
                                    // zones without a request, even before the table stream is
                                    // rebuilt.
                                    serviceZoneCache.add(result);
                                    return Observable.merge(Observable.from(parsedServiceZones), result);
                                }
                            });
                        } else {
                            // Every requested seq was found in the cache, so no request is made.
                            return Observable.from(parsedServiceZones);
                        }
                    }
                }).cache();
    }
}
