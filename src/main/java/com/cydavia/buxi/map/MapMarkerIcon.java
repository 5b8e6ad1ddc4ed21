package com.cydavia.buxi.map;

/**
 * A marker image by name and its size in dp. Native maps load image/&lt;markerName&gt;.png from
 * the assets; web maps get the whole icon as JSON {"markerName", "markerSize": {"width",
 * "height"}}.
 */
public class MapMarkerIcon {
    private final String markerName;
    private final MarkerSize markerSize;

    public MapMarkerIcon(String markerName, MarkerSize markerSize) {
        this.markerName = markerName;
        this.markerSize = markerSize;
    }

    public String getMarkerName() {
        return markerName;
    }

    public MarkerSize getMarkerSize() {
        return markerSize;
    }

    public static class MarkerSize {
        private final int width;
        private final int height;

        public MarkerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
