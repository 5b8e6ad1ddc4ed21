// Local stand-in of the app's Buxi API server, written for this project: the endpoints of the
// app's start path (master data, vehicle models, service/airport list, locale, price master).
package buxi.server;

import buxi.server.BuxiApiServer.ApiCall;
import buxi.server.BuxiApiServer.ApiError;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each handler reads the server's data (the seed tree) and what the client sent, and returns the
 * response fields; the server adds code/message. Field names are those of the app's classes in
 * core/protocol and core/model, read by a field-based Jackson mapper.
 */
final class StartupEndpoints {

    private static final String[] NAME_SUFFIXES = {"", "En", "Ja", "ZhRcn", "ZhRtw"};
    private static final String[] LANG_KEYS = {"ko", "en", "ja", "zhRcn", "zhRtw"};

    private StartupEndpoints() {
    }

    static void registerAll(BuxiApiServer s) {
        s.register("cmn", "getMaster", StartupEndpoints::getMaster);
        s.register("cmn", "getVehicleModelList", StartupEndpoints::getVehicleModelList);
        s.register("usr", "getServiceInfo", StartupEndpoints::getServiceInfo);
        s.register("cmn", "getLocale", StartupEndpoints::getLocale);
        s.register("cmn", "getPriceMaster", StartupEndpoints::getPriceMaster);
    }

    // ---- getMaster -> GetMasterResponse{UserMaster userMaster, OperatingMaster operatingMaster}

    static ObjectNode getMaster(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        JsonNode seedUser = data.get("userMaster");
        if (seedUser == null || !seedUser.isObject()) {
            throw new ApiError(BuxiApiServer.CODE_SERVER_ERROR, "NO_USER_MASTER");
        }
        ObjectNode userMaster = (ObjectNode) clean(seedUser);
        // UserCommonMaster.charterVehicleModel{List<VehicleInfoType> unit}: from the vehicle
        // models unless the data carries its own.
        if (!userMaster.hasNonNull("charterVehicleModel")) {
            ArrayNode unit = userMaster.putObject("charterVehicleModel").putArray("unit");
            for (JsonNode model : list(data, "vehicleModels")) {
                unit.add(vehicleInfoType(model, imagesOf(data, model), call.server.getBaseUrl()));
            }
        }
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("userMaster", userMaster);
        JsonNode op = data.get("operatingMaster");
        if (op != null && op.isObject()) out.set("operatingMaster", clean(op));
        return out;
    }

    /** core.model.VehicleInfoType, as carried by UserCommonMaster.CharterVehicleModel. */
    private static ObjectNode vehicleInfoType(JsonNode model, List<JsonNode> images, String baseUrl) {
        ObjectNode v = BuxiApiServer.JSON.createObjectNode();
        v.set("type", model.get("charterModelType"));
        v.set("name", model.get("modelName"));
        ObjectNode name = v.putObject("vehicleName");
        ObjectNode desc = v.putObject("vehicleDescription");
        for (int i = 0; i < LANG_KEYS.length; i++) {
            name.set(LANG_KEYS[i], model.get("modelName" + NAME_SUFFIXES[i]));
            desc.set(LANG_KEYS[i], model.get("vehicleDescription" + NAME_SUFFIXES[i]));
        }
        ArrayNode urls = v.putArray("imageUrls");
        for (JsonNode img : images) urls.add(absoluteUrl(img.path("imgPath").asText(), baseUrl));
        v.set("limitPerson", model.get("limitPerson"));
        v.set("limitMaxPerson", model.get("limitMaxPerson"));
        v.set("limitLuggageCnt", model.get("limitBaggage"));
        v.set("groupId", model.get("groupId"));
        v.set("isDisplay", model.get("isDisplay"));
        return stripNulls(v);
    }

    // ---- getVehicleModelList -> GetVehicleModelListResponse{List<ModelList> modelList},
    //      ModelList{VehicleModel vehicleModel, List<VehicleModelImg> vehicleModelImg}

    static ObjectNode getVehicleModelList(JsonNode req, ApiCall call) {
        ObjectNode data = call.server.data();
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        ArrayNode modelList = out.putArray("modelList");
        for (JsonNode model : list(data, "vehicleModels")) {
            ObjectNode entry = modelList.addObject();
            entry.set("vehicleModel", clean(model));
            ArrayNode imgs = entry.putArray("vehicleModelImg");
            for (JsonNode img : imagesOf(data, model)) {
                ObjectNode copy = (ObjectNode) clean(img);
                copy.put("imgPath", absoluteUrl(img.path("imgPath").asText(), call.server.getBaseUrl()));
                imgs.add(copy);
            }
        }
        return out;
    }

    /** The model's images (joined on modelSeq), in orderNo order. */
    private static List<JsonNode> imagesOf(ObjectNode data, JsonNode model) {
        List<JsonNode> imgs = new ArrayList<>();
        long seq = model.path("modelSeq").asLong(Long.MIN_VALUE);
        for (JsonNode img : list(data, "vehicleModelImgs")) {
            if (img.path("modelSeq").asLong(Long.MAX_VALUE) == seq) imgs.add(img);
        }
        imgs.sort(Comparator.comparingInt(i -> i.path("orderNo").asInt(Integer.MAX_VALUE)));
        return imgs;
    }

    // ---- getServiceInfo -> GetServiceInfoResponse{List<ServiceInfo> serviceInfo}

    static ObjectNode getServiceInfo(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        ArrayNode infos = out.putArray("serviceInfo");
        for (JsonNode airport : list(call.server.data(), "airports")) {
            if (!airport.path("isActive").asBoolean(true)) continue;
            infos.add(serviceInfo(airport, call.server.getBaseUrl()));
        }
        return out;
    }

    /**
     * core.model.ServiceInfo as AirportInfoDO.save reads it: serviceCode, serviceType, the five
     * serviceName* texts, placeMcoord (a GeoJSON geometry as a JSON string, [longitude, latitude]),
     * serviceDetailInfoXml (a ServiceDetailInfo as a JSON string, parsed with Gson), regdt, moddt.
     */
    private static ObjectNode serviceInfo(JsonNode airport, String baseUrl) throws ApiError {
        ObjectNode s = BuxiApiServer.JSON.createObjectNode();
        s.set("serviceCode", airport.get("serviceCode"));
        s.set("serviceType", airport.get("serviceType"));
        for (String suffix : NAME_SUFFIXES) {
            s.set("serviceName" + suffix, airport.get("serviceName" + suffix));
        }
        if (airport.has("latitude") && airport.has("longitude")) {
            ObjectNode point = BuxiApiServer.JSON.createObjectNode();
            point.put("type", "Point");
            // Doubles even for whole degrees: the app casts the parsed values to Double.
            point.putArray("coordinates")
                    .add(airport.path("longitude").asDouble())
                    .add(airport.path("latitude").asDouble());
            s.put("placeMcoord", toJson(point));
        }
        JsonNode detail = airport.get("serviceDetail");
        if (detail != null && detail.isObject()) {
            ObjectNode d = (ObjectNode) clean(detail);
            for (JsonNode gate : d.path("gate")) {
                if (gate.hasNonNull("imgUrl")) {
                    ((ObjectNode) gate).put("imgUrl", absoluteUrl(gate.get("imgUrl").asText(), baseUrl));
                }
            }
            s.put("serviceDetailInfoXml", toJson(d));
        }
        s.set("regdt", airport.get("regdt"));
        s.set("moddt", airport.get("moddt"));
        return stripNulls(s);
    }

    // ---- getLocale -> GetLocaleResponse{locale{language, country}}

    static ObjectNode getLocale(JsonNode req, ApiCall call) throws ApiError {
        JsonNode locales = call.server.data().path("locale");
        JsonNode chosen = locales.path("byUserId").get(call.userId());
        if (chosen == null || !chosen.isObject()) chosen = locales.get("default");
        if (chosen == null || !chosen.isObject()) {
            throw new ApiError(BuxiApiServer.CODE_SERVER_ERROR, "NO_LOCALE");
        }
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.set("locale", clean(chosen));
        return out;
    }

    // ---- getPriceMaster -> GetPriceMasterResponse{Integer result, String serviceCode,
    //      Boolean isFromAirport, PricePolicyType pricePolicy}

    static ObjectNode getPriceMaster(JsonNode req, ApiCall call) throws ApiError {
        ObjectNode data = call.server.data();
        double[] dep = coordinate(req.get("departure"));
        double[] dest = coordinate(req.get("destination"));
        if (dep == null || dest == null) {
            throw new ApiError(BuxiApiServer.CODE_BAD_REQUEST, "INVALID_PARAMETER: departure and destination need latitude and longitude");
        }
        // The airport whose radius holds the departure (a ride from the airport), else the one
        // holding the destination (a ride to it), else the distance service.
        String serviceCode;
        boolean fromAirport = false;
        JsonNode airport = airportAt(data, dep);
        if (airport != null) {
            fromAirport = true;
        } else {
            airport = airportAt(data, dest);
        }
        String distanceCode = data.path("distanceService").path("serviceCode").asText(null);
        serviceCode = airport != null ? airport.path("serviceCode").asText() : distanceCode;

        JsonNode policies = data.path("pricePolicies");
        JsonNode policy = serviceCode == null ? null : policies.get(serviceCode);
        if ((policy == null || !policy.isObject()) && distanceCode != null) policy = policies.get(distanceCode);
        if (serviceCode == null || policy == null || !policy.isObject()) {
            throw new ApiError("301", "SERVICE_NOT_AVAILABLE");
        }
        ObjectNode out = BuxiApiServer.JSON.createObjectNode();
        out.put("result", 0);
        out.put("serviceCode", serviceCode);
        out.put("isFromAirport", fromAirport);
        out.set("pricePolicy", clean(policy));
        return out;
    }

    /** CoordinateType{latitude, longitude, name} -> {lat, lon}, or null when incomplete. */
    static double[] coordinate(JsonNode c) {
        if (c == null || !c.path("latitude").isNumber() || !c.path("longitude").isNumber()) return null;
        return new double[]{c.get("latitude").asDouble(), c.get("longitude").asDouble()};
    }

    private static JsonNode airportAt(ObjectNode data, double[] p) {
        JsonNode best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonNode a : list(data, "airports")) {
            if (!a.path("isActive").asBoolean(true) || !a.has("latitude") || !a.has("longitude")) continue;
            double d = meters(p[0], p[1], a.get("latitude").asDouble(), a.get("longitude").asDouble());
            if (d <= a.path("radiusMeters").asDouble(0) && d < bestDistance) {
                best = a;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Great-circle distance in meters. */
    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371008.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---- helpers

    private static List<JsonNode> list(JsonNode data, String field) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode n : data.path(field)) {
            if (n.isObject()) out.add(n);
        }
        return out;
    }

    /** Deep copy without the seed's note keys (those starting with '_'). */
    static JsonNode clean(JsonNode n) {
        JsonNode copy = n.deepCopy();
        dropNotes(copy);
        return copy;
    }

    private static void dropNotes(JsonNode n) {
        if (n.isObject()) {
            Iterator<Map.Entry<String, JsonNode>> it = n.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> e = it.next();
                if (e.getKey().startsWith("_")) it.remove();
                else dropNotes(e.getValue());
            }
        } else if (n.isArray()) {
            for (JsonNode c : n) dropNotes(c);
        }
    }

    private static ObjectNode stripNulls(ObjectNode o) {
        List<String> empty = new ArrayList<>();
        o.fields().forEachRemaining(e -> {
            if (e.getValue() == null || e.getValue().isNull()) empty.add(e.getKey());
        });
        o.remove(empty);
        return o;
    }

    /** Paths in the data are relative to this server unless they already are URLs. */
    private static String absoluteUrl(String path, String baseUrl) {
        if (path.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) return path;
        return baseUrl + (path.startsWith("/") ? "" : "/") + path;
    }

    private static String toJson(JsonNode n) throws ApiError {
        try {
            return BuxiApiServer.JSON.writeValueAsString(n);
        } catch (JsonProcessingException e) {
            throw new ApiError(BuxiApiServer.CODE_SERVER_ERROR, "JSON: " + e.getMessage());
        }
    }
}
