/*
 * Picks a background image URL for the device's position. Regions carry boundary polygons and
 * imagery for each time of day. The position is tested against each polygon in list order with an
 * even-odd crossing count, and the first enclosing region supplies the small or default-size URL
 * for "morning" or "evening". Time of day comes from the device clock unless the caller passes it.
 * Regions can also be ordered by the spherical area of their boundary, which is recomputed from
 * the points on every call.
 */
package com.braletec.sig.android.service;

import android.content.Context;
import android.location.Location;

import com.braletec.sig.android.util.JPLog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GeoImageryResponse extends JPResponse
{
    /**
     * These are the two time-of-day keys; getTimeOfDay returns matching literals, and imagery
     * entries are matched against them ignoring case.
     */
    public static final String MORNING = "morning";
    public static final String EVENING = "evening";
    /**
     * There is no setter here; a null or empty list makes every lookup return null.
     */
    private List<Region> regions;

    public List<Region> getRegions()
    {
        return regions;
    }

    public String getCurrentBackgroundImageUrl(Context context, Location location, boolean low)
    {
        return getCurrentBackgroundImageUrl(context, location, getTimeOfDay(), low);
    }

    /**
     * Reads the device's local clock: hours 4 through 17 give morning, so 17:59 is morning, while
     * 18:00 through 03:59 give evening.
     */
    private static String getTimeOfDay()
    {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 4 && hour < 18 ? "morning" : "evening";
    }

    /**
     * Returns null for a null location, for no regions, or when no boundary encloses the point.
     * Otherwise the first enclosing region in list order wins, so with overlapping regions the
     * earlier one is used.
     */
    public String getCurrentBackgroundImageUrl(Context context, Location location, String timeOfDay, boolean low)
    {
        if (location == null) return null;
        double lat = location.getLatitude();
        double lon = location.getLongitude();

        List<Region> regions = getRegions();
        if (regions != null && regions.size() >= 1)
        {
            Iterator<Region> iterator = regions.iterator();
            while (iterator.hasNext())
            {
                Region region = iterator.next();
                List<Region.LocaleBoundaryPoint> points = region.getLocaleBoundaryPoints();
                // This computes the spherical area of every region visited that has at least two
                // boundary points, because arguments are evaluated before the log call.
                JPLog.d("Region: Name=%s, Area=%f%n km", region.getName(), points != null && points.size() >= 2 ? region.getSphericalPolygonArea() : 0.0);
                // Regions without boundary points are skipped rather than ending the search.
                if (points != null)
                {
                    if (isPointInRegion(lat, lon, points))
                    {
                        JPLog.d("Found matching geo-location: %s", region.getName());
                        // The lookup ignores case; the small variant is returned when low is true,
                        // otherwise the default size.
                        Region.PlatformImagery imageryUrl = region.getImageUrlWithContentDescription(timeOfDay);
                        return low ? imageryUrl.getSmall().getUrl() : imageryUrl.getDefaultSize().getUrl();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Even-odd ray test with x as latitude and y as longitude. For each edge from point j to point
     * i, starting with the closing edge from the last point to the first, the flag flips when the
     * edge straddles the point's latitude and the point's longitude lies below the edge's
     * longitude at that latitude. An odd number of flips means inside, and an empty list gives
     * false because the loop never runs.
     */
    private static boolean isPointInRegion(double lat, double lon, List<Region.LocaleBoundaryPoint> points)
    {
        boolean isOddNumberOfLines = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); ++i)
        {
            double y1 = points.get(i).getY();
            double y2 = points.get(j).getY();
            double x2 = points.get(j).getX();
            double x1 = points.get(i).getX();

            // An edge with x1 equal to x2 fails the straddle test, and && stops evaluation there,
            // so the division by x2 - x1 is never by zero.
            if (((x1 > lat) != (x2 > lat)) && (lon < (y2 - y1) * (lat - x1) / (x2 - x1) + y1))
            {
                isOddNumberOfLines = !isOddNumberOfLines;
            }

            // j trails i by one, so each pass handles the next consecutive edge.
            j = i;
        }

        return isOddNumberOfLines;
    }

    /**
     * One named area, holding its boundary points and its imagery entries keyed by time of day.
     */
    public class Region implements Serializable, Comparable
    {
        private String name;
        private List<LocaleBoundaryPoint> localeBoundaryPoints;
        private List<PlatformImagery> platformImagery;

        public String toString()
        {
            return String.format("[name=%s; localeBoundaryPoints=%s]", name, localeBoundaryPoints);
        }

        public String getName()
        {
            return name;
        }

        public List<LocaleBoundaryPoint> getLocaleBoundaryPoints()
        {
            return localeBoundaryPoints;
        }

        @Override
        public int compareTo(Object o)
        {
            // Both areas are recomputed on every comparison, so smaller areas sort first. Passing
            // anything other than a Region makes the cast throw ClassCastException.
            double area1 = getSphericalPolygonArea();
            double area2 = ((Region)o).getSphericalPolygonArea();

            if (area2 > area1) return -1;
            else if (area2 < area1) return 1;
            else return 0;
        }

        public List<PlatformImagery> getPlatformImagery()
        {
            return platformImagery;
        }

        /**
         * A linear scan that returns the first entry whose time of day equals the argument,
         * ignoring case, or null when none does.
         */
        public PlatformImagery getImageUrlWithContentDescription(String timeOfDay)
        {
            for (int i = 0; i < platformImagery.size(); ++i)
            {
                PlatformImagery imagery = platformImagery.get(i);
                if (imagery.getTimeOfDay().equalsIgnoreCase(timeOfDay))
                {
                    return imagery;
                }
            }

            return null;
        }

        /**
         * Haversine of an angle in radians, (1 - cos θ) / 2: for example 0 at θ = 0 and 1 at θ =
         * π.
         */
        private double Haversine(double theta)
        {
            return (1 - Math.cos(theta)) / 2;
        }

        // Area enclosed by the boundary on a sphere of the Earth's radius, in square kilometres.
        public double getSphericalPolygonArea()
        {
            // Despite their names, betaLast and lambdaLast hold the latitudes (x) of the current
            // edge's start and end points. lambdaOne and lambdaTwo hold their longitudes (y), and
            // tanQPrimeFor1 and tanQPrimeFor2 hold the cosines of those latitudes.
            double betaLast = 0.0;
            double lambdaLast = 0.0;
            double tanQPrimeFor1 = 0.0;
            double tanQPrimeFor2 = 0.0;
            double lambdaOne = 0.0;
            double lambdaTwo = 0.0;
            double totalAngle = 0.0;

            // The x and y values go straight into Math.cos and the other trig calls, which treat
            // them as radians.
            double[] beta = getAllLatitudesOrLongitudes(true);
            double [] lambda = getAllLatitudesOrLongitudes(false);

            for (int i = 0; i < beta.length; ++i)
            {
                // The first pass loads the edge from point 0 to point 1. Later passes shift the
                // previous end point into the start slots and load the next point, and the modulo
                // makes the last edge run from the final point back to point 0.
                if (i == 0)
                {
                    lambdaOne = lambda[i];
                    betaLast = beta[i];
                    lambdaTwo = lambda[i + 1];
                    lambdaLast = beta[i + 1];

                    tanQPrimeFor1 = Math.cos(betaLast);
                    tanQPrimeFor2 = Math.cos(lambdaLast);
                }
                else
                {
                    int index = (i + 1) % beta.length;

                    lambdaOne = lambdaTwo;
                    betaLast = lambdaLast;
                    lambdaTwo = lambda[index];
                    lambdaLast = beta[index];

                    tanQPrimeFor1 = tanQPrimeFor2;
                    tanQPrimeFor2 = Math.cos(lambdaLast);
                }

                // An edge whose endpoints share a longitude adds nothing to the sum.
                if (lambdaOne != lambdaTwo)
                {
                    double thetaOne = 1.5707963267948966 - betaLast;
                    double thetaTwo = 1.5707963267948966 - lambdaLast;

                    // h adds the haversine of the latitude difference to the product of the two
                    // cosines times the haversine of the longitude difference, so thetaThree =
                    // 2·asin(√h) is the central angle between the edge's endpoints.
                    double h = Haversine(lambdaLast - betaLast) + tanQPrimeFor1 * tanQPrimeFor2 * Haversine(lambdaTwo - lambdaOne);
                    double thetaThree = 2 * Math.asin(Math.sqrt(h));

                    // u is half the sum of the three angles. The product of the tangents of half
                    // of u and of half its differences from each angle gives tan² of a quarter of
                    // the excess, hence 4·atan(√x). The abs keeps the square root defined if x
                    // comes out negative.
                    double u = (thetaThree + thetaTwo + thetaOne) / 2;

                    double x = Math.tan((u - thetaThree) / 2) * Math.tan(u / 2) * Math.tan((u - thetaTwo) / 2) * Math.tan((u - thetaOne) / 2);
                    double tanThetaFor4 = Math.sqrt(Math.abs(x));
                    double theta = Math.atan(tanThetaFor4);
                    double excessAngle = Math.abs(4 * theta);

                    // The excess is signed by the direction the edge moves in longitude, so
                    // outgoing and returning edges cancel. The final abs makes the result
                    // independent of winding direction.
                    if (lambdaTwo < lambdaOne)
                    {
                        totalAngle -= excessAngle;
                    }
                    else
                    {
                        totalAngle += excessAngle;
                    }
                }
            }

            // The total angle is multiplied by 6371², which is 40,589,641; for example, a total of
            // 0.001 yields about 40,590.
            double radius = 6371;
            double requiredArea = Math.abs(totalAngle) * radius * radius;
            return requiredArea;
        }

        /**
         * true selects each point's x, false its y, both in boundary order.
         */
        private double[] getAllLatitudesOrLongitudes(boolean latitude)
        {
            int size = localeBoundaryPoints.size();
            double[] latLon = new double[size];

            for (int i = 0; i < size; ++i)
            {
                LocaleBoundaryPoint region = localeBoundaryPoints.get(i);
                latLon[i] = latitude ? region.getX() : region.getY();
            }

            return latLon;
        }

        /**
         * One boundary vertex; x is compared against latitude and y against longitude everywhere
         * in this class.
         */
        public class LocaleBoundaryPoint implements Serializable
        {
            private double x;
            private double y;

            public double getX()
            {
                return x;
            }

            public double getY()
            {
                return y;
            }
        }

        public class PlatformImagery implements Serializable
        {
            private ImageUrlWithContentDescription small;
            private ImageUrlWithContentDescription defaultSize;
            /**
             * The JSON key "name" holds the time-of-day label that this entry is matched on.
             */
            @SerializedName("name")
            private String timeOfDay;

            public String getTimeOfDay()
            {
                return timeOfDay;
            }

            public ImageUrlWithContentDescription getSmall()
            {
                return small;
            }

            public ImageUrlWithContentDescription getDefaultSize()
            {
                return defaultSize;
            }

            public class ImageUrlWithContentDescription implements Serializable
            {
                private String contentDescription;
                private String url;

                public String getUrl()
                {
                    return url;
                }

                public String getContentDescription()
                {
                    return contentDescription;
                }
            }
        }
    }
}
