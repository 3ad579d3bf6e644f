/*
 * Each test writes one value to a temporary archive in WRITE mode, closes it, and reopens it in
 * READ mode. Reading uses the same serialize call, with the argument's type selecting the
 * overload, and the value read back must equal the one written.
 */
package org.obbelix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveTest
{
    @TempDir
    File dir;

    @Test
    void stringOf128To255CharactersReadsBack() throws Exception
    {
        File file = new File(dir, "long.nar");
        // 200 characters sits inside the 128 to 255 length range that the test name refers to.
        String text = "x".repeat(200);
        Archive out = new Archive(file, Archive.WRITE);
        out.serialize(text);
        out.close();

        Archive in = new Archive(file, Archive.READ);
        // In READ mode the empty string only selects the String overload; the returned value is
        // the one read from the file.
        assertEquals(text, in.serialize(""));
        in.close();
    }

    @Test
    void negativeShortReadsBack() throws Exception
    {
        File file = new File(dir, "short.nar");
        Archive out = new Archive(file, Archive.WRITE);
        // A negative short checks that the sign survives the write and the read.
        out.serialize((short) -2);
        out.close();

        Archive in = new Archive(file, Archive.READ);
        assertEquals((short) -2, in.serialize((short) 0));
        in.close();
    }
}
