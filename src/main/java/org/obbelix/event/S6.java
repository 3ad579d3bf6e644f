/*
 * Inherits all of its behaviour from Duration without overriding anything.
 */
package org.obbelix.event;

public class S6 extends Duration {}
