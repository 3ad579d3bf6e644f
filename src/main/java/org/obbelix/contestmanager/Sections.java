/*
 * Holds one static, shared list of sections, each with a number and a name, and keeps their points
 * during a contest. The list comes either from a Sections.dat file, which setup first tries to
 * download into the working folder, or from the built-in table in doDefault, which is also the
 * fallback when the file can't be read. Lookups by number binary-search the list, so addPoints and
 * setPreNaramPoints need it sorted by number first. updateSectionPoints, getByNumber and getByName
 * re-sort the shared list themselves, which changes what getByIndex returns afterwards. serialize
 * writes or reads the count, number and pre-Naram points of each section that has any points, and
 * importFile reads past that same block.
 */
package org.obbelix.contestmanager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.obbelix.util.Archive;

public class Sections {
	/**
	 * Shared by every static method. Elements are Section objects stored as Object and cast back
	 * in getByIndex. The starting capacity of 255 only sizes the backing array, and setup trims it
	 * after loading.
	 */
	private static ArrayList<Object> sections = new ArrayList<Object>(255);

	/**
	 * Ignores workingPath and loads only the built-in table. setup is the path that reads
	 * Sections.dat from that folder.
	 */
	public static void init(String workingPath) {
		doDefault();
	}

	/**
	 * Tries to refresh Sections.dat in workingPath from the web, then parses the local file, so a
	 * failed download still reads whatever copy is already there. Parsed entries are appended to
	 * the current list. Only the fallback paths replace the list, through doDefault.
	 */
	public static void setup(String workingPath) {
		BufferedReader in = null;
		String line = "";
		try {
			// Get the list of sections from the website
			File outFile = new File(workingPath + File.separatorChar + "Sections.dat");
			try {
				// FileUtils.copyURLToFile creates or overwrites outFile. A network or write
				// failure is only logged, so reading falls through to the existing file.
				FileUtils.copyURLToFile(new URL("https://sections.example/ContestManager/Sections.dat"), outFile);
			} catch (IOException ioe) {
				System.out.println("Error updating Sections.dat");
			}

			// Read section file
			in = new BufferedReader(new FileReader(new File(workingPath + File.separatorChar + "Sections.dat")));
			// Each line is either blank, a comment starting with '#', or a number, a tab and a
			// name. Lines with no tab are skipped without any message.
			while ((line = in.readLine()) != null) {
				// See if the line is empty or a comment
				if (line.length() > 0 && line.charAt(0) != '#') {
					// read Section entry
					int tabPos = line.indexOf('\t');
					if (tabPos != -1) {
						// Splits at the first tab only. For a line of 113, a tab, then CSAR,
						// tabPos is 3, so the number is 113 and the name is CSAR. Any later tabs
						// stay part of the name.
						int sectionNumber = Integer.parseInt(line.substring(0, tabPos));
						String sectionName = line.substring(tabPos + 1, line.length());
						addSection(new Section(sectionNumber, sectionName));
					}
				}
			}
		} catch (FileNotFoundException fnfe) {
			// A missing local file, whether or not the download ran, switches to the built-in
			// table with a warning dialog.
			JOptionPane.showMessageDialog(null, "Could not find Sections.dat in " + workingPath + ".\nUsing built-in section list.", "Warning",
					JOptionPane.WARNING_MESSAGE);
			doDefault();
		} catch (IOException ioe) {
			// A read error partway through the file also discards any entries this call already
			// added, because doDefault clears the list before refilling it.
			JOptionPane.showMessageDialog(null, "An error occurred while reading sections.dat.\nUsing built-in section list.", "Warning",
					JOptionPane.WARNING_MESSAGE);
			doDefault();
		} finally {
			// in stays null when the FileReader constructor throws, so close is only attempted on
			// a reader that was opened. A failing close is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		// Make sure there are no wasted (empty) elements
		sections.trimToSize();
	}

	/**
	 * Clears the list and refills it from the built-in table in ascending number order, which the
	 * binary searches by number rely on until something re-sorts the list. Some names repeat under
	 * different numbers, such as NASA at 554 and 754 or ROAR at 630, 795 and 851.
	 */
	public static void doDefault() {
		sections.clear();
		addSection(new Section(0, "IND"));
		addSection(new Section(2, "PC"));
		addSection(new Section(113, "CSAR"));
		addSection(new Section(117, "NIRA"));
		addSection(new Section(136, "MARS"));
		addSection(new Section(139, "NARHAMS"));
		addSection(new Section(142, "North Shore"));
		addSection(new Section(203, "Vikings"));
		addSection(new Section(205, "NOVAAR"));
		addSection(new Section(282, "SCAM"));
		addSection(new Section(308, "DARS"));
		addSection(new Section(317, "DART"));
		addSection(new Section(342, "SRA"));
		addSection(new Section(359, "BAYNAR"));
		addSection(new Section(365, "NASA/Houston"));
		addSection(new Section(370, "CenTAR"));
		addSection(new Section(403, "HARA"));
		addSection(new Section(427, "KOSMO"));
		addSection(new Section(430, "SCRA"));
		addSection(new Section(439, "GSSS"));
		addSection(new Section(463, "HUVARS"));
		addSection(new Section(464, "CMASS"));
		addSection(new Section(465, "SNEAR"));
		addSection(new Section(471, "ASTRE"));
		addSection(new Section(472, "SGHS"));
		addSection(new Section(473, "PSC"));
		addSection(new Section(481, "FSA"));
		addSection(new Section(482, "CRASH"));
		addSection(new Section(488, "SMRA"));
		addSection(new Section(494, "GAMMA"));
		addSection(new Section(498, "Challenger"));
		addSection(new Section(500, "SMASH"));
		addSection(new Section(503, "SPAAR"));
		addSection(new Section(505, "KCAR"));
		addSection(new Section(506, "SSS"));
		addSection(new Section(515, "COSROCS"));
		addSection(new Section(517, "ZIA"));
		addSection(new Section(519, "Launch Crue"));
		addSection(new Section(520, "PARA"));
		addSection(new Section(522, "NARCONN"));
		addSection(new Section(523, "UROC"));
		addSection(new Section(527, "CIA"));
		addSection(new Section(528, "FAR"));
		addSection(new Section(533, "Rockets for Kids"));
		addSection(new Section(534, "LUNAR"));
		addSection(new Section(535, "Tri-City Sky Busters"));
		addSection(new Section(538, "ROC"));
		addSection(new Section(540, "AMOREA"));
		addSection(new Section(542, "SPRCH"));
		addSection(new Section(543, "Blastoff"));
		addSection(new Section(545, "SARA"));
		addSection(new Section(548, "Launch Complex 0.39"));
		addSection(new Section(550, "MSRS"));
		addSection(new Section(551, "SLRA"));
		addSection(new Section(552, "Kentuckiana"));
		addSection(new Section(554, "NASA"));
		addSection(new Section(555, "OREO"));
		addSection(new Section(557, "SARG"));
		addSection(new Section(558, "WOOSH"));
		addSection(new Section(559, "CCAMS"));
		addSection(new Section(560, "UNYROC"));
		addSection(new Section(561, "Pinetree Rocketry"));
		addSection(new Section(562, "THOR"));
		addSection(new Section(563, "NEFAR"));
		addSection(new Section(564, "WVSOAR"));
		addSection(new Section(565, "NCR"));
		addSection(new Section(566, "Syracuse"));
		addSection(new Section(567, "HVRC"));
		addSection(new Section(568, "SEANAR"));
		addSection(new Section(569, "SSSIRC"));
		addSection(new Section(570, "YATP"));
		addSection(new Section(571, "SOAR"));
		addSection(new Section(572, "SEARS"));
		addSection(new Section(573, "ARS"));
		addSection(new Section(574, "MARS-MI"));
		addSection(new Section(575, "ISOAR"));
		addSection(new Section(576, "MASA"));
		addSection(new Section(577, "FLARE"));
		addSection(new Section(578, "Washington Aerospace"));
		addSection(new Section(579, "REDROCK"));
		addSection(new Section(580, "Pine Mountain"));
		addSection(new Section(581, "CATO"));
		addSection(new Section(582, "TAR-NAR"));
		addSection(new Section(583, "Frontier Rocketry"));
		addSection(new Section(584, "4th Gap Rocketeers"));
		addSection(new Section(585, "AARG"));
		addSection(new Section(586, "Dayton Rocketry"));
		addSection(new Section(587, "SCRG"));
		addSection(new Section(588, "SKREAM"));
		addSection(new Section(589, "MC^2"));
		addSection(new Section(590, "NARWNY"));
		addSection(new Section(592, "BARC"));
		addSection(new Section(593, "SOJARS"));
		addSection(new Section(594, "RRAA"));
		addSection(new Section(595, "Rhode Island"));
		addSection(new Section(596, "SOLAR"));
		addSection(new Section(597, "Rocketeers for Christ"));
		addSection(new Section(598, "Tampa/Hillsborough"));
		addSection(new Section(599, "PARSeC"));
		addSection(new Section(600, "RIASEC"));
		addSection(new Section(601, "FVCS-CAP"));
		addSection(new Section(602, "OKRA"));
		addSection(new Section(603, "TVRA"));
		addSection(new Section(604, "RGVRC"));
		addSection(new Section(605, "US Aerospace Challenge"));
		addSection(new Section(606, "MTMA"));
		addSection(new Section(607, "NOWIND"));
		addSection(new Section(608, "ROCC"));
		addSection(new Section(609, "WAC"));
		addSection(new Section(610, "ASTRO"));
		addSection(new Section(611, "ETRA"));
		addSection(new Section(612, "EARS"));
		addSection(new Section(613, "SARC"));
		addSection(new Section(614, "NEPRA"));
		addSection(new Section(615, "BMR"));
		addSection(new Section(616, "NEARA"));
		addSection(new Section(617, "CSRSC"));
		addSection(new Section(618, "ARC"));
		addSection(new Section(619, "Reston Rocket Riders"));
		addSection(new Section(620, "JMRC"));
		addSection(new Section(621, "SEVRA"));
		addSection(new Section(622, "ROCK"));
		addSection(new Section(623, "NARMONT"));
		addSection(new Section(624, "QUARK"));
		addSection(new Section(625, "ROCI"));
		addSection(new Section(626, "SPARC"));
		addSection(new Section(627, "BEMRC"));
		addSection(new Section(628, "NDRA"));
		addSection(new Section(629, "HIROC"));
		addSection(new Section(630, "ROAR"));
		addSection(new Section(631, "PRSG"));
		addSection(new Section(632, "SCORE"));
		addSection(new Section(633, "WHIP"));
		addSection(new Section(634, "NWARS"));
		addSection(new Section(635, "Tomcatters Rocket Club"));
		addSection(new Section(636, "Hopi Hawks"));
		addSection(new Section(637, "SCREAM"));
		addSection(new Section(638, "BHRCA"));
		addSection(new Section(639, "TARS"));
		addSection(new Section(640, "HOTNAR"));
		addSection(new Section(641, "Mountaineer Rocket Club"));
		addSection(new Section(642, "BORCO"));
		addSection(new Section(643, "CRMRC"));
		addSection(new Section(644, "SMART"));
		addSection(new Section(645, "SCARE"));
		addSection(new Section(646, "SRS"));
		addSection(new Section(647, "TAP"));
		addSection(new Section(648, "ROSCO"));
		addSection(new Section(649, "DMARS"));
		addSection(new Section(650, "DART-SD"));
		addSection(new Section(651, "WACO4HRS"));
		addSection(new Section(653, "CRC"));
		addSection(new Section(654, "TRC"));
		addSection(new Section(655, "NARScouts"));
		addSection(new Section(656, "WEIS"));
		addSection(new Section(657, "BluesRockS"));
		addSection(new Section(658, "Thorp Apogee Heights"));
		addSection(new Section(659, "CPR"));
		addSection(new Section(661, "Alamo Rocketeers"));
		addSection(new Section(663, "RRAZ"));
		addSection(new Section(664, "KalAero"));
		addSection(new Section(665, "BRB"));
		addSection(new Section(666, "NSDCNAR"));
		addSection(new Section(667, "PYRO"));
		addSection(new Section(670, "WHRG"));
		addSection(new Section(671, "Hill County Rocketeers"));
		addSection(new Section(672, "STARS"));
		addSection(new Section(673, "WTR"));
		addSection(new Section(674, "WRC"));
		addSection(new Section(675, "NFCC"));
		addSection(new Section(676, "Liftoff"));
		addSection(new Section(677, "RTRA"));
		addSection(new Section(678, "NARQC"));
		addSection(new Section(679, "RGEEKS"));
		addSection(new Section(682, "PMW"));
		addSection(new Section(683, "FVR"));
		addSection(new Section(687, "VAST"));
		addSection(new Section(688, "FLASH"));
		addSection(new Section(689, "SPARC"));
		addSection(new Section(690, "TRG"));
		addSection(new Section(691, "LHVCC"));
		addSection(new Section(692, "LARS"));
		addSection(new Section(693, "THRUST"));
		addSection(new Section(696, "ISAR"));
		addSection(new Section(698, "CENJARS"));
		addSection(new Section(699, "CM-HC"));
		addSection(new Section(700, "KARS"));
		addSection(new Section(701, "GA Tech Ramblin Rocket Club"));
		addSection(new Section(702, "MMAR"));
		addSection(new Section(703, "TORC"));
		addSection(new Section(704, "HOVAR"));
		addSection(new Section(705, "WNCMRC"));
		addSection(new Section(706, "RRRS"));
		addSection(new Section(707, "Arcadia High School"));
		addSection(new Section(708, "Illinois Rocketry Society"));
		addSection(new Section(710, "PARC"));
		addSection(new Section(711, "Indiana Rocketry Society"));
		addSection(new Section(712, "RR"));
		addSection(new Section(714, "PRO"));
		addSection(new Section(715, "WEGO MRC"));
		addSection(new Section(717, "BARS"));
		addSection(new Section(718, "AIAA OC Rocketry"));
		addSection(new Section(719, "SVR"));
		addSection(new Section(721, "MR"));
		addSection(new Section(722, "Red River Rocketeers"));
		addSection(new Section(723, "WWAR"));
		addSection(new Section(724, "OR"));
		addSection(new Section(726, "Alaska Northstars"));
		addSection(new Section(727, "MMMS CLUB"));
		addSection(new Section(728, "NNWR"));
		addSection(new Section(729, "NSA"));
		addSection(new Section(730, "NWIC-SC"));
		addSection(new Section(731, "SVMRA"));
		addSection(new Section(732, "GA-945"));
		addSection(new Section(733, "EUROC"));
		addSection(new Section(734, "S-TAR OF WV"));
		addSection(new Section(735, "ROCKONN"));
		addSection(new Section(736, "Tri-City Rocketeers"));
		addSection(new Section(739, "STAC"));
		addSection(new Section(740, "Boots and Chutes"));
		addSection(new Section(741, "SNVR"));
		addSection(new Section(745, "HPRC"));
		addSection(new Section(747, "COOL CITY"));
		addSection(new Section(748, "CCARC"));
		addSection(new Section(749, "WVRocketry"));
		addSection(new Section(750, "4CRA"));
		addSection(new Section(751, "DHS Rocketry Club"));
		addSection(new Section(752, "SWARM"));
		addSection(new Section(753, "WHF"));
		addSection(new Section(754, "NASA"));
		addSection(new Section(755, "RIMRA"));
		addSection(new Section(756, "CCNY Aerospace Club"));
		addSection(new Section(757, "CRA"));
		addSection(new Section(759, "BRR"));
		addSection(new Section(760, "PRRS"));
		addSection(new Section(761, "STAR"));
		addSection(new Section(763, "PSRC"));
		addSection(new Section(764, "AARC"));
		addSection(new Section(765, "URRG"));
		addSection(new Section(767, "The LIONs"));
		addSection(new Section(768, "ISURG"));
		addSection(new Section(769, "LPCORE"));
		addSection(new Section(771, "Alaska Aerospace"));
		addSection(new Section(773, "WRS"));
		addSection(new Section(774, "SLV ROC"));
		addSection(new Section(775, "BARC"));
		addSection(new Section(777, "Reddie Rockets"));
		addSection(new Section(779, "SKAR"));
		addSection(new Section(780, "AST"));
		addSection(new Section(782, "HKR"));
		addSection(new Section(783, "Eagle Aerospace"));
		addSection(new Section(784, "OCRS"));
		addSection(new Section(785, "SDRJ"));
		addSection(new Section(787, "CORSA"));
		addSection(new Section(788, "GRR"));
		addSection(new Section(789, "MCNAR"));
		addSection(new Section(790, "GRC"));
		addSection(new Section(791, "AFE"));
		addSection(new Section(792, "LRHS"));
		addSection(new Section(793, "SOR"));
		addSection(new Section(794, "ASSC"));
		addSection(new Section(795, "ROAR"));
		addSection(new Section(796, "Eagle Rocketeers"));
		addSection(new Section(797, "MARA"));
		addSection(new Section(798, "HCR"));
		addSection(new Section(799, "NORG"));
		addSection(new Section(800, "CAELUS"));
		addSection(new Section(801, "ARLISS"));
		addSection(new Section(802, "BHR"));
		addSection(new Section(804, "ASAC"));
		addSection(new Section(805, "WRC"));
		addSection(new Section(806, "Triad Rocketry"));
		addSection(new Section(807, "CB"));
		addSection(new Section(808, "RIT"));
		addSection(new Section(809, "SHARK"));
		addSection(new Section(810, "COM"));
		addSection(new Section(811, "SHARKs"));
		addSection(new Section(812, "Tulsa Rocketry"));
		addSection(new Section(813, "ERG"));
		addSection(new Section(814, "GVRA"));
		addSection(new Section(815, "SEDS"));
		addSection(new Section(816, "TANHMRC"));
		addSection(new Section(817, "SFVR"));
		addSection(new Section(818, "NTAC"));
		addSection(new Section(819, "AE"));
		addSection(new Section(820, "ASTRA"));
		addSection(new Section(821, "ETA"));
		addSection(new Section(822, "NNRS"));
		addSection(new Section(823, "SCIO"));
		addSection(new Section(824, "G-BLAST"));
		addSection(new Section(825, "MARS Westchester"));
		addSection(new Section(826, "LQRC"));
		addSection(new Section(827, "FESTUS"));
		addSection(new Section(828, "tBARS"));
		addSection(new Section(829, "WASP"));
		addSection(new Section(830, "CCRC"));
		addSection(new Section(831, "SUROC"));
		addSection(new Section(832, "CCMRC"));
		addSection(new Section(833, "SCMW"));
		addSection(new Section(834, "LWHPR"));
		addSection(new Section(835, "RRS"));
		addSection(new Section(836, "YCR"));
		addSection(new Section(837, "BARS"));
		addSection(new Section(838, "SCR"));
		addSection(new Section(839, "RG"));
		addSection(new Section(840, "YUHSB"));
		addSection(new Section(841, "EAA"));
		addSection(new Section(842, "ACSC"));
		addSection(new Section(843, "VERSA"));
		addSection(new Section(844, "LASER"));
		addSection(new Section(845, "JPR"));
		addSection(new Section(846, "STR"));
		addSection(new Section(847, "WRC"));
		addSection(new Section(848, "SSCMoF"));
		addSection(new Section(849, "FSR"));
		addSection(new Section(850, "SSC"));
		addSection(new Section(851, "ROAR"));
		addSection(new Section(852, "SAARS"));
		addSection(new Section(853, "HARC"));
		addSection(new Section(854, "BCRP"));
		addSection(new Section(855, "VR"));
		addSection(new Section(856, "STARS"));
		addSection(new Section(857, "CWURC"));
		addSection(new Section(858, "WRSC"));
		addSection(new Section(859, "NHST"));
		addSection(new Section(860, "UOCRC"));
		addSection(new Section(861, "MHST"));
		addSection(new Section(862, "ORC"));
		addSection(new Section(863, "SHSRC"));
		addSection(new Section(864, "MKAAMCS"));
		addSection(new Section(865, "PS37"));
		addSection(new Section(866, "YOY"));
		addSection(new Section(867, "NWR"));
		addSection(new Section(868, "TSTEM"));
		addSection(new Section(869, "R2C2"));
		addSection(new Section(870, "CORE"));
		addSection(new Section(871, "PASTA"));
		addSection(new Section(872, "LRC"));
		addSection(new Section(873, "WR"));
		addSection(new Section(874, "LM"));
		addSection(new Section(875, "TFRG"));
		addSection(new Section(876, "StAR"));
		addSection(new Section(877, "RMC"));
		addSection(new Section(878, "LVR"));
		addSection(new Section(879, "WARN"));
		addSection(new Section(880, "303R"));
		addSection(new Section(881, "UMBRA"));
		addSection(new Section(882, "PIGEONX"));
		addSection(new Section(883, "CRAC"));
		addSection(new Section(884, "YAMRS"));
		addSection(new Section(885, "KR"));
		addSection(new Section(886, "PRC"));
		addSection(new Section(887, "CDC"));
		addSection(new Section(888, "VSWR"));
		addSection(new Section(889, "NMRA"));
		addSection(new Section(890, "DVB"));
		addSection(new Section(891, "LAARC"));
		addSection(new Section(892, "FORC"));
		addSection(new Section(893, "AR"));
		addSection(new Section(894, "MSRA"));
		addSection(new Section(895, "WARP-9"));
		addSection(new Section(896, "WTSV"));
		addSection(new Section(897, "HYPERON"));
	}

	/**
	 * Serializes Sections
	 * 
	 * @param ar The Archive object that holds data
	 * @throws IOException Thrown on I/O failure
	 */
	public static void serialize(Archive ar) throws IOException {
		// When storing, writes the count first and then a number and pre-Naram points pair for
		// each competing section. The count and this loop use the same test, so a reader knows how
		// many pairs follow. Only pre-Naram points are written: a section with 0 pre-Naram points
		// and 12 numeric points is stored as its number followed by 0.
		if (ar.isStoring()) {
			// Only get number of sections that have points
			int numSectionsCompeting = getNumSectionsCompeting();
			ar.serialize(numSectionsCompeting);
			for (int i = 0; i < getNumSections(); i++) {
				// Serialize pre-Naram points
				Section section = getByIndex(i);
				if (section.getPreNaramPoints() > 0 || section.getPoints() > 0) {
					ar.serialize(section.getNumber());
					ar.serialize(section.getPreNaramPoints());
				}
			}
		} else {
			// Reset old data
			Sections.zeroAllPoints();

			// Read all sections and store
			int numSectionsCompeting = ar.serialize(0);
			// Loading first zeroes both kinds of points for every section, so sections absent from
			// the archive end at 0. The code uses each return of ar.serialize as the value read,
			// in the order the storing branch wrote them: a count of 2 is followed by four ints.
			for (int i = 0; i < numSectionsCompeting; i++) {
				int number = ar.serialize(0);
				int points = ar.serialize(0);
				// setPreNaramPoints finds each section by binary search on number, so the list
				// must already be sorted by number at this point. A number with no match is only
				// logged.
				Sections.setPreNaramPoints(number, points);
			}
		}
	}

	/**
	 * Reads past the section points in an imported file
	 * 
	 * @param ar The Archive object to read the data from
	 * @throws IOException Thrown on I/O failure
	 */
	public static void importFile(Archive ar) throws IOException {
		int importInt = 0;
		int numSections = ar.serialize(importInt);
		// Consumes the layout that serialize stores, a count then two ints per section, without
		// changing any section. A count of 3 reads six more ints and discards them.
		for (int i = 0; i < numSections; i++) {
			importInt = ar.serialize(importInt);
			importInt = ar.serialize(importInt);
		}
	}

	/**
	 * Zeros numeric section points
	 */
	public static void zeroPoints() {
		// Leaves pre-Naram points untouched, so updateSectionPoints can rebuild numeric points
		// from contestants while keeping loaded pre-Naram values.
		for (int i = 0; i < getNumSections(); i++) {
			getByIndex(i).setPoints(0);
		}
	}

	/**
	 * Zeroes both numeric and pre-Naram points for all sections
	 */
	public static void zeroAllPoints() {
		// Used before loading an archive so that no points of either kind survive from earlier
		// data.
		for (int i = 0; i < getNumSections(); i++) {
			Section section = getByIndex(i);
			section.setPoints(0);
			section.setPreNaramPoints(0);
		}
	}

	/**
	 * Zeros number of contestants for all sections
	 */
	public static void zeroNumContestants() {
		// Only resets contestant counts. Points of either kind are kept.
		for (int i = 0; i < getNumSections(); i++) {
			Section section = getByIndex(i);
			section.zeroContestants();
		}
	}

	/**
	 * Updates all section points based on contestant scores
	 * 
	 * @param contest The Contest object to pull scores from
	 */
	public static void updateSectionPoints(Contest contest) {
		// Zero section points
		zeroPoints();
		// Update points
		sortByNumber();
		// Sorting by number must come before this loop because addPoints binary-searches by
		// number. It also leaves the shared list in number order for later callers. Numeric points
		// are rebuilt from zero on each call, so calling it twice does not double them.
		for (int i = 0; i < contest.getNumContestants(); i++) {
			Contestant contestant = contest.getContestant(i);
			// Two contestants in section 113 with 40 and 25 points leave that section at 65.
			// Points of a contestant whose section number is not in the list are dropped, with
			// only a console message.
			addPoints(contestant.getSectionNumber(), contestant.getTotalPoints());
		}
	}

	/**
	 * Sorts Sections list by number
	 */
	public static void sortByNumber() {
		// Each sortBy method only picks the comparator mode. The order within each mode comes from
		// SectionComparator.
		sort(SectionComparator.COMPARE_BY_NUMBER);
	}

	/**
	 * Sorts Sections list by name
	 */
	public static void sortByName() {
		sort(SectionComparator.COMPARE_BY_NAME);
	}

	/**
	 * Sorts Sections by numeric score
	 */
	public static void sortByPoints() {
		sort(SectionComparator.COMPARE_BY_POINTS);
	}

	/**
	 * Sorts Sections by number of national champions
	 */
	public static void sortByNationalChampions() {
		sort(SectionComparator.COMPARE_BY_NATIONAL_CHAMPIONS);
	}

	/**
	 * Sort Sections by number of contestants
	 */
	public static void sortByNumContestants() {
		sort(SectionComparator.COMPARE_BY_NUM_CONTESTANTS);
	}

	/**
	 * Sorts Sections list
	 * 
	 * @param compareType The kind of comparison to use when sorting
	 */
	private static void sort(int compareType) {
		// Convert list to an array for more convenient sorting
		Object[] s = sections.toArray();
		// Sort
		Arrays.sort(s, new SectionComparator(compareType));
		// Set list to sorted array
		for (int i = 0; i < getNumSections(); i++) {
			// Writes the sorted copy back element by element, so the same list object is kept and
			// its size does not change. Arrays.sort on objects is stable, so sections that compare
			// equal keep their previous relative order.
			sections.set(i, s[i]);
		}
		s = null;
	}

	/**
	 * Adds points to section number if a valid Section number exists
	 * 
	 * @param sectionNumber The Section to add points to
	 * @param points The number of points to add to a Section
	 */
	public static void addPoints(int sectionNumber, int points) {
		// Find Section
		Section key = new Section(sectionNumber, "");
		// Searches a fresh array copy of the list. That copy has the same order as the list, so
		// index i from the copy also selects the matching section through getByIndex. The list
		// must already be sorted by number, because this method does not sort it.
		int i = Arrays.binarySearch(sections.toArray(), key, new SectionComparator(SectionComparator.COMPARE_BY_NUMBER));

		// If Section is found, add points
		if (i >= 0) {
			// Adds to the section's existing numeric points rather than replacing them.
			getByIndex(i).addPoints(points);
		} else {
			// A negative search result means no section has that number, so the points are
			// dropped.
			System.out.println("Could not find section " + sectionNumber);
		}
	}

	/**
	 * Sets the pre-Naram points for a section if the section exists
	 * 
	 * @param sectionNumber The Section to set points for
	 * @param preNaramPoints The number of points to set the Section to
	 */
	public static void setPreNaramPoints(int sectionNumber, int preNaramPoints) {
		// Find Section
		Section key = new Section(sectionNumber, "");
		// Uses the same search as addPoints and needs the same number order. It overwrites the
		// pre-Naram points instead of adding to them.
		int i = Arrays.binarySearch(sections.toArray(), key, new SectionComparator(SectionComparator.COMPARE_BY_NUMBER));

		// If Section is found, set points
		if (i >= 0) {
			getByIndex(i).setPreNaramPoints(preNaramPoints);
		} else {
			System.out.println("Could not find section " + sectionNumber);
		}
	}

	/**
	 * Find number of sections with scores (i.e. a section that competed)
	 * 
	 * @return The number of sections that competed
	 */
	public static int getNumSectionsCompeting() {
		int result = 0;

		// A section counts when either kind of points is above zero. This test must stay identical
		// to the one in serialize so the stored count matches the number of pairs written. A
		// section with zero or negative values in both does not count.
		for (int i = 0; i < getNumSections(); i++) {
			Section section = getByIndex(i);
			if (section.getPreNaramPoints() > 0 || section.getPoints() > 0) {
				result += 1;
			}
		}
		return result;
	}

	public static Section getByIndex(int index) {
		// Positions follow whatever order the last sort left. An index taken before a call to
		// getByNumber, getByName or updateSectionPoints may select a different section after it.
		// An index out of range makes the list throw IndexOutOfBoundsException.
		return (Section) sections.get(index);
	}

	/**
	 * Re-sorts the shared list by number on every call before searching, so the lookup works
	 * whatever order the list was in. The cost is a full sort, and the list order changes for
	 * index-based callers. Returns null when no section has the number, for example 1 in the
	 * built-in table.
	 */
	public static Section getByNumber(int number) {
		// Create a new dummy key
		Section keySection = new Section(number, "");
		// Sort before searching
		sortByNumber();
		int index = Arrays.binarySearch(sections.toArray(), keySection, new SectionComparator(SectionComparator.COMPARE_BY_NUMBER));
		if (index >= 0) {
			return getByIndex(index);
		} else {
			return null;
		}
	}

	/**
	 * Re-sorts the shared list by name and searches with a key numbered 0. When a name appears
	 * under several numbers, as STARS does for 672 and 856, the binary search may return any of
	 * them, and a missing name gives null. Afterwards the list is in name order, so it must be
	 * sorted by number again before addPoints or setPreNaramPoints runs.
	 */
	public static Section getByName(String name) {
		// Create a new dummy key
		Section keySection = new Section(0, name);
		// Sort before searching
		sortByName();
		int index = Arrays.binarySearch(sections.toArray(), keySection, new SectionComparator(SectionComparator.COMPARE_BY_NAME));
		if (index >= 0) {
			return getByIndex(index);
		} else {
			return null;
		}
	}

	public static int getNumSections() {
		return sections.size();
	}

	/**
	 * Appends without checking for an existing number and without keeping number order. Callers
	 * that later search by number need the list sorted first.
	 */
	public static void addSection(Section section) {
		sections.add(section);
	}

}
