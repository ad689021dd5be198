/*
 * Builds seventeen dzw tables when the class loads and fills each one by calling b with two ints
 * and a third value. That third value is null, a constant, or another of these tables, so the
 * tables link into a tree. contentFields refers to requestFields and eventFields, eventFields
 * refers to eight more tables, and some of those refer onward again. Callers read the public
 * static fields; nothing in this class adds to them after the static block.
 */
package unnamed;

public final class EventFieldTables {
    /**
     * Every table is created by these field initializers before the static block runs. A call can
     * therefore pass a table that has not been filled yet: geoFields is handed to requestFields
     * before geoFields gets its own entries. It is the same object either way.
     */
    public static final dzw bidFields = new dzw();
    public static final dzw contentFields = new dzw();
    public static final dzw deviceFields = new dzw();
    public static final dzw eventFields = new dzw();
    public static final dzw extraFields = new dzw();
    public static final dzw formatFields = new dzw();
    public static final dzw geoFields = new dzw();
    public static final dzw mediationFields = new dzw();
    public static final dzw placementFields = new dzw();
    public static final dzw requestFields = new dzw();
    public static final dzw rootFields = new dzw();
    public static final dzw sessionFields = new dzw();
    public static final dzw sizeFields = new dzw();
    public static final dzw targetingFields = new dzw();
    public static final dzw timingFields = new dzw();
    public static final dzw userFields = new dzw();
    public static final dzw videoFields = new dzw();

    static {
        // The second argument repeats from table to table: rootFields and sessionFields both begin
        // with 1 and 2. Within one table the calls need not go in ascending order of it;
        // requestFields goes 1, 2, 4, 17, 5, 6, 3.
        rootFields.b(274, 1, null);
        rootFields.b(274, 2, null);
        sessionFields.b(274, 1, null);
        sessionFields.b(274, 2, null);
        sessionFields.b(274, 3, null);
        sessionFields.b(274, 4, null);
        deviceFields.b(284, 1, null);
        deviceFields.b(540, 2, null);
        requestFields.b(534, 1, null);
        requestFields.b(540, 2, null);
        requestFields.b(540, 4, null);
        // Besides null, the third argument can be a plain constant: -1L here, and a string on each
        // of the next two lines.
        requestFields.b(533, 17, -1L);
        requestFields.b(540, 5, "en");
        requestFields.b(540, 6, "en_US");
        requestFields.b(540, 3, null);
        requestFields.b(540, 7, null);
        requestFields.b(1052, 8, null);
        // A table can hang under more than one parent. geoFields is linked here and again from
        // bidFields, and deviceFields is linked here after being filled above.
        requestFields.b(1051, 9, geoFields);
        requestFields.b(540, 10, null);
        requestFields.b(1051, 11, deviceFields);
        requestFields.b(534, 12, null);
        requestFields.b(540, 13, null);
        requestFields.b(540, 14, null);
        requestFields.b(540, 15, null);
        requestFields.b(540, 16, null);
        geoFields.b(284, 1, null);
        geoFields.b(540, 2, null);
        geoFields.b(537, 3, null);
        userFields.b(284, 1, null);
        userFields.b(284, 2, null);
        // The chain bidFields to userFields to rootFields nests three tables deep.
        userFields.b(539, 3, rootFields);
        contentFields.b(283, 1, requestFields);
        contentFields.b(283, 2, eventFields);
        contentFields.b(533, 3, null);
        contentFields.b(533, 4, null);
        // eventFields uses 1 through 7, then 9 and 10. No call uses 8.
        eventFields.b(283, 1, placementFields);
        eventFields.b(283, 2, targetingFields);
        eventFields.b(283, 3, sizeFields);
        eventFields.b(539, 4, formatFields);
        eventFields.b(539, 5, mediationFields);
        eventFields.b(539, 6, videoFields);
        eventFields.b(539, 7, timingFields);
        eventFields.b(539, 9, bidFields);
        eventFields.b(533, 10, null);
        placementFields.b(278, 1, null);
        placementFields.b(540, 2, null);
        placementFields.b(540, 3, null);
        placementFields.b(1052, 4, null);
        placementFields.b(1052, 5, null);
        placementFields.b(539, 6, extraFields);
        targetingFields.b(284, 1, null);
        targetingFields.b(284, 2, null);
        targetingFields.b(284, 3, null);
        targetingFields.b(533, 4, null);
        targetingFields.b(540, 5, null);
        targetingFields.b(536, 6, null);
        sizeFields.b(284, 1, null);
        sizeFields.b(284, 2, null);
        sizeFields.b(284, 3, null);
        sizeFields.b(284, 4, null);
        sizeFields.b(284, 5, null);
        sizeFields.b(533, 6, null);
        sizeFields.b(540, 7, null);
        sizeFields.b(540, 8, null);
        sizeFields.b(540, 9, null);
        sizeFields.b(540, 10, null);
        sizeFields.b(540, 11, null);
        formatFields.b(284, 1, null);
        formatFields.b(540, 2, null);
        formatFields.b(284, 3, null);
        formatFields.b(277, 4, null);
        formatFields.b(284, 5, null);
        formatFields.b(284, 6, null);
        formatFields.b(284, 7, null);
        formatFields.b(533, 8, null);
        mediationFields.b(540, 1, null);
        mediationFields.b(284, 2, null);
        mediationFields.b(284, 3, null);
        mediationFields.b(540, 4, null);
        videoFields.b(277, 1, null);
        videoFields.b(275, 2, null);
        videoFields.b(284, 3, null);
        videoFields.b(284, 4, null);
        videoFields.b(530, 5, null);
        videoFields.b(533, 6, null);
        timingFields.b(275, 1, null);
        timingFields.b(284, 2, null);
        bidFields.b(540, 1, null);
        bidFields.b(1051, 2, geoFields);
        bidFields.b(540, 3, null);
        bidFields.b(539, 4, userFields);
        bidFields.b(533, 5, null);
        bidFields.b(540, 6, null);
        bidFields.b(540, 7, null);
        extraFields.b(277, 1, null);
        extraFields.b(540, 2, null);
        extraFields.b(533, 3, null);
    }
}
