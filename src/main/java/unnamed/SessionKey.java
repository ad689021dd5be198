/*
 * Builds a value key from two lists, a UUID and a timestamp; the shown constructor always sets the
 * timestamp to -1. equals and hashCode use all four parts, and toString shows only the first list,
 * joined with " -> ".
 */
package unnamed;

import android.text.TextUtils;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.UUID;

public final class SessionKey {
    public final ImmutableList first;
    public final ImmutableList second;
    public final UUID requestId;
    public final long timestamp;

    public SessionKey(ImmutableList first, ImmutableList second, UUID uuid) {
        this.first = first;
        this.second = second;
        this.requestId = uuid;
        this.timestamp = -1;
    }

    @Override
    public final boolean equals(Object obj) {
        // Objects.equal lets either list be null, but requestId is compared with equals and so
        // must be non-null.
        return obj == this || ((obj instanceof SessionKey) && Objects.equal(this.first, ((SessionKey) obj).first) && Objects.equal(this.second, ((SessionKey) obj).second) && this.requestId.equals(((SessionKey) obj).requestId) && this.timestamp == ((SessionKey) obj).timestamp);
    }

    @Override
    public final String toString() {
        return TextUtils.join(" -> ", this.first);
    }

    @Override
    public final int hashCode() {
        // The parts are mixed with the multiplier 1000003, and the folded 64-bit timestamp is
        // XORed in. first.hashCode is called directly, so hashing needs first and second to be
        // non-null even where equals tolerates null. Equal keys share all four parts and so hash
        // alike.
        return (int) (this.timestamp ^ (this.timestamp >>> 32)) ^ ((((((this.first.hashCode() ^ 1000003) * 1000003) ^ this.second.hashCode()) * 1000003) ^ this.requestId.hashCode()) * 1000003);
    }

    public SessionKey() {
        throw null;
    }

}
