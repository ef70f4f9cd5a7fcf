// Stand-in for mySPIN server SDK's MySpinLocationFactory (the mySPIN SDK is not served):
// reads the position of an NMEA GGA or RMC sentence.
package com.bosch.myspin.serversdk.vehicledata.nmea;

import android.location.Location;

import java.text.ParseException;

public final class MySpinLocationFactory {
    private MySpinLocationFactory() {
    }

    /**
     * @return the position of a GGA or RMC sentence, null for other sentences
     */
    public static Location parseNmea(String nmea) throws ParseException {
        String[] f = nmea.trim().split("\\*")[0].split(",", -1);
        int lat;
        if (f[0].endsWith("GGA")) {
            lat = 2;
        } else if (f[0].endsWith("RMC")) {
            lat = 3;
        } else {
            return null;
        }
        try {
            Location location = new Location("myspin");
            location.setLatitude(degrees(f[lat], 2, f[lat + 1], "S"));
            location.setLongitude(degrees(f[lat + 2], 3, f[lat + 3], "W"));
            return location;
        } catch (RuntimeException e) {
            throw new ParseException(nmea, 0);
        }
    }

    // "ddmm.mmmm" (or "dddmm.mmmm") and hemisphere to signed degrees
    private static double degrees(String value, int degreeDigits, String hemisphere, String negative) {
        double d = Integer.parseInt(value.substring(0, degreeDigits))
                + Double.parseDouble(value.substring(degreeDigits)) / 60;
        return negative.equals(hemisphere) ? -d : d;
    }
}
