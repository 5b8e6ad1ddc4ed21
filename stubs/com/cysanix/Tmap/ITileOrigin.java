// Stand-in written for this project: the tile-layer description interface of the Tmap SDK as the
// app names it (com.cysanix.Tmap.ITileOrigin), shaped after what the app's own
// TileSourceManager.TileOriginTemplate implements.
package com.cysanix.Tmap;

public interface ITileOrigin {
    int getBitDensityData();

    int getMaximumZoom();

    int getMinimumZoom();

    void setMinimumZoom(int minZoom);

    String getFileName();

    int getTileSizeValue();

    String getTileFormatData();

    MapUtils getMapUtils();

    int getVIndexOrder();

    String getUrlLoadData(int x, int y, int z);

    boolean isTileDownLoad();
}
