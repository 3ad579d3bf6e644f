/*
 * Concrete spot-landing event, so all of its scoring and display comes from SpotLanding.
 */
package org.obbelix.event;

public class StreamerSpotLanding extends SpotLanding {
}
