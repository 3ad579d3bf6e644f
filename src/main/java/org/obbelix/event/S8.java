/*
 * Adds nothing to Duration; S8EP builds its scoring on this class.
 */
package org.obbelix.event;

public class S8 extends Duration {}
