/*
 * Publishes HTML for a Team America contest into a temporary folder and checks that its index
 * holds exactly one link and that every linked file exists.
 */
package org.obbelix.contestmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obbelix.event.EventInfo;

/**
 * Auto-publish HTML of an ARC (Team America) contest.
 */
class ArcPublishTest
{
    @Test
    void indexLinksOnlyPagesThatExist(@TempDir File dir) throws Exception
    {
        Contest contest = TestSupport.newContest().getContest();
        contest.setName("Cup");
        contest.setType(Contest.TEAM_AMERICA);
        contest.addEvent(new EventInfo(36, 0, 0f, 0, false, 0, 0, 0, 0));
        // The folder preference points at the temp folder only for the publish and is restored in
        // finally, even if publishing throws.
        String folder = Preferences.getHtmlDocFolder();
        Preferences.setHtmlDocFolder(dir.getPath());
        try
        {
            contest.doAutoPublishHtml();
        }
        finally
        {
            Preferences.setHtmlDocFolder(folder);
        }

        // Only an upper-case HREF with a double-quoted value is matched; each target is resolved
        // under the Cup subfolder named after the contest.
        Matcher link = Pattern.compile("HREF=\"([^\"]+)\"")
            .matcher(Files.readString(new File(dir, "Cup/index.html").toPath()));
        int links = 0;
        while (link.find())
        {
            links++;
            assertTrue(new File(dir, "Cup/" + link.group(1)).exists(), link.group(1));
        }
        assertEquals(1, links);
    }
}
