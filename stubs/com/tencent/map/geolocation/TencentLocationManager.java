// Stand-in for the Tencent location SDK's TencentLocationManager (location service not available here): answers once with the device's last known android location, and its admin areas from the platform Geocoder when asked for.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TencentLocationManager {

    private static TencentLocationManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<TencentLocationListener> listeners = new CopyOnWriteArraySet<>();

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /** @return 0 when the request was taken */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        listeners.add(listener);
        // Answers once from the last known Android location, while the library keeps sending
        // updates until removeUpdates is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Fix fix = locate(request.getRequestLevel());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!listeners.contains(listener)) {
                            return;
                        }
                        if (fix != null) {
                            listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
                        } else {
                            // Error code and reason are fixed here, and onStatusUpdate is never
                            // called.
                            listener.onLocationChanged(null, TencentLocation.ERROR_NETWORK, "no location available");
                        }
                    }
                });
            }
        }, "TencentLocation").start();
        // Always 0 here; the library returns other codes when it cannot take the request.
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        listeners.remove(listener);
    }

    private Fix locate(int level) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        Address address = null;
        if (level >= TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA && Geocoder.isPresent()) {
            try {
                // Admin areas come from the platform Geocoder here, not from the library's own
                // service; if it fails, the getters give empty strings.
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (IOException | IllegalArgumentException ignored) {
                // admin areas stay empty
            }
        }
        return new Fix(best, address);
    }

    private static final class Fix implements TencentLocation {
        private final Location location;
        private final Address address;

        Fix(Location location, Address address) {
            this.location = location;
            this.address = address;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public String getProvince() {
            return address == null || address.getAdminArea() == null ? "" : address.getAdminArea();
        }

        @Override
        public String getCity() {
            return address == null || address.getLocality() == null ? "" : address.getLocality();
        }

        @Override
        public String getDistrict() {
            return address == null || address.getSubLocality() == null ? "" : address.getSubLocality();
        }
    }
}
