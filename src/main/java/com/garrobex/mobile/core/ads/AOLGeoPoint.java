/*
 * Holds a fixed pair of integer latitude and longitude values with value-based equality and
 * hashing, so equal pairs can serve as map keys or set members.
 */
package com.garrobex.mobile.core.ads;

public class AOLGeoPoint {
    
    private final int latitudeE6;
    private final int longitudeE6;
    
    public AOLGeoPoint(final int latitudeE6, final int longitudeE6) {
        super();
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }
    
    
    
    
    /**
     * Example: latitude 1 and longitude 2 give 31 * (31 * 1 + 1) + 2 = 994.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + latitudeE6;
        result = prime * result + longitudeE6;
        return result;
    }




    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals an instance of this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AOLGeoPoint other = (AOLGeoPoint) obj;
        if (latitudeE6 != other.latitudeE6) {
            return false;
        }
        if (longitudeE6 != other.longitudeE6) {
            return false;
        }
        return true;
    }




    @Override
    public String toString() {
        return "AOLGeoPoint [latitudeE6=" + latitudeE6 + ", longitudeE6=" + longitudeE6 + "]";
    }




    public int getLatitudeE6() {
        return latitudeE6;
    }
    
    public int getLongitudeE6() {
        return longitudeE6;
    }
}
