// Stand-in for Google Maps (a renderer needing Play services): callers only name this type.
package com.google.android.gms.maps;

public class GoogleMapOptions {
}
