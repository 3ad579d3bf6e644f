/*
 * Inherits all of its behaviour from Duration without overriding anything.
 */
package org.obbelix.event;

public class S9 extends Duration {}
