/*
 * Models a parsed GeoJSON feature collection and turns its loosely typed parts into map types.
 * Feature keeps properties as a generic object and converts them into a caller-chosen class on
 * first request. Geometry keeps coordinates as nested lists and converts them into MapPoint lists
 * or Polygon objects according to its type string. Every conversion swaps each position pair,
 * passing the second value before the first when building a MapPoint.
 */
package com.cydavia.buxi.net;

import com.cydavia.buxi.map.MapPoint;
import com.cydavia.buxi.net.buxi.JacksonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * GeoJson의 기본 클래스.
 */
public class BaseGeoJson<Property> {

    String type;
    List<Feature<Property>> features;

    public String getType() {
        return type;
    }

    public List<Feature<Property>> getFeatures() {
        return features;
    }

    @Override
    public String toString() {
        return "{type:'" + type + "', features:" + features + "}";
    }


    /**
     * GeoJson의 피쳐에 해당하는 정보를 가진다.
     */
    public static class Feature<Property> {

        String type;
        Geometry geometry;
        /**
         * Kept untyped; getProperties converts it on demand.
         */
        Object properties;

        Property propertyCache;

        @Override
        public String toString() {
            return "{type:'" + type + "', geometry:" + geometry + ", properties:" + JacksonFactory.create().toJson(properties) + "}";
        }

        public String getType() {
            return type;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        /**
         * Converts by writing properties back to JSON and reading that JSON into propertyClass.
         * The first non-null result is cached and returned on later calls even if a different
         * class is passed; a null result is recomputed on each call.
         */
        public Property getProperties(Class<Property> propertyClass) {
            if (propertyCache != null) {
                return propertyCache;
            }
            String json = JacksonFactory.create().toJson(properties);
            propertyCache = JacksonFactory.create().fromJson(json, propertyClass);
            return propertyCache;
        }
    }

    /**
     * GeoJson의 지리정보를 가져온다. 형식은 Point, MultiPoint, LineString, Polygon, MultiPolygon이있다.
     */
    public static class Geometry {

        String type;
        Object coordinates;

        @Override
        public String toString() {
            return "{type:'" + type + "', coordinates:" + coordinates + "}";
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * type must be set before any of these checks or conversions, since a null type makes
         * equals throw NullPointerException.
         */
        public boolean isPoint() {
            return type.equals("Point");
        }

        public boolean isMultiPoint() {
            return type.equals("MultiPoint");
        }

        public boolean isLineString() {
            return type.equals("LineString");
        }

        public boolean isPolygon() {
            return type.equals("Polygon");
        }

        public boolean isMultiPolygon() {
            return type.equals("MultiPolygon");
        }

        /**
         * 가지고 있는 좌표목록을 가져온다.
         *
         * @return 좌표 목록, Point의 경우 길이가 1, LineString, MultiPoint 등은 2개 이상의 좌표를 가지게 된다.
         */
        public List<MapPoint> getCoordinates() {
            List<MapPoint> result = new ArrayList<>();
            if (isPoint()) {
                // GeoJSON positions list longitude then latitude, so [127.0, 37.5] becomes
                // MapPoint(37.5, 127.0).
                List<Double> coordinate = (List<Double>) coordinates;
                result.add(new MapPoint(coordinate.get(1), coordinate.get(0)));
            } else if (isLineString() || isMultiPoint()) {
                List<List<Double>> coordinatesList = (List<List<Double>>) coordinates;
                for (List<Double> coordinate : coordinatesList) {
                    result.add(new MapPoint(coordinate.get(1), coordinate.get(0)));
                }
            }

            // Polygon, MultiPolygon and any other type return an empty list here; use
            // getMultiPolygon for polygon types.
            return result;
        }

        public void setCoordinates(Object coordinates) {
            this.coordinates = coordinates;
        }

        /**
         * 가지고 있는 폴리곤 목록을 가져온다.
         * @return Polygon이 MultiPolygon은 폴리곤이 여러개이다. 따라서 Polygon실제 다각형으로 리턴한다.
         */
        public List<Polygon> getMultiPolygon() {
            List<Polygon> result = new ArrayList<>();
            if (isMultiPolygon()) {
                // Raw List casts: a MultiPolygon is a list of polygons, each polygon a list of
                // rings, each ring a list of positions.
                List<List<List<List<Double>>>> polygons = (List) coordinates;
                for (List<List<List<Double>>> polygon : polygons) {
                    result.add(new Polygon(polygon));
                }
            } else if (isPolygon()) {
                List<List<List<Double>>> polygon = (List) coordinates;
                result.add(new Polygon(polygon));
            } else {
                // Point, MultiPoint and LineString geometries are rejected here, unlike
                // getCoordinates, which returns an empty list for kinds it does not handle.
                throw new UnsupportedOperationException();
            }
            return result;
        }

        public static class Polygon {
            List<MapPoint> outer;
            List<MapPoint> inner;

            /**
             * The first ring becomes outer, and every later ring is appended to one flat inner
             * list. For rings A, B and C, inner holds the points of B followed by those of C, so
             * the boundary between holes is lost. An empty ring list throws from get(0).
             */
            public Polygon(List<List<List<Double>>> polygon) {

                outer = new ArrayList<>();
                for (List<Double> coordinate : polygon.get(0)) {
                    outer.add(new MapPoint(coordinate.get(1), coordinate.get(0)));
                }
                inner = new ArrayList<>();
                for (int i = 1; i < polygon.size(); i++) {
                    for (List<Double> coordinate : polygon.get(i)) {
                        inner.add(new MapPoint(coordinate.get(1), coordinate.get(0)));
                    }
                }
            }

            public List<MapPoint> getOuter() {
                return outer;
            }

            public void setOuter(List<MapPoint> outer) {
                this.outer = outer;
            }

            public List<MapPoint> getInner() {
                return inner;
            }

            public void setInner(List<MapPoint> inner) {
                this.inner = inner;
            }

        }

    }

}
