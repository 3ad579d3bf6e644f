/*
 * Behaves exactly like Duration; newFlight returns it for event 11.
 */
package org.obbelix.event;

public class HelicopterDuration extends Duration {
}
