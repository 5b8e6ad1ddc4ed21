/*
 * Requests a route from one point to another through a list of stops and turns the GeoJSON-style
 * reply into a Route. findRoute encodes the stops into one pass-list string, cancels any request
 * this object still has in flight, picks one of two endpoints by stop count and enqueues the call.
 * When the reply arrives, its features are read in order: a line feature is held until the next
 * point feature closes it into a Road, while point features also set the route's start, end or
 * stops. The caller hears the outcome only through RouteCallback, as onRouteFound or onFail.
 */
package com.cydavia.buxi.net.tmap;

import com.cydavia.buxi.common.util.LogUtil;
import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.BaseGeoJson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RouteRequester {
    private static final String TAG = "RouteRequester";

    /**
     * Both methods are called from the enqueued call's callback, never from findRoute directly.
     */
    public interface RouteCallback {
        void onFail();

        void onRouteFound(Route route);
    }

    /**
     * Holds the most recent request, so the next findRoute can cancel it; each requester tracks at
     * most one lookup at a time.
     */
    private Call<ResRoute> result;

    public void findRoute(TmapApi api, MapPoint from, MapPoint to, List<MapPoint> stops, RouteCallback callback) {
        StringBuilder sb = new StringBuilder();
        // Each stop becomes longitude, latitude, an empty field, G and 0, separated by commas, and
        // stops are joined with underscores. For example, two stops give
        // 127.0,37.5,,G,0_127.1,37.6,,G,0, with no separator after the last stop.
        for (int i = 0; i < stops.size(); i++) {
            MapPoint latLng = stops.get(i);
            sb.append(latLng.getLongitude());
            sb.append(",");
            sb.append(latLng.getLatitude());
            sb.append(",");
            sb.append(",");
            sb.append("G");
            sb.append(",");
            sb.append("0");
            if (i < stops.size() - 1) {
                sb.append("_");
            }
        }

        // Cancelling before the field is replaced stops the older request, which would otherwise
        // be lost from view while still running.
        if (result != null) {
            result.cancel();
        }

        // Up to five stops use route and six or more use routeEx. Both take the same arguments,
        // with latitude given before longitude for each end.
        if (stops.size() <= 5) {
            result = api.route(
                    from.getLatitude(), from.getLongitude(),
                    to.getLatitude(), to.getLongitude(),
                    sb.toString());
        } else {
            result = api.routeEx(
                    from.getLatitude(), from.getLongitude(),
                    to.getLatitude(), to.getLongitude(),
                    sb.toString());
        }
        result.enqueue(new Callback<ResRoute>() {
            @Override
            public void onResponse(Call<ResRoute> call, Response<ResRoute> response) {
                if (!response.isSuccessful()) {
                    callback.onFail();
                    return;
                }
                Route route = new Route();
                ResRoute resRoute = response.body();
                if (resRoute == null) {
                    callback.onFail();
                    return;
                }
                List<BaseGeoJson.Feature<ResRoute.Property>> features = resRoute.getFeatures();
                if (features == null) {
                    callback.onFail();
                    return;
                }

                // Holds the line feature waiting to be closed; when non-null, a road has been read
                // but not yet matched to the point that ends it.
                BaseGeoJson.Feature prevFeature = null;
                for (BaseGeoJson.Feature<ResRoute.Property> feature : features) {
                    BaseGeoJson.Geometry geometry = feature.getGeometry();
                    ResRoute.Property property = feature.getProperties(ResRoute.Property.class);
                    if (property.index == null) {
                        // ignoreable result
                        continue;
                    }

                    // A second line arriving before any point turns the pending one into a Road
                    // with no last point, and this line becomes the pending one.
                    if (geometry.isLineString()) {
                        if (prevFeature != null) {
                            List<MapPoint> coordinates = prevFeature.getGeometry().getCoordinates();
                            ResRoute.Property prevProperty = (ResRoute.Property) prevFeature.getProperties(ResRoute.Property.class);
                            route.addRoute(new Route.Road(prevProperty.name, prevProperty.distance, prevProperty.time, coordinates, null));
                        }
                        prevFeature = feature;
                    } else if (geometry.isPoint()) {
                        List<MapPoint> coordinates = geometry.getCoordinates();
                        MapPoint latLng = coordinates.get(0);
                        Route.PointInfo.Type pointType;

                        // The letter codes S, E and N are matched exactly, and any other code
                        // starting with B counts as a stop.
                        switch (property.pointType) {
                            case "S":
                                pointType = Route.PointInfo.Type.START;
                                Route.PointInfo start = new Route.PointInfo(pointType, new Route.PointInfo.TurnType(property.turnType), property.description, latLng);
                                route.setStart(start);
                                // the start point closes no road
                                continue;
                            case "E":
                                pointType = Route.PointInfo.Type.END;
                                Route.PointInfo end = new Route.PointInfo(pointType, new Route.PointInfo.TurnType(property.turnType), property.description, latLng);
                                route.setEnd(end);
                                // The end point is stored on the route and is also used below to
                                // close the pending road.
                                break;
                            case "N":
                                pointType = Route.PointInfo.Type.NONE;
                                break;
                            default:
                                if (property.pointType.startsWith("B")) {
                                    pointType = Route.PointInfo.Type.STOP;
                                    Route.PointInfo pointInfo = new Route.PointInfo(pointType, new Route.PointInfo.TurnType(property.turnType), property.description, latLng);
                                    route.addStops(pointInfo);
                                } else {
                                    // Thrown from inside the response callback, so neither onFail
                                    // nor onRouteFound is called for this reply.
                                    throw new RuntimeException("unknown pointtype: " + property.pointType);
                                }
                                break;
                        }
                        // A point closes the pending line only if the line's final coordinate
                        // equals the point exactly; the comparison is on raw doubles with no
                        // tolerance.
                        if (prevFeature != null) {
                            Route.PointInfo lastPoint = new Route.PointInfo(pointType, new Route.PointInfo.TurnType(property.turnType), property.description, latLng);
                            List<MapPoint> prevCoordinates = prevFeature.getGeometry().getCoordinates();
                            MapPoint internalLast = prevCoordinates.get(prevCoordinates.size() - 1);
                            if (internalLast.getLatitude() != lastPoint.getLatitude() || internalLast.getLongitude() != lastPoint.getLongitude()) {
                                LogUtil.w(TAG, "Road - Point unmatch latlng");
                                // A single mismatch fails the whole lookup and discards the roads
                                // already built.
                                callback.onFail();
                                return;
                            }

                            ResRoute.Property prevProperty = (ResRoute.Property) prevFeature.getProperties(ResRoute.Property.class);
                            route.addRoute(new Route.Road(prevProperty.name, prevProperty.distance, prevProperty.time, prevCoordinates, lastPoint));

                            // Cleared so the next point does not close the same road a second
                            // time.
                            prevFeature = null;
                        } else {
                            // With no pending line, as when two points come in a row, the point
                            // still sets start, end or stops above but adds no road.
                            LogUtil.w(TAG, "two point appear");
                        }
                    } else {
                        LogUtil.w(TAG, "Route: unknown geometry type");
                    }
                }

                // A line still pending when the features run out is not added as a road.
                callback.onRouteFound(route);
            }

            @Override
            public void onFailure(Call<ResRoute> call, Throwable t) {
                LogUtil.e(TAG, t);
                callback.onFail();
            }
        });
    }

}
