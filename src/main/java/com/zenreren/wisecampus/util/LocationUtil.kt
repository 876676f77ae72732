/*
 * Takes one location fix, reverse-geocodes it and hands the caller a JSON string of latitude,
 * longitude, admin area and locality, or a failure message. getLocation first checks that network
 * or GPS location is switched on, then picks the best enabled provider for fine, low-power fixes
 * and registers a listener that removes itself after its first fix. The LocationManager is fetched
 * once from the application context when the object first loads. openGpsSetting sends the user to
 * the system location settings, for when that check fails.
 */
package com.zenreren.wisecampus.util

import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.LocationListener
import android.location.LocationManager
import android.provider.Settings
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.zenreren.wisecampus.http.response.LocationResult
import java.util.Locale

object LocationUtil {
    private val locationManager: LocationManager =
        Utils.getApp().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun getLocation(onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        if (!isLocationEnabled()) {
            onFail("定位未开启")
            return
        }
        val criteria = Criteria().apply {
            accuracy = Criteria.ACCURACY_FINE
            isSpeedRequired = false
            isCostAllowed = false
            isBearingRequired = false
            isAltitudeRequired = false
            powerRequirement = Criteria.POWER_LOW
        }
        // With enabledOnly true only switched-on providers are considered; null means none fits
        // and ends in onFail.
        val provider = locationManager.getBestProvider(criteria, true)
        if (provider != null) {
            var locationListener: LocationListener? = null
            // One-shot: the listener unregisters itself on the first fix
            locationListener = LocationListener { location ->
                locationListener?.let { locationManager.removeUpdates(it) }
                val address = getAddress(location.latitude, location.longitude)
                if (address != null) {
                    // The coordinates in the result come from the geocoded Address, not straight
                    // from the raw fix.
                    val result = GsonUtils.toJson(
                        LocationResult(
                            address.latitude.toString(),
                            address.longitude.toString(),
                            address.adminArea,
                            address.locality
                        )
                    )
                    onSuccess(result)
                } else {
                    onFail("无定位数据")
                }
            }
            // Asks for updates at most every 60000 ms or 20 m, but the self-removing listener
            // means only the first fix is used.
            locationManager.requestLocationUpdates(provider, 60000, 20f, locationListener)
        } else {
            onFail("无定位数据")
        }
    }

    private fun getAddress(latitude: Double, longitude: Double): Address? {
        return try {
            val geocoder = Geocoder(Utils.getApp(), Locale.getDefault())
            // Only the first match is read; a null or empty result throws here, is caught, and
            // turns into null.
            geocoder.getFromLocation(latitude, longitude, 1)!![0]
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun openGpsSetting() {
        Utils.getApp().startActivity(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun isLocationEnabled(): Boolean {
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
