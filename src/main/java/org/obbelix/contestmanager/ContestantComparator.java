package org.obbelix.contestmanager;

import java.util.Comparator;

import org.obbelix.event.EventData;

/**
 * Utility class to generically compare two Contestant objects.
 * For use in different sorting orders.
 */
class ContestantComparator implements Comparator<Object> {
	public static final int COMPARE_BY_NAME = 0;
	public static final int COMPARE_BY_DIVISION = 1;
	public static final int COMPARE_BY_POINTS = 2;
	public static final int COMPARE_BY_PLACE = 3;
	public static final int COMPARE_BY_NATIONAL_CHAMPIONS = 4;
	public static final int COMPARE_BY_NAR_NUMBER = 5;
	public static final int COMPARE_BY_TARC = 6;

	private int compareType;
	private int compareEvent;

	/**
	 * Leaves compareEvent at 0, so place and per-event points orders use the first event.
	 */
	public ContestantComparator(int compareType) {
		this.compareType = compareType;
	}

	public ContestantComparator(int compareType, int compareEvent) {
		this.compareType = compareType;
		this.compareEvent = compareEvent;
	}

	@Override
	public int compare(Object o1, Object o2) {
		Contestant c1 = (Contestant) o1;
		Contestant c2 = (Contestant) o2;
		int result = 0;

		// Every order except by name groups by ascending division number first.
		// COMPARE_BY_DIVISION itself then falls through to the name tie-break.
		if (compareType != COMPARE_BY_NAME) {
			result = c1.getDivision() - c2.getDivision();

			if (result != 0) return result;
		}

		if (compareType == COMPARE_BY_POINTS) {
			// -1 selects the whole-contest ranking instead of one event.
			if (compareEvent == -1) {
				// Compare according to aggregated score (NAR tie-breakers)
				result = c2.getTotalPoints() - c1.getTotalPoints();

				// Ties on total points go to whoever has more 1st places, then more 2nd places, up
				// to 25th. Example: both at 40 points, c1 with two wins and c2 with one gives 1 -
				// 2 = -1, so c1 sorts first.
				int placeToCount = 1;

				while (result == 0 && placeToCount <= 25) {
					result = c2.getNumPlaces(placeToCount) - c1.getNumPlaces(placeToCount);
					++placeToCount;
				}
			}
			else {
				// Compare according to score in event
				result = c2.getEvent(compareEvent).getNarPoints() - c1.getEvent(compareEvent).getNarPoints();
			}
		} else if (compareType == COMPARE_BY_PLACE) {
				// A lower place number sorts first. Equal places fall back to higher event points.
				result = c1.getEvent(compareEvent).getPlace() - c2.getEvent(compareEvent).getPlace();

			if (result == 0) {
				// Tie breaker is the NAR points in the event
				result = c2.getEvent(compareEvent).getNarPoints() - c1.getEvent(compareEvent).getNarPoints();
			}

			// For events with static data, a single completed flight each breaks the tie by its score

			if (result == 0 && compareEvent != -1 && EventData.getHasStaticData(c1.getEvent(compareEvent).getEventInfo().getEventId())) {
				if (c1.getEvent(compareEvent).getNumFlights() == 1 && c2.getEvent(compareEvent).getNumFlights() == 1) {
					result = c2.getEvent(compareEvent).getFlight(0).getScore() - c1.getEvent(compareEvent).getFlight(0).getScore();
				}
				else {
					// Otherwise the contestant with more flights ranks first
					result = c2.getEvent(compareEvent).getNumFlights() - c1.getEvent(compareEvent).getNumFlights();
				}
			}
		} else if (compareType == COMPARE_BY_NATIONAL_CHAMPIONS) {
			result = c2.getPreNaramPoints() + c2.getTotalPoints() - (c1.getPreNaramPoints() + c1.getTotalPoints());
		} else if (compareType == COMPARE_BY_NAR_NUMBER) {
			result = c1.getNarNumber().compareTo(c2.getNarNumber());
		} else if (compareType == COMPARE_BY_TARC) {
			// Only events 0 and 1 count, and the contestant with more flights sorts first.
			int c1NumFlights = c1.getEvent(0).getNumFlights();
			int c2NumFlights = c2.getEvent(0).getNumFlights();

			// getEvent(1) is read only when the contest has more than one event.
			if (App.getContest().getNumEvents() > 1) {
				// Count the flights of the second event as well
				c1NumFlights += c1.getEvent(1).getNumFlights();
				c2NumFlights += c2.getEvent(1).getNumFlights();
			}

			if (c1NumFlights > c2NumFlights) {
				result = -1;
			}
			else if (c2NumFlights > c1NumFlights) {
				result = 1;
			}
			else {
				// With one flight each, a disqualified flight or one outside event 0 sorts after a
				// valid event 0 flight, and two valid flights sort by lower event 0 score first.
				if (c1NumFlights == 1 && c2NumFlights == 1) {
					boolean c1Dq = c1.getEvent(0).getNumFlights() == 0 || c1.getEvent(0).getFlight(0).isDisqualified();
					boolean c2Dq = c2.getEvent(0).getNumFlights() == 0 || c2.getEvent(0).getFlight(0).isDisqualified();

					if (c1Dq && !c2Dq) {
						result = 1;
					}
					else if (!c1Dq && c2Dq) {
						result = -1;
					}
					else if (c1Dq && c2Dq) {
						result = 0;
					}
					else {
						result = c1.getEvent(0).getScore() - c2.getEvent(0).getScore();
					}
				}
				else if (c1NumFlights == 2 && c2NumFlights == 2) {
					// With two flights each, the disqualification check reads the event 1 flight,
					// and no event 1 flight counts as disqualified. If both are out, event 0 score
					// alone decides; otherwise the lower sum of both event scores sorts first.
					boolean c1Dq = c1.getEvent(1).getNumFlights() == 0 || c1.getEvent(1).getFlight(0).isDisqualified();
					boolean c2Dq = c2.getEvent(1).getNumFlights() == 0 || c2.getEvent(1).getFlight(0).isDisqualified();

					if (c1Dq && !c2Dq) {
						result = 1;
					}
					else if (!c1Dq && c2Dq) {
						result = -1;
					}
					else if (c1Dq && c2Dq) {
						result = c1.getEvent(0).getScore() - c2.getEvent(0).getScore();
					}
					else {
						result = c1.getEvent(0).getScore() + c1.getEvent(1).getScore() -
						         (c2.getEvent(0).getScore() + c2.getEvent(1).getScore());
					}
				}
				else {
					// Equal flight counts other than one or two, including zero, fall through to
					// the name order.
					result = 0;
				}
			}
		}

		// The name comparison ignores case, so names differing only in letter case still compare
		// equal.
		if (result == 0) {
			return c1.getName().compareToIgnoreCase(c2.getName());
		}

		return result;
	}
}
