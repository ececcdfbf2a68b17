/*
 * Maps charts to their downloaded bitmaps in a HashMap and makes the whole map Parcelable so
 * Android can carry it across a parcel and rebuild it on the other side. Lookups depend on Chart
 * value equality, so an equal chart built elsewhere finds the same image.
 */
package com.braletec.sig.android.domain;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Parcelable cache of chart images keyed by chart.
 */
public class ChartImageCache implements Parcelable {
    private Map<Chart, Bitmap> map = new HashMap<Chart, Bitmap>();

    public boolean containsKey(Chart chart) {
        return map.containsKey(chart);
    }

    public void put(Chart chart, Bitmap image) {
        map.put(chart, image);
    }

    public Bitmap get(Chart chart) {
        return map.get(chart);
    }

    public void clear() {
        map.clear();
    }

    public static final Parcelable.Creator<ChartImageCache> CREATOR = new Parcelable.Creator<ChartImageCache>() {

        public ChartImageCache createFromParcel(Parcel in) {
            return new ChartImageCache(in);
        }

        public ChartImageCache[] newArray(int size) {
            return new ChartImageCache[size];
        }

    };

    /**
     * Runs the no-arg constructor first, then fills the already-created map from the parcel.
     */
    public ChartImageCache(Parcel in) {
        this();
        readFromParcel(in);
    }

    public ChartImageCache() { super(); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeMap writes the entry count and then each key and value; readFromParcel must
        // read the same map back in that order.
        dest.writeMap(map);
    }

    /**
     * Passes this class's loader so Chart keys and Bitmap values can be rebuilt; entries are added
     * to the existing map.
     */
    private void readFromParcel(Parcel in) {
        in.readMap(map, ChartImageCache.class.getClassLoader());
    }
}
