// Stand-in for the AMap search SDK (not served): a forward-geocode answer (never asked for here).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
