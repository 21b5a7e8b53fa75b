/*
 * Runs each example program's main with standard output captured and checks the printed text, or a
 * property of it where the text varies between runs; output does the capture and normalising for
 * every test.
 */
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Each program started as the README starts it, with the data of its own main.
 */
class ProgramsTest {

    private static String output(Class<?> program) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on so everything main prints reaches the buffer before it is read.
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            program.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            // Restored in finally so a main that throws leaves System.out as it was for later
            // tests.
            System.setOut(out);
        }
        // Trimming and mapping the platform line separator to \n lets the expected strings use \n
        // on any system.
        return buffer.toString("UTF-8").trim().replace(System.lineSeparator(), "\n");
    }

    @Test
    void clockInPointPrintsTheScheduledPointsWithoutPunches() throws Exception {
        assertEquals("[{2023-11-12 12:00|1|2=null}, {2023-11-12 13:00|0|2=null}]", output(TestGetClockInPoint.class));
    }

    @Test
    void recordDataPadsTheColumnsWithNull() throws Exception {
        assertEquals("{j1='08:38:00', j2=NULL, j3='18:29:00', j4=NULL, j5=NULL, j6=NULL, j7=NULL, "
                + "c1='10:29:00', c2='11:38:00', c3=NULL, c4=NULL, c5=NULL, c6=NULL, c7=NULL}", output(TestRecordData.class));
    }

    @Test
    void removeRestTimePrintsTheMinutes() throws Exception {
        assertEquals("361\n451\n360", output(TestRemoveRestTime.class));
    }

    @Test
    void singlePaymentPrintsTheRulesThenTheGrant() throws Exception {
        String[] lines = output(TestSinglePaymentFullWay.class).split("\n");
        // Only the line count and the second line are checked, not the first.
        assertEquals(2, lines.length);
        assertEquals("{releaseDate=2023-11-12 00:00:00, edktsc=4.0, jb=112.0, userId=53}", lines[1]);
    }

    @Test
    void methodSumsNothingToZero() throws Exception {
        assertEquals("0.0", output(TestMethod.class));
    }

    @Test
    void objDividesAtScaleTwo() throws Exception {
        assertEquals("1.67", output(TestObj.class));
        assertEquals("{aa=bb}", TestObj.delCommon().toString());
    }

    @Test
    void oneTimePaymentPrintsAUuid() throws Exception {
        String uuid = output(TestOneTimePayMentWay.class);
        assertEquals(36, uuid.length());
        // UUID.fromString then toString gives the canonical lower-case 36-character form, so
        // equality means the output already was one.
        assertEquals(uuid, UUID.fromString(uuid).toString());
    }
}
