// Stand-in written for this project: replaces the Tmap SDK's TMapPOIItem
// (com.cysanix.Tmap.TMapPOIItem). The app only receives lists of it in TMapView's click callback,
// and this stand-in never has POI items to report, so it carries no data.
package com.cysanix.Tmap;

public class TMapPOIItem {
}
