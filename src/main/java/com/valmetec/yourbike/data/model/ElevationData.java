/*
 * Response listing Elevation points, each holding a location of the imported LatLng type, a double
 * elevation and a resolution String.
 */
package com.valmetec.yourbike.data.model;

import com.hyphenate.util.LatLng;

import java.util.List;

public class ElevationData {

    public int retcode;
    public String msg;
    public List<Elevation> data;

    public class Elevation {
        public LatLng location;
        public double elevation;
        public String resolution;
    }

}
