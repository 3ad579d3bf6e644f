/*
 * Behaves exactly like SportScale; newFlight returns it for event 25.
 */
package org.obbelix.event;

public class GiantSportScale extends SportScale {
}
