/*
 * Gives SportScale a separate type with no added or changed behaviour.
 */
package org.obbelix.event;

public class PeanutSportScale extends SportScale
{
}
