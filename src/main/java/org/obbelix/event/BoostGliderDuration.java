package org.obbelix.event;

/**
 * Flight in BoostGlider event where score is duration.
 */
public class BoostGliderDuration extends Duration {

};
