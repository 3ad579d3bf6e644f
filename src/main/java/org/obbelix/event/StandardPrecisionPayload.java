/*
 * Precision payload with fixed targets of 150 altitude and 40 duration.
 */
package org.obbelix.event;

public class StandardPrecisionPayload extends PrecisionPayload {
    @Override
    int getTargetAltitude() {
        return 150;
    }

    @Override
    int getTargetDuration() {
        return 40;
    }
}
