package org.obbelix.event;

/**
 * Static results for Classic Model event.
 */
public class ClassicModelStatic extends SportScaleStatic {

};
