/*
 * Behaves exactly like PredictedAltitude; newFlight returns it for event 49.
 */
package org.obbelix.event;

public class HPRPredictedAltitude extends PredictedAltitude {
}
