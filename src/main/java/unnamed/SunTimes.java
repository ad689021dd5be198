/*
 * Computes sunrise and sunset for a date and position with the sunrise equation, using a
 * 6-degree-below-horizon threshold. It stores the results as epoch millis along with a status
 * flag. Time is handled as fractional days from the epoch reference 946728000000 ms. Angles in the
 * formulas are in radians.
 */
package unnamed;

final class SunTimes
{
    public static SunTimes cachedInstance;
    /**
     * 0 when the sun is up, 1 when it is down, as set at the end of compute.
     */
    public int status;
    public long riseMillis;
    public long setMillis;

    // sunrise equation, with the sun 6 degrees below the horizon
    public final void compute(long dateMillis, double latitude, double longitude)
    {
        final float millisPerDay = 86400000.0f; // 24.0 * 60.0 * 60.0 * 1000.0;
        // days since 2000-01-01 12:00 UTC
        float yearFraction = (dateMillis + -946728000000L) / millisPerDay;
        float middayAngle = 0.01720197f * yearFraction + 6.24006f;
        double anomaly = middayAngle;

        double center1 = Math.sin(anomaly) * 0.03341960161924362;
        double center2 = Math.sin(middayAngle + middayAngle) * 0.00034906598739326;
        double center3 = Math.sin(middayAngle * 3.0f) * 5.236000106378924e-06;

        double yearFractionAtNoon = yearFraction + -0.0009f;
        double longitudeFraction = -longitude / 360.0;
        // Rounds to the whole day number of the solar noon nearest this longitude.
        float sunNoday = Math.round(yearFractionAtNoon - longitudeFraction);
        double transitAnomaly = Math.sin(anomaly) * 0.0053;

        double eclipticLongitude = anomaly + center1 + center2 + center3 + 1.796593063 + 3.141592653589793;
        double transitEcliptic = Math.sin(eclipticLongitude + eclipticLongitude) * -0.0069;

        double sunDeclination = Math.asin(Math.sin(eclipticLongitude) * Math.sin(0.4092797040939331));
        double twilight = Math.sin(-0.10471975803375244);
        double latitudeRadians = 0.01745329238474369 * latitude;

        // Cosine of the hour angle at the twilight threshold; values outside [-1, 1] mean no
        // crossing that day.
        double atmosphericCorrection = (twilight - Math.sin(latitudeRadians) * Math.sin(sunDeclination))
            / (Math.cos(latitudeRadians) * Math.cos(sunDeclination));

        // Ratio of 1 or more: the sun never reaches the threshold, so both times are -1 and status
        // is 1.
        if (atmosphericCorrection >= 1.0)
        {
            // sun is always under horizon
            this.riseMillis = -1;
            this.setMillis = -1;
            this.status = 1;
        }
        else if (atmosphericCorrection <= -1.0)
        {
            // sun is always above horizon
            this.riseMillis = -1;
            this.setMillis = -1;
            // Ratio of -1 or less: the sun stays above the threshold all day, so both times are -1
            // and status is 0.
            this.status = 0;
        }
        else
        {
            double solarTransit = (sunNoday + 0.0009f) + longitudeFraction + transitAnomaly + transitEcliptic;
            // Hour angle as a fraction of a day; for example, acos(0) = π/2 gives 0.25, putting
            // rise and set six hours either side of transit.
            double hourAngle = (float) (Math.acos(atmosphericCorrection) / (2 * Math.PI));

            // Converts the day fraction back to epoch millis by scaling by a day and adding the
            // reference offset.
            this.riseMillis = Math.round((solarTransit - hourAngle) * 86400000.0d) + 946728000000L;
            this.setMillis = Math.round((solarTransit + hourAngle) * 86400000.0d) + 946728000000L;

            // Status is 0 only when dateMillis lies strictly between rise and set.
            this.status = this.riseMillis < dateMillis && this.setMillis > dateMillis ? 0 : 1;
        }
    }
}
