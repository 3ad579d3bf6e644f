/*
 * Gives a precision payload event a target altitude of 300 and a target duration of 60.
 */
package org.obbelix.event;

public class FragilePrecisionPayload extends PrecisionPayload {
    int getTargetAltitude() { return 300; }
    int getTargetDuration() { return 60; }
}
