/*
 * Stores one altitude-event flight's sighting data and turns it into a scored altitude. When the
 * event has no baseline, a single altimeter reading is corrected for temperature. Otherwise
 * calculateAltitude pairs the azimuth and elevation readings of the tracking scopes and runs each
 * pair through calculateOneAltitude, using the midpoint or geodesic equation the contest selects;
 * it then averages the pairings whose closure is under the contest limit. calculateScore runs
 * calculateAltitude first, because the score, the flight comment and the lost and no-close flags
 * that toString reads all come from it. The same arrays feed archive serialization, JSON, raw-text
 * and XML export, and the flight dialog, which fills, reads and shows fields according to the
 * event's tracking setup.
 */
package org.obbelix.event;

import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONObject;
import org.obbelix.contestmanager.App;
import org.obbelix.contestmanager.Contest;
import org.obbelix.contestmanager.FlightDialogItems;
import org.obbelix.util.Archive;
import org.obbelix.util.NumberRangeException;
import org.obbelix.util.NumberUtils;

/**
 * Holds the altitude and user input information for a
 * single rocket flight in the altitude event.
 * 
 */
public class Altitude extends Flight {

  /**
   * Azimuth readings in degrees, one per scope, indexed like elevation; they are converted to
   * radians only inside calculateOneAltitude.
   */
  private float[] azimuth = new float[TrackingInfo.MAX_SCOPES];
  /**
   * Elevation readings in degrees per scope; the dialog accepts values from -10 to 90.
   */
  private float[] elevation = new float[TrackingInfo.MAX_SCOPES];
  /**
   * Air temperature in degrees Celsius, used only to correct an altimeter reading; 15 is used when
   * none is entered or the archive predates stored temperatures.
   */
  private float temperature;

  /**
   * One altitude and closure per station or scope pairing, up to twelve for three redundant
   * stations. Closure 100 means the pairing gave no result.
   */
  private float[] altitude = new float[TrackingInfo.MAX_ALTITUDES];
  private float[] closure = new float[TrackingInfo.MAX_ALTITUDES];
  /**
   * Final altitude in whole meters: the corrected altimeter reading, the rounded mean of the
   * accepted pairings, or 0 when nothing counts; calculateScore copies it into score.
   */
  protected int avgAltitude;

  /**
   * Set when at least one pairing produced a result but none met the closure limit; toString marks
   * a NO_RETURN flight with (NC).
   */
  private boolean isNoClose = false;
  /**
   * Set when no pairing produced any result, or when the altimeter has no reading; toString marks
   * a NO_RETURN flight with (TL).
   */
  private boolean isTrackLost = false;

  /**
   * Computes avgAltitude and the altitude and closure slots, sets the two flags and, for a flight
   * that is not disqualified, sets the flight comment. Both flags are cleared first so that a
   * rerun after editing the inputs does not keep stale state.
   */
  void calculateAltitude() {
    isNoClose = false;
    isTrackLost = false;
    // Any disqualification other than NO_RETURN zeroes the altitude and returns at once, leaving
    // the altitude and closure slots as they were.
    if (disqualified && getComment().get() != Comment.NO_RETURN) {
      avgAltitude = 0;
      return;
    }
    // A zero event baseline means altimeter mode: altitude[0] holds the raw altimeter reading
    // rather than a computed pairing.
    if (getEventInfo().getBaseline() == 0.0f) {
      // Example: a 300 m reading at 25 °C gives 298.15 / 288.15 * 300 ≈ 310.4, stored as 310; at
      // 15 °C the factor is exactly 1.
      if (getAltitude(0) != MISSING_NUMBER) {
        // Correct the altimeter reading by the ratio of actual to
        //   standard temperature (in degrees Kelvin).
        avgAltitude = (int)Math.round((273.15+getTemperature())/288.15*getAltitude(0));
        // Closure 0 marks the reading as a full result, so the dialog's closure label shows 0.0%.
        closure[0] = 0.0f;
        // The comment is changed only for a flight that is not disqualified, so a NO_RETURN
        // comment survives.
        if (!isDisqualified()) {
          getComment().set(Comment.OFFICIAL_FLIGHT);
        }
      }
      else {
        avgAltitude = 0;
        // Closure 100 is the same no-result marker that the tracking path uses.
        closure[0] = 100.0f;
        if (!isDisqualified()) {
          getComment().set(Comment.NO_DATA);
        }
        isTrackLost = true;
      }
      return;
    }
    // The remaining path triangulates: each results slot receives one pairing of stations or
    // scopes, and the slots are then copied into the altitude and closure arrays.
    TrackingInfo trackingInfo = getEventInfo().getTrackingInfo();
    // Twelve slots cover every pairing: the four cross-combinations of a redundant two-station
    // setup, the three pairs of three stations, their twelve cross-combinations when redundant, or
    // the six pairs of four. Any other station count leaves all slots null, which reads as a lost
    // track.
    AltitudeResult[] results = new AltitudeResult[TrackingInfo.MAX_ALTITUDES];
    switch (trackingInfo.getNumStations()) {
    case 2:
      // In redundant two-station mode, scopes 0 and 1 pair with scopes 2 and 3. All four slots use
      // the one baseline between the stations, and the azimuths are passed in without the
      // reference-azimuth adjustment that the three- and four-station setups apply.
      if (trackingInfo.getRedundant()) {
        // 2 station redundant setup, calculate based
        //   on cross-combinations of stations
        results[0] = calculateOneAltitude(getAzimuth(0), getElevation(0),
                                          getAzimuth(2), getElevation(2),
                                          trackingInfo.getBaseline(0, 1));
        results[1] = calculateOneAltitude(getAzimuth(0), getElevation(0),
                                          getAzimuth(3), getElevation(3),
                                          trackingInfo.getBaseline(0, 1));
        results[2] = calculateOneAltitude(getAzimuth(1), getElevation(1),
                                          getAzimuth(2), getElevation(2),
                                          trackingInfo.getBaseline(0, 1));
        results[3] = calculateOneAltitude(getAzimuth(1), getElevation(1),
                                          getAzimuth(3), getElevation(3),
                                          trackingInfo.getBaseline(0, 1));
      }
      else {
        // 2 station standard setup
        results[0] = calculateOneAltitude(getAzimuth(0), getElevation(0),
                                          getAzimuth(1), getElevation(1),
                                          trackingInfo.getBaseline(0, 1));
      }
      break;
    case 3:
      if (trackingInfo.getRedundant()) {
        // 3 station redundant setup: scopes 2s and 2s+1 belong to station s. For each station
        //   pair, in the order 0-1, 1-2, 2-0 used below, four slots hold the cross-combinations
        //   of its scopes in the order of the 2 station redundant setup.
        for (int pair = 0; pair < 3; ++pair) {
          int s1 = pair;
          int s2 = (pair + 1) % 3;
          for (int k = 0; k < 4; ++k) {
            // Example: pair 1 gives s1 = 1 and s2 = 2; k from 0 to 3 gives scope1 2, 2, 3, 3 and
            // scope2 4, 5, 4, 5, filling slots 4 to 7. Pair 2 wraps s2 back to 0 and fills slots 8
            // to 11.
            int scope1 = 2 * s1 + k / 2;
            int scope2 = 2 * s2 + k % 2;
            // the second azimuth is oriented as in the plain three-station setup below
            float azimuth2 = trackingInfo.isClockwise(s1) == trackingInfo.isClockwise(s2)
                ? trackingInfo.getAzimuth(s2, s1) - getAzimuth(scope2)
                : getAzimuth(scope2) - trackingInfo.getAzimuth(s2, s1);
            // The first scope's azimuth is always taken relative to trackingInfo.getAzimuth(s1,
            // s2). Only the second one flips sign, depending on whether the two stations'
            // isClockwise settings match.
            results[4 * pair + k] = calculateOneAltitude(getAzimuth(scope1) - trackingInfo.getAzimuth(s1, s2),
                                                         getElevation(scope1),
                                                         azimuth2,
                                                         getElevation(scope2),
                                                         trackingInfo.getBaseline(s1, s2));
          }
        }
        break;
      }
      // orient the azimuths so that they track in either the clockwise or
      // counter-clockwise direction
      if (trackingInfo.isClockwise(0) == trackingInfo.isClockwise(1))
        results[0] = calculateOneAltitude(getAzimuth(0) - trackingInfo.getAzimuth(0, 1),
                                          getElevation(0),
                                          trackingInfo.getAzimuth(1, 0) - getAzimuth(1),
                                          getElevation(1), 
                                          trackingInfo.getBaseline(0, 1));
      else
        results[0] = calculateOneAltitude(getAzimuth(0) - trackingInfo.getAzimuth(0, 1),
                                          getElevation(0),
                                          getAzimuth(1) - trackingInfo.getAzimuth(1, 0),
                                          getElevation(1), 
                                          trackingInfo.getBaseline(0, 1));
      if (trackingInfo.isClockwise(1) == trackingInfo.isClockwise(2))
        results[1] = calculateOneAltitude(getAzimuth(1) - trackingInfo.getAzimuth(1, 2),
                                          getElevation(1),
                                          trackingInfo.getAzimuth(2, 1) - getAzimuth(2),
                                          getElevation(2), 
                                          trackingInfo.getBaseline(1, 2));
      else
        results[1] = calculateOneAltitude(getAzimuth(1) - trackingInfo.getAzimuth(1, 2),
                                          getElevation(1),
                                          getAzimuth(2) - trackingInfo.getAzimuth(2, 1),
                                          getElevation(2), 
                                          trackingInfo.getBaseline(1, 2));
      // The third pairing starts from station 2 and uses baseline (2, 0), closing the triangle
      // 0-1, 1-2, 2-0.
      if (trackingInfo.isClockwise(0) == trackingInfo.isClockwise(2))
        results[2] = calculateOneAltitude(getAzimuth(2) - trackingInfo.getAzimuth(2, 0),
                                          getElevation(2),
                                          trackingInfo.getAzimuth(0, 2) - getAzimuth(0),
                                          getElevation(0), 
                                          trackingInfo.getBaseline(2, 0));
      else
        results[2] = calculateOneAltitude(getAzimuth(2) - trackingInfo.getAzimuth(2, 0),
                                          getElevation(2),
                                          getAzimuth(0) - trackingInfo.getAzimuth(0, 2),
                                          getElevation(0), 
                                          trackingInfo.getBaseline(2, 0));
      break;
    // Four stations give six pairings: the sides 0-1, 1-2, 2-3 and 3-0 in slots 0 to 3, and the
    // diagonals 0-2 and 1-3 in slots 4 and 5.
    case 4:
      // orient the azimuths so that they track in either the clockwise or
      // counter-clockwise direction
      if (trackingInfo.isClockwise(0) == trackingInfo.isClockwise(1))
        results[0] = calculateOneAltitude(getAzimuth(0) - trackingInfo.getAzimuth(0, 1),
                                          getElevation(0),
                                          trackingInfo.getAzimuth(1, 0) - getAzimuth(1),
                                          getElevation(1), 
                                          trackingInfo.getBaseline(0, 1));
      else
        results[0] = calculateOneAltitude(getAzimuth(0) - trackingInfo.getAzimuth(0, 1),
                                          getElevation(0),
                                          getAzimuth(1) - trackingInfo.getAzimuth(1, 0),
                                          getElevation(1),
                                          trackingInfo.getBaseline(0, 1));
      if (trackingInfo.isClockwise(1) == trackingInfo.isClockwise(2))
        results[1] = calculateOneAltitude(getAzimuth(1) - trackingInfo.getAzimuth(1, 2),
                                          getElevation(1),
                                          trackingInfo.getAzimuth(2, 1) - getAzimuth(2),
                                          getElevation(2),
                                          trackingInfo.getBaseline(1, 2));
      else
        results[1] = calculateOneAltitude(getAzimuth(1) - trackingInfo.getAzimuth(1, 2),
                                          getElevation(1),
                                          getAzimuth(2) - trackingInfo.getAzimuth(2, 1),
                                          getElevation(2),
                                          trackingInfo.getBaseline(1, 2));
      if (trackingInfo.isClockwise(2) == trackingInfo.isClockwise(3))
        results[2] = calculateOneAltitude(getAzimuth(2) - trackingInfo.getAzimuth(2, 3),
                                          getElevation(2),
                                          trackingInfo.getAzimuth(3, 2) - getAzimuth(3),
                                          getElevation(3), 
                                          trackingInfo.getBaseline(2, 3));
      else
        results[2] = calculateOneAltitude(getAzimuth(2) - trackingInfo.getAzimuth(2, 3),
                                          getElevation(2),
                                          getAzimuth(3) - trackingInfo.getAzimuth(3, 2),
                                          getElevation(3),
                                          trackingInfo.getBaseline(2, 3));
      if (trackingInfo.isClockwise(3) == trackingInfo.isClockwise(0))
        results[3] = calculateOneAltitude(getAzimuth(3) - trackingInfo.getAzimuth(3, 0),
                                          getElevation(3),
                                          trackingInfo.getAzimuth(0,  3) - getAzimuth(0),
                                          getElevation(0),
                                          trackingInfo.getBaseline(3, 0));
      else
        results[3] = calculateOneAltitude(getAzimuth(3) - trackingInfo.getAzimuth(3, 0),
                                          getElevation(3),
                                          getAzimuth(0) - trackingInfo.getAzimuth(0, 3),
                                          getElevation(0), 
                                          trackingInfo.getBaseline(3, 0));
      // Both diagonal pairings start from the lower-numbered station, whereas slot 3 starts from
      // station 3.
      if (trackingInfo.isClockwise(2) == trackingInfo.isClockwise(0))
        results[4] = calculateOneAltitude(getAzimuth(0) - trackingInfo.getAzimuth(0, 2),
                                          getElevation(0),
                                          trackingInfo.getAzimuth(2, 0) - getAzimuth(2),
                                          getElevation(2), 
                                          trackingInfo.getBaseline(0, 2));
      else
        results[4] = calculateOneAltitude(getAzimuth(0) - trackingInfo.getAzimuth(0, 2),
                                          getElevation(0),
                                          getAzimuth(2) - trackingInfo.getAzimuth(2, 0),
                                          getElevation(2), 
                                          trackingInfo.getBaseline(0, 2));
      if (trackingInfo.isClockwise(1) == trackingInfo.isClockwise(3))
        results[5] = calculateOneAltitude(getAzimuth(1) - trackingInfo.getAzimuth(1, 3),
                                          getElevation(1),
                                          trackingInfo.getAzimuth(3, 1) - getAzimuth(3),
                                          getElevation(3), 
                                          trackingInfo.getBaseline(1, 3));
      else
        results[5] = calculateOneAltitude(getAzimuth(1) - trackingInfo.getAzimuth(1, 3),
                                          getElevation(1),
                                          getAzimuth(3) - trackingInfo.getAzimuth(3, 1),
                                          getElevation(3), 
                                          trackingInfo.getBaseline(1, 3));
      break;
    }
    // Check results for close points
    for (int i=0; i < results.length; ++i) {
      // Every slot is rewritten. Pairings the current setup does not use therefore read as
      // altitude 0 with closure 100 rather than keeping values from an earlier calculation.
      if (results[i] != null) {
        altitude[i] = results[i].getAltitude();
        closure[i] = results[i].getClosure();
      }
      else {
        altitude[i] = 0.0f;
        closure[i] = 100.0f;
      }
    }
    int numTracks = 0;
    float avg = 0.0f;
    // Only pairings with closure strictly below the contest's maximum percentage are summed.
    // Example: with a limit of 10 and closures 2.0, 15.0 and 100 in the first three slots, only
    // slot 0 is averaged.
    int maxClosure = App.getContest().getMaxClosurePct();
    for (int i=0; i < results.length; ++i) {
      if (closure[i] < maxClosure) {
        avg += altitude[i];
        ++numTracks;
      }
    }
    // See if any stations are tracking
    isTrackLost = true;
    // The track counts as lost only if all slots are exactly 100, that is, no pairing produced
    // a result. Some result with none within the limit sets isNoClose instead.
    for (int i=0; i < results.length; ++i) {
      isTrackLost &= closure[i] == 100.0f;
    }
    if (!isTrackLost && numTracks == 0)
      isNoClose = true;
    if (isDisqualified()) {
      // A disqualified flight keeps its altitude only for comment 22
      //   with at least one closed track.
      if (getComment().get() == Comment.NO_RETURN &&
          numTracks > 0) {
        // Math.round on a float returns an int; for example, altitudes 412.4 and 415.0 average
        // 413.7 and round to 414.
        avgAltitude = Math.round(avg/numTracks);
      }
      else {
        avgAltitude = 0;
      }
    }
    else {
      // Comment 19 marks a lost track and 20 no closure, both with altitude 0; a closed track
      // clears either.
      avgAltitude = 0;
      if (isTrackLost)
        getComment().set(Comment.TRACK_LOST);
      else if (isNoClose)
        getComment().set(Comment.TRACK_NOT_CLOSED);
      else {
        // numTracks is at least 1 here: isNoClose is set exactly when some result exists but
        // numTracks is 0, and both of those cases were handled above.
        avgAltitude = Math.round(avg/numTracks);
        // Only the two comments this method sets itself are reset to OFFICIAL_FLIGHT; any other
        // comment already on the flight is kept.
        if (getComment().get() == Comment.TRACK_LOST || getComment().get() == Comment.TRACK_NOT_CLOSED)
          getComment().set(Comment.OFFICIAL_FLIGHT);
      }
    }
  }

  /**
   * Returns a default AltitudeResult without any trigonometry when any of the four angles is
   * MISSING_NUMBER or the baseline is zero. Otherwise it converts degrees to radians and
   * dispatches on the contest's altitude method: VERTICAL_MIDPOINT selects the midpoint equation
   * and any other value the geodesic one.
   */
  AltitudeResult calculateOneAltitude(float az1, float el1, float az2, float el2, float baseline) {
    if (az1 != MISSING_NUMBER && el1 != MISSING_NUMBER &&
        az2 != MISSING_NUMBER && el2 != MISSING_NUMBER && baseline != 0.0f) {
      // degrees to radians
      az1 *= 0.017453292519943295;
      el1 *= 0.017453292519943295;
      az2 *= 0.017453292519943295;
      el2 *= 0.017453292519943295;
      if (App.getContest().getAltitudeMethod() == Constants.VERTICAL_MIDPOINT)
        return calculateMidpointAltitude(az1, el1, az2, el2, baseline);
      else
        return calculateGeodesicAltitude(az1, el1, az2, el2, baseline);
    }
    else {
      return new AltitudeResult();
    }
  }

  /**
   * Implements the midpoint trigonometric altitude equation.  Altitude is measured
   *  as the average of the altitudes calculated from each camera.
   *
   * @param az1 - Azimuth (radians) from camera 1
   * @param el1 - Elevation (radians) from camera 1
   * @param az2 - Azimuth (radians) from camera 2
   * @param el2 - Elevation (radians) from camera 2
   * @param baseline - Length of Baseline (m)
   * @return AltitudeResult class containing the altitude and Closure
   */
  AltitudeResult calculateMidpointAltitude(float az1, float el1, float az2, float el2,
                                           float baseline) {
    // With the baseline and the two azimuths as base angles, the third angle is pi - az1 - az2,
    // whose sine equals sin(az1 + az2). By the law of sines, baseline * sin(az2) / sin(az1 + az2)
    // is the ground distance from camera 1, and tan(el1) turns it into a height. Example: baseline
    // 300 m, both azimuths 60° and both elevations 45° give 300 m from each camera.
    AltitudeResult result = new AltitudeResult();
    // Alt 1
    float alt1 = baseline * (float) Math.sin(az2) * (float) Math.tan(el1) /
                 (float) Math.sin(az1 + az2);
    // Alt 2
    float alt2 = baseline * (float) Math.sin(az1) * (float) Math.tan(el2) /
                 (float) Math.sin(az1 + az2);
    result.setAltitude((alt1 + alt2) / 2);
    // Closure is half the gap between the two heights as a percentage of their mean: 510 and 490
    // give 20 / (2 * 500) * 100 = 2%. A zero mean gets closure 100, so it counts as no result
    // instead of dividing by zero.
    if (result.getAltitude() != 0)
      result.setClosure(Math.abs((alt1 - alt2) / (2 * result.getAltitude())) * 100);
    else
      result.setClosure(100);
    return result;

  }

  /**
   * Implements the geodesic altitude equation.
   *
   * @param az1 - Azimuth (radians) from camera 1
   * @param el1 - Elevation (radians) from camera 1
   * @param az2 - Azimuth (radians) from camera 2
   * @param el2 - Elevation (radians) from camera 2
   * @param baseline - Length of Baseline (m)
   * @return AltitudeResult class containing the altitude and Closure
   */
  AltitudeResult calculateGeodesicAltitude(float az1, float el1, float az2, float el2,
                                           float baseline) {
    AltitudeResult result = new AltitudeResult();

    // Taking each azimuth from the baseline toward the same side, aux1 is the dot product of the
    // two unit sight vectors, with cos(az1 + az2) expanded by the angle-sum identity. It is
    // therefore the cosine of the angle between the sight lines, and 1 - aux1 * aux1 is that
    // angle's squared sine.
    float aux1 = (float) (Math.sin(el1) * Math.sin(el2) - Math.cos(el1) * Math.cos(el2) *
                 (Math.cos(az1) * Math.cos(az2) - Math.sin(az1) * Math.sin(az2)));
    // d1: Geodesic Distance from Camera 1
    float d1 = (float) (baseline * (Math.cos(el1) * Math.cos(az1) + aux1 * Math.cos(el2) * Math.cos(az2)) /
                        (1 - aux1 * aux1));
    // d2: Geodesic Distance from Camera 2
    float d2 = baseline * (float) ((Math.cos(el2) * Math.cos(az2) + aux1 * Math.cos(el1) * Math.cos(az1)) /
                        (1 - aux1 * aux1));
    // d1 and d2 are the distances along each sight line to where the two lines come closest. The
    // altitude blends the heights h1 = d1 sin el1 and h2 = d2 sin el2 as (d2 * h1 + d1 * h2) / (d1
    // + d2), so the height seen by the nearer camera weighs more.
    result.setAltitude(d1 * d2 * (float) (Math.sin(el1) + Math.sin(el2)) /
                         (d1 + d2));
    // Closure is the shortest distance between the two sight lines, expressed as a percentage of
    // the altitude. That distance is the baseline times the baseline-direction component of their
    // cross product, divided by the cross product's length sqrt(1 - aux1²). A zero altitude gets
    // 100, as in the midpoint method.
    if (result.getAltitude() != 0)
      result.setClosure(baseline * 100 * (float) Math.abs((Math.cos(el2) * Math.sin(el1) * Math.sin(az2) -
                                (Math.cos(el1) * Math.sin(el2) * Math.sin(az1))) /
                              (result.getAltitude() * Math.sqrt(1 - aux1 * aux1))));
    else
      result.setClosure(100);
    return result;
  }

  /**
   * Takes the score and adjusts the text to give an altitude in meters,
   * instead of a score.
   * @return Altitude or string describing disqualification
   */
  @Override
  public String toString() {
    // An official flight shows its score. A NO_RETURN flight shows the comment text followed by
    // (NC), (TL) or the averaged altitude in meters, using the flags from the last
    // calculateAltitude. Any other comment shows its text alone.
    String result = null;
    if (getComment().get() == Comment.OFFICIAL_FLIGHT)
      result = Integer.toString(score);
    else {
      if (getComment().get() == Comment.NO_RETURN) {
        result = getComment().toString();
        if (isNoClose)
          result += " (NC)";
        else {
          if (isTrackLost)
            result += " (TL)";
          else
            result = getComment().toString() + " (" +
                Integer.toString(avgAltitude) + " m)";
        }
      }
      else
        result = getComment().toString();
    }
    return result;
  }

  /**
   * Get the Closure string as a percentage;
   * e.g. 12.1 => "12.1%"
   * @param number - index number of the altitude
   * @return closure as a string formatted to 1 decimal place
   *         appended with a percentage symbol
   */
  public String getClosure(int number) {
    // Example: closure 12.34 becomes 123.4, rounds to 123 and divides back to 12.3, giving
    // "12.3%". The index must be below MAX_ALTITUDES.
    String result = Float.toString((float)(Math.round(closure[number]*10))/10);
    result += "%";
    return result;
  }

  @Override
  public void calculateScore(int flightNumber) {
    // calculateAltitude runs first so that the comment tested next and avgAltitude reflect the
    // current inputs.
    calculateAltitude();
    if (getComment().get() == Comment.TRACK_NOT_CLOSED) {
      score = 0;
    }
    else {
      score = avgAltitude;
    }
    // A disqualified flight scores 0 even when it is NO_RETURN and keeps a nonzero avgAltitude,
    // which toString still displays.
    if (disqualified)
      score = 0;
  }

  @Override
  public void serialize(Archive ar) throws IOException {

    // The base class fields go first. Each value is passed through the archive and the returned
    // value is stored back, so the order of these calls fixes the stored layout.
    super.serialize(ar);

    Contest contest = App.getContest();
    TrackingInfo trackingInfo = getEventInfo().getTrackingInfo();
    int numStations;
    // Archives older than VERSION_210 hold four azimuth and elevation pairs; newer ones hold one
    // pair per configured scope.
    if (contest.getVersion() < Contest.VERSION_210)
      numStations = 4;
    else
      numStations = trackingInfo.getNumScopes();
    for (int i = 0; i < numStations; ++i) {
      azimuth[i] = ar.serialize(azimuth[i]);
      elevation[i] = ar.serialize(elevation[i]);
    }
    // Below version 3 four azimuths and elevations are read; the entries in slots 2 and 3 then
    // move down to slots 1 and 2.
    if (contest.getVersion() < Contest.VERSION_210) {
      // older contest versions: shift station entries down
      azimuth[1] = azimuth[2];
      elevation[1] = elevation[2];
      azimuth[2] = azimuth[3];
      elevation[2] = elevation[3];
    }
    // numStations is reused as the count of altitude and closure slots. It becomes six for a
    // four-station setup and is then replaced by the setup's altitude count for archives strictly
    // newer than VERSION_210.
    if (trackingInfo.getNumStations() == 4)
      numStations = 6;
    // Temperature is stored only from VERSION_260 on; earlier archives get 15 °C, which leaves the
    // altimeter correction factor at 1.
    if (contest.getVersion() >= Contest.VERSION_260)
      temperature = ar.serialize(temperature);
    else
      temperature = 15.0f;
    if (contest.getVersion() > Contest.VERSION_210)
      numStations = trackingInfo.getNumAltitudes();
    for (int i = 0; i < numStations; ++i)
      altitude[i] = ar.serialize(altitude[i]);
    for (int i = 0; i < numStations; ++i)
      closure[i] = ar.serialize(closure[i]);
    // The stored average is taken as it is and not recomputed here.
    avgAltitude = ar.serialize(avgAltitude);
  }

  @Override
  public JSONObject toJson() {
    // rawAltitude is written only when slot 0 is not MISSING_NUMBER; in altimeter mode that slot
    // holds the uncorrected reading, while "altitude" carries the final figure.
    JSONObject json = super.toJson();
    if (altitude[0] != MISSING_NUMBER)
      json.put("rawAltitude", altitude[0]);
    json.put("temperature", temperature);
    json.put("altitude", avgAltitude);
    return json;
  }

  @Override
  public void exportRawText(PrintWriter outStream) throws IOException {
    super.exportRawText(outStream);
    TrackingInfo trackingInfo = getEventInfo().getTrackingInfo();
    // Writes tab-separated fields: an azimuth and elevation for each scope, then an altitude and
    // closure per slot, then avgAltitude, each followed by a tab.
    int numPoints = trackingInfo.getNumScopes();
    for (int i = 0; i < numPoints; ++i) {
      outStream.print(azimuth[i]);
      outStream.print('\t');
      outStream.print(elevation[i]);
      outStream.print('\t');
    }
    // Four scopes produce six pairings of altitude and closure, three redundant stations twelve.
    if (numPoints == 4)
      numPoints = 6;
    // The slot count is the larger of the scope-based count and the setup's altitude count, so the
    // row holds at least getNumAltitudes() altitude and closure pairs.
    numPoints = Math.max(numPoints, trackingInfo.getNumAltitudes());
    for (int i = 0; i < numPoints; ++i) {
      outStream.print(altitude[i]);
      outStream.print('\t');
      outStream.print(closure[i]);
      outStream.print('\t');
    }
    outStream.print(avgAltitude);
    outStream.print('\t');
  }

  @Override
  public void exportXml(PrintWriter outStream) throws IOException {
    // Fixed indentation that prefixes every element written here.
    String spc = "              ";

    super.exportXml(outStream);
    TrackingInfo trackingInfo = getEventInfo().getTrackingInfo();
    int numPoints = trackingInfo.getNumScopes();
    // With no baseline between stations 0 and 1, the loops below write nothing, leaving only
    // avgAltitude, which in altimeter mode is the corrected reading.
    if (trackingInfo.getBaseline(0, 1) == 0.0f)
      numPoints = 0;
    // Element names carry a one-based index, so scope 0 becomes <azimuth1>. Missing readings are
    // left out, while every altitude and closure slot in range is written.
    for (int i = 0; i < numPoints; ++i) {
      if (azimuth[i] != MISSING_NUMBER)
        outStream.println(spc + "<azimuth" + (i+1) + ">" + azimuth[i] + "</azimuth" + (i+1) + ">");
      if (elevation[i] != MISSING_NUMBER)
        outStream.println(spc + "<elevation" + (i+1) + ">" + elevation[i] + "</elevation" + (i+1) + ">");
    }
    // A count of zero from the altimeter case stays zero, so no altitude or closure elements are
    // written.
    if (numPoints == 4)
      numPoints = 6;
    else if (numPoints > 0)
      numPoints = Math.max(numPoints, trackingInfo.getNumAltitudes());
    for (int i = 0; i < numPoints; ++i) {
      outStream.println(spc + "<altitude" + (i+1) + ">" + altitude[i] + "</altitude" + (i+1) + ">");
      outStream.println(spc + "<closure" + (i+1) + ">" + closure[i] + "</closure" + (i+1) + ">");
    }
    outStream.println(spc + "<avgAltitude>" + avgAltitude + "</avgAltitude>");
  }

  @Override
  public void showFlightDialogItems(FlightDialogItems items, int division, EventInfo event, boolean show) {
    super.showFlightDialogItems(items, division, event, show);
    // With an event and show true, only the fields of the event's mode are made visible. Otherwise
    // every field of both modes is set to show, which with false hides them all.
    if (event != null && show) {
      // No baseline: altimeter entry only
      if (event.getBaseline() == 0.0f) {
        items.getAltimeterLabel().setVisible(show);
        items.getAltimeterText().setVisible(show);
        items.getAltimeterLabelLabel().setVisible(show);
        items.getAltimeterFeetText().setVisible(show);
        items.getAltimeterFeetLabelLabel().setVisible(show);
        items.getTemperatureLabel().setVisible(show);
        items.getTemperatureText().setVisible(show);
        items.getTemperatureLabelLabel().setVisible(show);
        items.getCorrectedAltitudeLabelLabel().setVisible(show);
        items.getCorrectedAltitudeLabel().setVisible(show);
        items.getCorrectedAltitudeUnitLabel().setVisible(show);
        return;
      }
      items.getAzimuthLabel().setVisible(show);
      items.getElevationLabel().setVisible(show);
      items.getAltitudeLabel().setVisible(show);
      items.getClosureLabel().setVisible(show);
      TrackingInfo trackingInfo = event.getTrackingInfo();
      int numStations = trackingInfo.getNumStations();
      // Four stations get two extra altitude and closure rows, slots 4 and 5, for the diagonal
      // pairings that have no scope row of their own.
      if (numStations == 4) {
        for (int i = 4; i < 6; i++) {
          items.getAltitudeLabel(i).setVisible(show);
          items.getClosureLabel(i).setVisible(show);
        }
      }
      // A redundant two- or three-station setup has two scope rows per station.
      if (numStations < 4 && trackingInfo.getRedundant())
        numStations = trackingInfo.getNumScopes();
      // Each scope row shows a name, azimuth and elevation entries, and the altitude and closure
      // of the slot with the same index.
      for (int i = 0; i < numStations; i++) {
        items.getStationNameLabel(i).setVisible(show);
        items.getAzimuthText(i).setVisible(show);
        items.getElevationText(i).setVisible(show);
        items.getAltitudeLabel(i).setVisible(show);
        items.getClosureLabel(i).setVisible(show);
      }
      // Three redundant stations have more altitude rows than scope rows.
      for (int i = numStations; i < trackingInfo.getNumAltitudes(); i++) {
        items.getAltitudeLabel(i).setVisible(show);
        items.getClosureLabel(i).setVisible(show);
      }
      // With two rows, as for two plain stations, only slot 0 is computed, so slot 1's altitude
      // and closure, shown by the loop, are hidden again.
      if (numStations == 2) {
        items.getAltitudeLabel(1).setVisible(!show);
        items.getClosureLabel(1).setVisible(!show);
      }
      else if (trackingInfo.getNumStations() == 4) {
        for (int i = 4; i < 6; i++) {
          items.getAltitudeLabel(i).setVisible(show);
          items.getClosureLabel(i).setVisible(show);
        }
      }
      items.getAvgAltitudeLabelLabel().setVisible(show);
      items.getAvgAltitudeLabel().setVisible(show);
      items.getAvgAltitudeUnitLabel().setVisible(show);
    }
    else {
      for (int i = 0; i < TrackingInfo.MAX_SCOPES; i++) {
        items.getStationNameLabel(i).setVisible(show);
        items.getAzimuthText(i).setVisible(show);
        items.getElevationText(i).setVisible(show);
        items.getAltitudeLabel(i).setVisible(show);
        items.getClosureLabel(i).setVisible(show);
      }
      for (int i = TrackingInfo.MAX_SCOPES; i < TrackingInfo.MAX_ALTITUDES; i++) {
        items.getAltitudeLabel(i).setVisible(show);
        items.getClosureLabel(i).setVisible(show);
      }
      items.getAzimuthLabel().setVisible(show);
      items.getElevationLabel().setVisible(show);
      items.getAltitudeLabel().setVisible(show);
      items.getClosureLabel().setVisible(show);
      items.getAvgAltitudeLabelLabel().setVisible(show);
      items.getAvgAltitudeLabel().setVisible(show);
      items.getAvgAltitudeUnitLabel().setVisible(show);
      items.getAltimeterLabel().setVisible(show);
      items.getAltimeterText().setVisible(show);
      items.getAltimeterLabelLabel().setVisible(show);
      items.getAltimeterFeetText().setVisible(show);
      items.getAltimeterFeetLabelLabel().setVisible(show);
      items.getTemperatureLabel().setVisible(show);
      items.getTemperatureText().setVisible(show);
      items.getTemperatureLabelLabel().setVisible(show);
      items.getCorrectedAltitudeLabelLabel().setVisible(show);
      items.getCorrectedAltitudeLabel().setVisible(show);
      items.getCorrectedAltitudeUnitLabel().setVisible(show);
    }
  }

  @Override
  public void setFlightDialogItems(FlightDialogItems items, EventInfo eventInfo) {
    super.setFlightDialogItems(items, eventInfo);
    // In altimeter mode, isTempFlight blanks all four fields. Otherwise the stored reading appears
    // in meters and in feet, divided by 0.3048, together with the corrected altitude and the
    // temperature to one decimal.
    if (eventInfo.getBaseline() == 0.0f) {
      if (isTempFlight) {
        items.getAltimeterText().setText("");
        items.getTemperatureText().setText("");
        items.getAltimeterFeetText().setText("");
        items.getCorrectedAltitudeLabel().setText("");
      }
      else {
        if (getAltitude(0) != MISSING_NUMBER) {
          items.getAltimeterText().setText(Float.toString(getAltitude(0)));
          items.getAltimeterFeetText().setText(Float.toString(getAltitude(0) / 0.3048f));
          items.getCorrectedAltitudeLabel().setText(Integer.toString(getAvgAltitude()));
        }
        else {
          items.getAltimeterText().setText("");
          items.getAltimeterFeetText().setText("");
          items.getCorrectedAltitudeLabel().setText("");
        }
        NumberUtils.setFloatText(items.getTemperatureText(), getTemperature(), 1);
      }
      return;
    }
    TrackingInfo trackingInfo = eventInfo.getTrackingInfo();
    // Redundant setups label each scope with its station name and a 1 or 2; for example, scope 3
    // reads as station 1's name followed by " 2".
    if (trackingInfo.getRedundant()) {
      for (int i = 0; i < TrackingInfo.MAX_SCOPES; ++i) {
        items.getStationNameLabel(i).setText(trackingInfo.getName(i / 2) + " " + ((i % 2) + 1));
      }
    }
    else {
      for (int i = 0; i < TrackingInfo.MAX_SCOPES; ++i) {
        items.getStationNameLabel(i).setText(trackingInfo.getName(i));
      }
    }
    if (isTempFlight) {
      for (int i = 0; i < TrackingInfo.MAX_SCOPES; ++i) {
        items.getAzimuthText(i).setText("");
        items.getElevationText(i).setText("");
      }
      for (int i = 0; i < TrackingInfo.MAX_ALTITUDES; ++i) {
        items.getAltitudeLabel(i).setText("");
        items.getClosureLabel(i).setText("");
      }
      items.getAvgAltitudeLabel().setText("");
    }
    else {
      // Missing readings are shown as blank boxes rather than as the MISSING_NUMBER value.
      for (int i = 0; i < TrackingInfo.MAX_SCOPES; ++i) {
        if (getAzimuth(i) != MISSING_NUMBER)
          NumberUtils.setFloatText(items.getAzimuthText(i), getAzimuth(i), 1);
        else
          items.getAzimuthText(i).setText("");
        if (getElevation(i) != MISSING_NUMBER)
          NumberUtils.setFloatText(items.getElevationText(i), getElevation(i), 1);
        else
          items.getElevationText(i).setText("");
      }
      // Every altitude and closure slot is filled, including ones the setup does not use, which
      // calculateAltitude sets to 0 and 100.
      for (int i = 0; i < TrackingInfo.MAX_ALTITUDES; ++i) {
        NumberUtils.setFloatText(items.getAltitudeLabel(i), getAltitude(i), 1);
        items.getClosureLabel(i).setText(getClosure(i));
      }
      items.getAvgAltitudeLabel().setText(Integer.toString(avgAltitude));
    }
  }

  @Override
  public boolean getFlightDialogItems(FlightDialogItems items, EventInfo eventInfo)
      throws NumberFormatException, NumberRangeException {
    // Returns whether any entered value differs from what the flight held. The new values are
    // stored on the flight, but calculateAltitude is not run here.
    boolean isChanged = super.getFlightDialogItems(items, eventInfo);
    if (eventInfo.getBaseline() == 0.0f) {
      float alt = NumberUtils.getFloat(
          items.getAltimeterText(),
          true, 0.0f, 99999.0f, " Altitude");
      float altFeet = NumberUtils.getFloat(
          items.getAltimeterFeetText(),
          true, 0.0f, 99999.0f, " Altitude");
      // Either unit may be typed: a blank meter box is filled from the feet value (1000 ft gives
      // 304.8 m), and the reverse also works. When both boxes are filled, the meter value is kept
      // and the feet value is ignored.
      if (alt == MISSING_NUMBER && altFeet != MISSING_NUMBER) {
        alt = altFeet * 0.3048f;
        items.getAltimeterText().setText(Float.toString(alt));
      }
      else if (altFeet == MISSING_NUMBER && alt != MISSING_NUMBER) {
        altFeet = alt / 0.3048f;
        items.getAltimeterFeetText().setText(Float.toString(altFeet));
      }

      isChanged |= alt != getAltitude(0);
      float temp = NumberUtils.getFloat(
          items.getTemperatureText(),
          true, -50.0f, 50.0f, " Temperature");
      // A blank temperature falls back to 15 °C, at which the correction leaves the reading
      // unchanged.
      if (temp == MISSING_NUMBER) {
        temp = 15.0f;
      }
      isChanged |= temp != getTemperature();
      // Azimuths and elevations are not read in altimeter mode, so their stored values are kept.
      altitude[0] = alt;
      temperature = temp;
      return isChanged;
    }
    for (int i = 0; i < TrackingInfo.MAX_SCOPES; i++) {
      // Azimuths may run from -360 to 360 degrees and elevations from -10 to 90, with the row's
      // station label passed as the field name. Each scope is stored as soon as it is read, so an
      // error on a later scope leaves the earlier ones already updated.
      float az = NumberUtils.getFloat(
          items.getAzimuthText(i),
          true, -360.0f, 360.0f, items.getStationNameLabel(i).getText() + " Azimuth");
      isChanged |= az != getAzimuth(i);
      setAzimuth(i, az);
      float el = NumberUtils.getFloat(
          items.getElevationText(i),
          true, -10.0f, 90.0f, items.getStationNameLabel(i).getText() + " Elevation");
      isChanged |= el != getElevation(i);
      setElevation(i, el);
    }
    return isChanged;
  }

  @Override
  public boolean isEmpty(FlightDialogItems items) {
    // Starts from the base class's result, and the checks below can only turn it to false.
    boolean result = super.isEmpty(items);
    // The form counts as empty only when the base fields and the boxes of the event's own mode are
    // blank: altimeter and temperature, shown only for altimeter events, or azimuth and elevation.
    // The other mode's hidden boxes may still hold an earlier flight's values.
    if (items.getAltimeterText().isVisible()) {
      result &= items.getAltimeterText().getText().length() == 0;
      result &= items.getAltimeterFeetText().getText().length() == 0;
      result &= items.getTemperatureText().getText().length() == 0;
    }
    else {
      for (int i = 0; i < TrackingInfo.MAX_SCOPES; i++) {
        result &= items.getAzimuthText(i).getText().length() == 0;
        result &= items.getElevationText(i).getText().length() == 0;
      }
    }
    return result;
  }

  /**
   * @return the azimuth
   */
  public float getAzimuth(int index) {
    return azimuth[index];
  }

  /**
   * @return the elevation
   */
  public float getElevation(int index) {
    return elevation[index];
  }

  /**
   * @return the temperature
   */
  public float getTemperature() {
    return temperature;
  }

  /**
   * @param index
   * @return the altitude
   */
  public float getAltitude(int index) {
    return altitude[index];
  }

  /**
   * @return the avgAltitude
   */
  public int getAvgAltitude() {
    return avgAltitude;
  }

  /**
   * @param azimuth the azimuth to set
   */
  public void setAzimuth(int index, float azimuth) {
    this.azimuth[index] = azimuth;
  }

  /**
   * @param elevation the elevation to set
   */
  public void setElevation(int index, float elevation) {
    this.elevation[index] = elevation;
  }

  public static final int MAX_CLOSURE = 10;
}
