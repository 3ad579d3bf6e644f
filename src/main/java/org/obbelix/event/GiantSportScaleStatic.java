/*
 * Behaves exactly like SportScaleStatic; newStaticFlight returns it for event 25.
 */
package org.obbelix.event;

public class GiantSportScaleStatic extends SportScaleStatic {

}
