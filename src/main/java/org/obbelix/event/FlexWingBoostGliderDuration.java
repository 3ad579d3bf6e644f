package org.obbelix.event;

/**
 * Duration event for flex wing boost gliders.
 */
public class FlexWingBoostGliderDuration extends Duration {
}
