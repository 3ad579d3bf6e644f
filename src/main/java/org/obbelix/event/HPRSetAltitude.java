/*
 * Behaves exactly like SetAltitude; newFlight returns it for event 50.
 */
package org.obbelix.event;

public class HPRSetAltitude extends SetAltitude {
}
