package org.obbelix.event;

/**
 * Static results for Concept Sport Scale event.
 */
public class ConceptSportScaleStatic extends SportScaleStatic {

}
