/*
 * Gives SpotLanding a separate type with no added or changed behaviour.
 */
package org.obbelix.event;

public class OpenSpotLanding extends SpotLanding
{
}
