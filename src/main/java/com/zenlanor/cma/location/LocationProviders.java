/*
 * Reports whether the GPS, network or passive location provider is enabled; each public check
 * passes its provider constant to one helper, which asks the system LocationManager afresh on
 * every call, so results reflect the current setting rather than a cached one.
 */
package com.zenlanor.cma.location;

import android.content.Context;
import android.location.LocationManager;

public final class LocationProviders {

    public static boolean isGpsEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isPassiveEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.PASSIVE_PROVIDER);
    }

    /**
     * The location service is looked up from the given context each time; a null context throws
     * NullPointerException at getSystemService.
     */
    private static boolean isProviderEnabled(Context context, String provider) {
        LocationManager locationManager =
                (LocationManager) context
                        .getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(provider);
    }

}
