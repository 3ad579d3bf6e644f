/*
 * Drives the contestant dialog and the save/reload path to check that address, section and mentor
 * values end up on the contest's contestants. The first test types into the dialog, finding each
 * input as the component in the grid cell right of its label, adds two entries, edits the first,
 * then reads the model back. The second builds the same contestants in code, saves with autoSave
 * and reopens the file. Both run their work on the event thread through TestSupport.onEdt and take
 * the new contest from App.getContest after the File > New action.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContestantEntryTest
{
    /** File > New, then a named Section contest (mentors are offered up to Regional). */
    private static Contest newSectionContest(ContestFrame frame, String name)
    {
        // The New command goes straight to the frame's action handler, so no menu has to be shown;
        // the contest it creates is then the one App.getContest returns.
        frame.actionPerformed(new ActionEvent(new JMenuItem("New"), ActionEvent.ACTION_PERFORMED, "New"));
        Contest contest = App.getContest();
        contest.setName(name);
        contest.setType(Contest.SECTION);
        return contest;
    }

    @Test
    void dialogLaysOutAndStoresAddressSectionAndMentor() throws Exception
    {
        ContestFrame frame = TestSupport.start();
        TestSupport.onEdt(() -> {
            Contest contest = newSectionContest(frame, "Dialog Meet");
            ContestantDialog d = new ContestantDialog(frame);
            try
            {
                // Readies the empty dialog before any field is typed; every entry below reaches
                // the contest through the Add button rather than through calls on the model.
                d.fill(-1);
                text(d, "Name (last, first): *").setText("Able, Ann");
                text(d, "NAR/FAI Number: *").setText("1001");
                text(d, "Address: ").setText("1 Main St");
                text(d, "City: ").setText("Dayton");
                text(d, "State: ").setText("OH");
                text(d, "Postal Code: ").setText("45402");
                text(d, "Country: ").setText("USA");
                text(d, "Phone: ").setText("555-0100");
                text(d, "Email: ").setText("ann@example.org");
                // Typing section number 113 fills the Section Name field, which the next assertion
                // checks before the entry is added.
                text(d, "Section Number: ").setText("113");
                assertEquals("CSAR", text(d, "Section Name: ").getText());
                button(d, "Add").doClick();

                text(d, "Name (last, first): *").setText("Baker, Bob");
                text(d, "NAR/FAI Number: *").setText("1002");
                // The mentor input is a combo box, not a text field, so it is fetched through
                // field rather than text; for a Section contest it must be visible.
                JComboBox<?> mentor = (JComboBox<?>) field(d, "Mentor: ");
                assertTrue(mentor.isVisible());
                // The first contestant's name can be chosen here only because the first Add has
                // already put that entry into the contest.
                mentor.setSelectedItem("Able, Ann");
                button(d, "Add").doClick();

                // Edit Ann: her stored fields are read back into the dialog.
                ((JComboBox<?>) at(d, 0, 0)).setSelectedIndex(0);
                assertEquals("Dayton", text(d, "City: ").getText());
                assertEquals("113", text(d, "Section Number: ").getText());
                assertEquals("CSAR", text(d, "Section Name: ").getText());
                text(d, "City: ").setText("Kettering");
                // Update writes the changed city onto the selected entry instead of adding another
                // one.
                button(d, "Update").doClick();
            }
            finally
            {
                // Disposing in finally closes the dialog even when an assertion above fails.
                d.dispose();
            }

            // Sorting by name puts the entry whose name starts with "Able" at index 0 whatever
            // order the dialog stored the entries in.
            contest.sortByName();
            Contestant ann = contest.getContestant(0);
            // Joining all nine values with "|" lets one assertion report every stored field at
            // once; Kettering shows that Update replaced the city entered first.
            assertEquals("1 Main St|Kettering|OH|45402|USA|555-0100|ann@example.org|113|CSAR",
                ann.getAddress() + "|" + ann.getCity() + "|" + ann.getState() + "|"
                + ann.getPostalCode() + "|" + ann.getCountry() + "|" + ann.getPhone() + "|"
                + ann.getEmail() + "|" + ann.getSectionNumberString() + "|" + ann.getSectionName());
            assertEquals("Able, Ann", contest.getContestant(1).getMentor());
        });
    }

    @Test
    void sectionAndMentorSurviveSaveAndReload(@TempDir Path dir) throws Exception
    {
        ContestFrame frame = TestSupport.start();
        File file = dir.resolve("reload.nar").toFile();
        TestSupport.onEdt(() -> {
            Contest contest = newSectionContest(frame, "Reload Meet");
            // The contestants are made and added in code here, so this test checks only the file
            // round trip and not the dialog.
            Contestant ann = new Contestant(contest);
            ann.setName("Able, Ann");
            ann.setNarNumber("1001");
            ann.setSectionNumberString("113");
            ann.setSectionName("CSAR");
            contest.addContestant(ann);
            Contestant bob = new Contestant(contest);
            bob.setName("Baker, Bob");
            bob.setNarNumber("1002");
            bob.setMentor("Able, Ann");
            contest.addContestant(bob);
            contest.setFile(file);
            // autoSave writes to the file given by setFile just before it, which gives doOpenClick
            // a file to read.
            contest.autoSave();

            // Opening the file makes the reloaded contest current, so App.getContest returns it
            // rather than the one built above.
            frame.doOpenClick(file.getPath());
            Contest loaded = App.getContest();
            loaded.sortByName();
            assertEquals("113 CSAR", loaded.getContestant(0).getSectionNumberString() + " "
                + loaded.getContestant(0).getSectionName());
            // Checks the number parsed from the stored section text as well as the text itself.
            assertEquals(113, loaded.getContestant(0).getSectionNumber());
            assertEquals("Able, Ann", loaded.getContestant(1).getMentor());
        });
    }

    private static JTextField text(ContestantDialog d, String label)
    {
        return (JTextField) field(d, label);
    }

    /** The component laid out right of the label with the given text. */
    private static Component field(ContestantDialog d, String label)
    {
        // The label must match exactly, including any trailing colon, space or asterisk; its grid
        // cell is read from the GridBagLayout of the panel that holds it.
        JLabel l = find(d.getContentPane(), JLabel.class, label);
        GridBagConstraints c = ((GridBagLayout) l.getParent().getLayout()).getConstraints(l);
        return at(d, c.gridx + 1, c.gridy);
    }

    private static Component at(ContestantDialog d, int x, int y)
    {
        // Scans only the panel holding the NAR/FAI Number label, so any field looked up must sit
        // in that same GridBagLayout; the first component whose gridx and gridy both match is
        // returned.
        Container panel = find(d.getContentPane(), JLabel.class, "NAR/FAI Number: *").getParent();
        GridBagLayout layout = (GridBagLayout) panel.getLayout();
        for (Component c : panel.getComponents())
        {
            GridBagConstraints g = layout.getConstraints(c);
            if (g.gridx == x && g.gridy == y)
                return c;
        }
        // fail throws, so it is returned only to satisfy the generic return type; an empty cell
        // ends the test with its coordinates in the message.
        return fail("nothing laid out at " + x + "," + y);
    }

    private static AbstractButton button(ContestantDialog d, String text)
    {
        return find(d.getContentPane(), AbstractButton.class, text);
    }

    private static <T extends Component> T find(Container root, Class<T> type, String text)
    {
        T found = TestSupport.find(root, type, text);
        // Turns a null lookup into a failure naming the component type and text, so callers never
        // receive null.
        return found != null ? found : fail("no " + type.getSimpleName() + " \"" + text + "\"");
    }
}
