/*
 * Inherits all of its behaviour from Payload without overriding anything.
 */
package org.obbelix.event;

public class S2 extends Payload {}
