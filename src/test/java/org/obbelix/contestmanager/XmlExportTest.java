/*
 * Saves a contest whose name, sponsor and motor text contain ampersands, reopens the file and runs
 * the batch XML export. It then parses the output with the standard DOM parser, which would reject
 * a bare ampersand, and checks that the text comes back unchanged. The test depends on that order:
 * save, then open, then export.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * The --XML batch mode: open the contest, write its XML beside it.
 */
class XmlExportTest
{
    @Test
    void freeTextWithAmpersandsGivesParsableXml(@TempDir File dir) throws Exception
    {
        ContestFrame frame = TestSupport.start();
        Contest contest = StandingsExportTest.spotLandingContest("B6-4 & A8-3");
        contest.setName("Fish & Chips");
        contest.setSponsor("Smith & Sons");
        File nar = new File(dir, "fish.nar");
        contest.setFile(nar);
        // Clicking Save writes the contest to fish.nar, the file opened next.
        TestSupport.click(frame, "Save");

        TestSupport.onEdt(() -> {
            frame.doOpenClick(nar.getPath());
            // The export is expected to write fish.xml beside the opened fish.nar, since that is
            // the path parsed below.
            frame.doFileExportBatch(".xml");
        });

        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new File(dir, "fish.xml"));
        // DOM returns attribute and element text already unescaped, so it compares directly with
        // the original strings.
        assertEquals("Fish & Chips", xml.getDocumentElement().getAttribute("name"));
        assertEquals("Smith & Sons", xml.getElementsByTagName("sponsor").item(0).getTextContent());
        assertEquals("B6-4 & A8-3", xml.getElementsByTagName("motor").item(0).getTextContent());
    }
}
