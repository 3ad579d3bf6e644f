/*
 * Behaves exactly like Altitude; newFlight returns it for event 48.
 */
package org.obbelix.event;

public class HPRAltitude extends Altitude {
}
