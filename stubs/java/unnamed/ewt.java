package unnamed;

/** Stand-in for protobuf-lite's RawMessageInfo; the schema it holds is not read by this runtime. */
public final class ewt {
    public final evf defaultInstance;
    public final String info;
    public final Object[] objects;

    public ewt(evf defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
