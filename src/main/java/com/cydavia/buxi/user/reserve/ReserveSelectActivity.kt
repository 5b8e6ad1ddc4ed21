/*
 * Screen that shows a map whose kind is chosen from the map type in app state. onCreate sets the
 * layout, then reads the intent, then installs the map fragment. The map's API arrives later
 * through a callback.
 */
package com.cydavia.buxi.user.reserve

import android.os.Bundle

import com.cydavia.buxi.map.MapApi
import com.cydavia.buxi.map.MapFragment
import com.cydavia.buxi.map.MapFragmentFactory
import com.cydavia.buxi.user.R
import com.cydavia.buxi.user.common.controller.AddressWaypointVCO
import com.cydavia.buxi.user.common.redux.reducer.MapState
import com.cydavia.buxi.user.common.ui.BaseActivity

class ReserveSelectActivity: BaseActivity() {

    override fun getScreenName(): String {
        return "인원"
    }

    private val TAG_MAP = "TAG_MAP"

    private var mapApi: MapApi? = null
    private var addressWaypointVCOS: List<AddressWaypointVCO>? = null

    companion object {
        const val ARG_ADDRESS_WAYPOINT_VCOS = "ARG_ADDRESS_WAYPOINT_VCOS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reserve_select)
        initIntent()
        initResources()
    }

    private fun initResources() {
        initMap()
    }

    private fun initMap() {
        val fm = supportFragmentManager
        // After recreation, the fragment manager restores the fragment under this tag, so a new
        // one is created and added only when none exists.
        var mapFragment = fm.findFragmentByTag(TAG_MAP)
        if (mapFragment == null) {
            mapFragment = MapFragmentFactory.create(MapState.getMapType(getState()))
            fm.beginTransaction().replace(R.id.map, mapFragment, TAG_MAP).commit()
        }
        (mapFragment as MapFragment).getMapApi {
            mapApi = it
        }
    }

    private fun initIntent() {
    }

}
