package com.cydavia.buxi.core.model;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A route read from its GeoJSON text (a FeatureCollection, as in CostInfoType.route or a
 * reservation's routeInfoXml). Every geometry's coordinates are flattened to a list of
 * [longitude, latitude] pairs, so a Point gives one pair and a LineString one pair per vertex.
 * Text that is null or cannot be parsed gives a route without features.
 */
public class RouteModel
    implements Serializable
{

    private final static long serialVersionUID = -6026937020915831338L;
    protected List<Features> features;

    public RouteModel(String geoJson) {
        features = new ArrayList<Features>();
        if (geoJson == null || geoJson.trim().isEmpty()) {
            return;
        }
        try {
            JsonNode root = new ObjectMapper().readTree(geoJson);
            JsonNode list = root == null ? null : root.get("features");
            if (list == null || !list.isArray()) {
                return;
            }
            for (JsonNode item : list) {
                Features feature = new Features();
                JsonNode geometry = item.get("geometry");
                if (geometry != null && geometry.isObject()) {
                    Geometry g = new Geometry();
                    JsonNode type = geometry.get("type");
                    g.type = type == null || type.isNull() ? null : type.asText();
                    collect(geometry.get("coordinates"), g.getCoordinates());
                    feature.geometry = g;
                }
                features.add(feature);
            }
        } catch (IOException e) {
            features.clear();
        }
    }

    /**
     * Adds every position found under node. A position is an array whose first element is a
     * number; deeper arrays (LineString, Polygon rings) are walked in order.
     */
    private static void collect(JsonNode node, List<double[]> out) {
        if (node == null || !node.isArray() || node.size() == 0) {
            return;
        }
        if (node.get(0).isNumber()) {
            if (node.size() >= 2) {
                out.add(new double[]{node.get(0).asDouble(), node.get(1).asDouble()});
            }
            return;
        }
        for (JsonNode child : node) {
            collect(child, out);
        }
    }

    /**
     * Never null; a route that could not be read has an empty list.
     */
    public List<Features> getFeatures() {
        if (features == null) {
            features = new ArrayList<Features>();
        }
        return this.features;
    }

    /**
     * One GeoJSON feature. geometry is null when the feature had none.
     */
    public static class Features
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        protected Geometry geometry;

        public Geometry getGeometry() {
            return geometry;
        }

    }

    /**
     * type is the GeoJSON geometry type as sent, e.g. "LineString" or "Point". Each coordinate is
     * a two-element array: index 0 is the longitude and index 1 the latitude.
     */
    public static class Geometry
        implements Serializable
    {

        private final static long serialVersionUID = -6026937020915831338L;
        protected String type;
        protected List<double[]> coordinates;

        public String getType() {
            return type;
        }

        public List<double[]> getCoordinates() {
            if (coordinates == null) {
                coordinates = new ArrayList<double[]>();
            }
            return this.coordinates;
        }

    }

}
