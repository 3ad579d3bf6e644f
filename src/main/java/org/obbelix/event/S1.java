/*
 * Inherits all of its behaviour from Altitude without overriding anything.
 */
package org.obbelix.event;

public class S1 extends Altitude {}
