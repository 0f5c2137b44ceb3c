/*
 * A value key that pairs a DetectorConfig with an Integer index, both read from a DispatchHolder.
 * equals and hashCode vary only with these two fields.
 */
package app.ui;

import app.common.ObjectUtils;
import app.util.DispatchHolder;

import java.util.Arrays;

public final class DetectorKey {
    public final DetectorConfig config;
    public final Integer index;

    public DetectorKey(DispatchHolder dispatchHolder) {
        // The casts throw ClassCastException if primary is not a DetectorConfig or secondary is
        // not an Integer. Null values pass through unchanged.
        DetectorConfig detectorConfig = (DetectorConfig) dispatchHolder.primary;
        Integer num = (Integer) dispatchHolder.secondary;
        this.config = detectorConfig;
        this.index = num;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DetectorKey)) {
            return false;
        }
        DetectorKey detectorKey = (DetectorKey) obj;
        if (ObjectUtils.equal(this.config, detectorKey.config) && ObjectUtils.equal(this.index, detectorKey.index) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Integer num = this.index;
        // Arrays.hashCode counts each null slot as 0, so the hash changes only with config and
        // index, in that order.
        return Arrays.hashCode(new Object[]{this.config, num, null, null});
    }

}
