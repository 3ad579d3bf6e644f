/*
 * Duration event with no overrides, so all of its behaviour comes from Duration.
 */
package org.obbelix.event;

public class StreamerDuration extends Duration {
}
