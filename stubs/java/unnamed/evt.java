package unnamed;

import java.io.IOException;

/** Stand-in for protobuf-lite's InvalidProtocolBufferException. */
public class evt extends IOException {
    public evt(String message) {
        super(message);
    }
}
