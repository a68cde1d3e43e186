/*
 * Checks three behaviours of TimeProbe in one test: both print methods write "Hello" and a line
 * separator to standard output, currentDate returns a time inside the window around the call, and
 * throwWrapped throws a RuntimeException whose cause has the message "Failed".
 */
package com.evderix.caihongyun.jianning.timeprobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import org.junit.Test;

public class TimeProbeTest {

    @Test
    public void printsHelloReadsTheClockAndWrapsTheFailure() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard output is swapped for an autoflushing buffer so the printed lines can be
        // compared, and the finally restores it even if a print throws, so later output still
        // reaches the console.
        System.setOut(new PrintStream(out, true));
        try {
            TimeProbe.printHello(null);
            TimeProbe.printWelcome(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals("Hello" + System.lineSeparator() + "Hello" + System.lineSeparator(), out.toString());

        // The clock reading is bracketed by one system time taken before the call and one taken
        // after it, with equality allowed at both ends, so the check holds at any time of day.
        long before = System.currentTimeMillis();
        Date now = new TimeProbe().currentDate();
        assertTrue(now.getTime() >= before && now.getTime() <= System.currentTimeMillis());

        try {
            new TimeProbe().throwWrapped();
            // fail() is reached only when throwWrapped returns normally; the AssertionError it
            // raises is an Error, not a RuntimeException, so the catch below does not swallow it.
            fail();
        } catch (RuntimeException e) {
            assertEquals("Failed", e.getCause().getMessage());
        }
    }
}
