package org.obbelix.event;

/**
 * Flight in Concept Sport Scale event.
 */
public class ConceptSportScale extends SportScale {

};
