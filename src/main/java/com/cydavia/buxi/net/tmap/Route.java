/*
 * Holds a computed route as the pieces read from the routing reply: a start point, an end point,
 * any stop points and an ordered list of road segments. Each road carries its polyline, distance,
 * time and, when known, the guidance point that ends it. The fields are filled through setters and
 * add methods while the reply is walked feature by feature, and getLinePoints then joins every
 * road's polyline into one line for drawing. PointInfo is itself a MapPoint that also has a role,
 * a turn code and a description, so start, end, stops and road ends can be placed on a map
 * directly.
 */
package com.cydavia.buxi.net.tmap;

import com.cydavia.buxi.map.MapPoint;

import java.util.ArrayList;
import java.util.List;

public class Route {
    PointInfo start;
    PointInfo end;
    /**
     * Stops are kept in the order they are added; nothing checks for duplicates or removes any.
     */
    List<PointInfo> stops = new ArrayList<>();
    /**
     * Roads are kept in the order added, and getLinePoints relies on that order to chain their
     * polylines end to end.
     */
    List<Road> roads = new ArrayList<>();

    public PointInfo getStart() {
        return start;
    }

    public void setStart(PointInfo start) {
        this.start = start;
    }

    public PointInfo getEnd() {
        return end;
    }

    public void setEnd(PointInfo end) {
        this.end = end;
    }

    /**
     * Returns the list itself rather than a copy, so a caller's changes show up in this route.
     */
    public List<PointInfo> getStops() {
        return stops;
    }

    /**
     * The parameter is a single point despite its plural name; the return value is that of
     * List.add, which for an ArrayList is always true.
     */
    public boolean addStops(PointInfo stops) {
        return this.stops.add(stops);
    }

    /**
     * Concatenates the roads' polylines in order and drops a point only when it equals the point
     * just before it, so the shared point where one road ends and the next begins appears once.
     */
    public List<MapPoint> getLinePoints() {
        List<MapPoint> totalLatLngs = new ArrayList<>();
        // Starts as null so the first point is kept, since under the equals contract nothing
        // equals null.
        MapPoint prevPoint = null;
        for (int i = 0; i < roads.size(); i++) {
            List<MapPoint> latLngs = roads.get(i).getLinePoints();
            for (MapPoint latLng : latLngs) {
                if (!latLng.equals(prevPoint)) {
                    totalLatLngs.add(latLng);
                }
                // Updated even for a skipped point, so a run of equal points collapses to one,
                // while equal points that are not adjacent are all kept; for example roads [a,b]
                // and [b,c] give [a,b,c], but [a,b] and [c,a] give [a,b,c,a].
                prevPoint = latLng;
            }
        }
        return totalLatLngs;
    }


    /**
     * Appends one road segment despite the method name; the order of calls sets the order of the
     * joined line.
     */
    public void addRoute(Road route) {
        this.roads.add(route);
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<Road> getRoads() {
        return roads;
    }

    /**
     * One road segment with its name, distance, time, polyline and the guidance point at its end,
     * which is null when no point closes it.
     */
    public static class Road {
        String name;
        int distance;
        int time;
        PointInfo lastPointInfo;
        double speedInMeterPerSeconds;

        /**
         * The constructor copies the given points into this list, so later changes to the caller's
         * list do not reach this road; a null list makes addAll throw.
         */
        List<MapPoint> list = new ArrayList<>();

        public Road(String name, int distance, int time, List<MapPoint> list, PointInfo lastPointInfo) {
            this.name = name;
            this.distance = distance;
            this.time = time;
            this.lastPointInfo = lastPointInfo;
            this.list.addAll(list);
            // Computed once, as distance divided by time: 600 and 60 give 10.0. Double division
            // does not throw when time is 0; it gives Infinity, or NaN when distance is 0 as well.
            speedInMeterPerSeconds = (double) distance / (double) time;
        }

        public double getSpeedInMeterPerSeconds() {
            return speedInMeterPerSeconds;
        }

        /**
         * Returns the same list object as getList. It is the road's own list, so a caller's edits
         * change this road.
         */
        public List<MapPoint> getLinePoints() {
            return list;
        }

        public String getName() {
            return name;
        }

        public int getDistance() {
            return distance;
        }

        public int getTime() {
            return time;
        }

        public List<MapPoint> getList() {
            return list;
        }

        /**
         * Null for a road built without a closing point, as RouteRequester does when a line
         * follows another line.
         */
        public PointInfo getLastPointInfo() {
            return lastPointInfo;
        }
    }


    /**
     * A map point that also records its role in the route, a turn code and a text description.
     */
    public static class PointInfo extends MapPoint {

        public enum Type {
            START,
            END,
            NONE,
            STOP
        }

        Type pointType;
        TurnType turnType;
        String description;

        /**
         * Wraps a raw integer turn code; toString turns the code into a fixed Korean label for
         * display.
         */
        public static class TurnType {
            int type;

            public TurnType(int type) {
                this.type = type;
            }

            @Override
            public String toString() {
                // The codes are sparse; for example, 8 to 10 and 20 to 42 have no case and fall
                // through to the empty string below.
                switch (type) {
                    case 1:
                        return "도곽에 의한 점";
                    case 2:
                        return "타일에 의한 점";
                    case 3:
                        return "고속도로에 의한 안내없음";
                    case 4:
                        return "일반도로에 의한 안내없음";
                    case 5:
                        return "특수한 경우 안내없음";
                    case 6:
                        return "Y자 오른쪽 안내없음";
                    case 7:
                        return "Y자 왼쪽 안내없음";
                    case 11:
                        return "직진";
                    case 12:
                        return "좌회전";
                    case 13:
                        return "우회전";
                    case 14:
                        return "U턴";
                    case 15:
                        return "P턴";
                    case 16:
                        return "8시 방향 좌회전";
                    case 17:
                        return "10시 방향 좌회전";
                    case 18:
                        return "2시 방향 우회전";
                    case 19:
                        return "4시 방향 우회전";
                    case 43:
                        return "오른쪽";
                    case 44:
                        return "왼쪽";
                    case 51:
                        return "직진 방향";
                    case 52:
                        return "왼쪽 차선";
                    case 53:
                        return "오른쪽 차선";
                    case 54:
                        return "1차선";
                    case 55:
                        return "2차선";
                    case 56:
                        return "3차선";
                    case 57:
                        return "4차선";
                    case 58:
                        return "5차선";
                    case 59:
                        return "6차선";
                    case 60:
                        return "7차선";
                    case 61:
                        return "8차선";
                    case 62:
                        return "9차선";
                    case 63:
                        return "10차선";

                    case 71:
                        return "첫번째 출구";
                    case 72:
                        return "두번째 출구";
                    case 73:
                        return "첫번째 오른쪽 길";
                    case 74:
                        return "두번째 오른쪽 길";
                    case 75:
                        return "첫번째 왼쪽 길";
                    case 76:
                        return "두번째 왼쪽 길";

                    case 101:
                        return "오른쪽 고속도로 입구";
                    case 102:
                        return "왼쪽 고속도로 입구";
                    case 103:
                        return "전방 고속도로 입구";
                    case 104:
                        return "오른쪽 고속도로 출구";
                    case 105:
                        return "왼쪽 고속도로 출구";
                    case 106:
                        return "전방 고속도로 출구";
                    case 111:
                        return "오른쪽 도시고속도로 입구";
                    case 112:
                        return "왼쪽 도시고속도로 입구";
                    case 113:
                        return "전방 도시고속도로 입구";
                    case 114:
                        return "오른쪽 도시고속도로 출구";
                    case 115:
                        return "왼쪽 도시고속도로 출구";
                    case 116:
                        return "전방 도시고속도로 출구";
                    case 117:
                        return "오른쪽 방향";
                    case 118:
                        return "왼쪽 방향";
                    case 119:
                        return "지하차도";
                    case 120:
                        return "고가도로";
                    case 121:
                        return "터널";
                    case 122:
                        return "교량";
                    case 123:
                        return "지하차도옆";
                    case 124:
                        return "고가도로옆";
                    case 130:
                        return "토끼굴 진입";
                    case 131:
                        return "1시 방향";
                    case 132:
                        return "2시 방향";
                    case 133:
                        return "3시 방향";
                    case 134:
                        return "4시 방향";
                    case 135:
                        return "5시 방향";
                    case 136:
                        return "6시 방향";
                    case 137:
                        return "7시 방향";
                    case 138:
                        return "8시 방향";
                    case 139:
                        return "9시 방향";
                    case 140:
                        return "10시 방향";
                    case 141:
                        return "11시 방향";
                    case 142:
                        return "12시 방향";
                    case 150:
                        return "졸음쉼터";
                    // Code 0 shares its label with 151.
                    case 0:
                    case 151:
                        return "휴게소";
                    case 182:
                        return "왼쪽방향 도착안내";
                    case 183:
                        return "오른쪽방향 도착안내";
                    case 184:
                        return "경유지";
                    case 185:
                        return "첫번째경유지";
                    case 186:
                        return "두번째경유지";
                    case 187:
                        return "세번째경유지";
                    case 188:
                        return "네번째경유지";
                    case 189:
                        return "다섯번째경유지";
                    case 191:
                        return "제한속도";
                    case 192:
                        return "사고다발";
                    case 193:
                        return "급커브";
                    case 194:
                        return "낙석주의";
                    case 200:
                        return "출발지";
                    case 201:
                        return "도착지";
                    case 203:
                        return "목적지건너편";
                    case 211:
                        return "횡단보도";
                    case 212:
                        return "좌측 횡단보도";
                    case 213:
                        return "우측 횡단보도";
                    case 214:
                        return "8시 방향 횡단보도";
                    case 215:
                        return "10시 방향 횡단보도";
                    case 216:
                        return "2시 방향 횡단보도";
                    case 217:
                        return "4시 방향 횡단보도";
                    case 218:
                        return "엘리베이터";
                    case 233:
                        return "직진 임시";
                }
                // Reached for any code with no case, so callers get an empty label rather than the
                // number.
                return "";
            }
        }

        /**
         * Latitude and longitude are copied out of latLng, which must not be null. The turn type
         * and description are stored as passed and may be null.
         */
        public PointInfo(Type pointType, TurnType turnType, String description, MapPoint latLng) {
            super(latLng.getLatitude(), latLng.getLongitude());
            this.pointType = pointType;
            this.turnType = turnType;
            this.description = description;
        }


        public Type getPointType() {
            return pointType;
        }

        public void setPointType(Type pointType) {
            this.pointType = pointType;
        }

        public TurnType getTurnType() {
            return turnType;
        }

        public void setTurnType(TurnType turnType) {
            this.turnType = turnType;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
