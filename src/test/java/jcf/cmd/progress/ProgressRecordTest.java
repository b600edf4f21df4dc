/*
 * Checks the record layout shared by ProgressWriter and ProgressReader. A writer built from a
 * field list writes through a mapped file. A reader declared with the same names, types and sizes
 * in the same order reads those bytes back. writer() must be called before reader(), because it
 * creates the file that reader() loads. The tests cover a round trip of every field type, errors
 * for bad names and types, and the cutting of values longer than their field. They also check that
 * a length header larger than its field is refused.
 */
package jcf.cmd.progress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import jcf.cmd.progress.builder.ProgressReaderBuilder;
import jcf.cmd.progress.builder.ProgressWriterBuilderImpl;
import jcf.cmd.progress.reader.ProgressReader;
import jcf.cmd.progress.writer.MappedFileWriter;
import jcf.cmd.progress.writer.ProgressWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProgressRecordTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by writer() and read by reader(), which is why their order matters.
     */
    private File file;

    private ProgressWriter writer(int size) throws Exception {
        file = folder.newFile();
        // size is the maximum length given to both the byte array and the string.
        return new ProgressWriterBuilderImpl(new MappedFileWriter(file)).addLong("l").addInt("i")
                .addShort("s").addByteArray("b", size).addString("str", size).build();
    }

    private ProgressReader reader(int size) throws Exception {
        // The fields repeat writer()'s list in the same order and sizes, so the reader's positions
        // line up with the file's bytes.
        ProgressReader reader = new ProgressReaderBuilder().addLong("l").addInt("i").addShort("s")
                .addByteArray("b", size).addString("str", size).build();
        reader.reset(Files.readAllBytes(file.toPath()));
        return reader;
    }

    /**
     * Only a ProgressException passes; no exception hits fail, and any other exception propagates
     * and fails the test.
     */
    private static void assertThrows(Runnable r) {
        try {
            r.run();
            fail("no ProgressException");
        } catch (ProgressException e) {
        }
    }

    @Test
    public void writesAndReadsBackEveryFieldType() throws Exception {
        ProgressWriter writer = writer(10);
        writer.setLong("l", 1L << 40);
        writer.setInt("i", -7);
        writer.setShort("s", (short) 300);
        writer.setByteArray("b", new byte[] { 1, 2, 3 });
        writer.setString("str", "héllo");

        ProgressReader reader = reader(10);
        assertEquals(1L << 40, reader.getLong("l"));
        assertEquals(-7, reader.getInt("i"));
        assertEquals(300, reader.getShort("s"));
        assertArrayEquals(new byte[] { 1, 2, 3 }, reader.getByteArray("b"));
        assertEquals("héllo", reader.getString("str"));
        // long 8 + int 4 + short 2 give 14 bytes; the byte array and the string each take a 4-byte
        // length header plus their full size of 10, whatever length was stored.
        assertEquals(8 + 4 + 2 + 14 + 14, file.length());
    }

    @Test
    public void rejectsDuplicateNamesWrongTypesAndUnknownFields() throws Exception {
        final ProgressWriter writer = writer(4);
        final ProgressReader reader = reader(4);
        // A second field named "x" is refused while the builder is still being filled, even though
        // its type differs.
        assertThrows(() -> new ProgressWriterBuilderImpl(new MappedFileWriter(file)).addInt("x").addLong("x"));
        assertThrows(() -> new ProgressReaderBuilder().addInt("x").addString("x", 4));
        // "l" was declared as a long, so setting it as an int fails; the type is checked on every
        // access.
        assertThrows(() -> writer.setInt("l", 1));
        assertThrows(() -> writer.setString("nothing", ""));
        assertThrows(() -> reader.getLong("i"));
        assertThrows(() -> reader.getInt("nothing"));
    }

    @Test
    public void cutsLongValuesAndRejectsOversizedHeaders() throws Exception {
        ProgressWriter writer = writer(3);
        // Five bytes go into a field of size 3, so only the first three are kept, as "abcdef"
        // becomes "abc".
        writer.setByteArray("b", new byte[] { 1, 2, 3, 4, 5 });
        writer.setString("str", "abcdef");

        final ProgressReader reader = reader(3);
        assertArrayEquals(new byte[] { 1, 2, 3 }, reader.getByteArray("b"));
        assertEquals("abc", reader.getString("str"));

        // the byte array's header sits after long, int and short; the string's after the array
        byte[] bytes = Files.readAllBytes(file.toPath());
        // With size 3, the array header sits at 8+4+2 = 14 and the string header at 14+4+3 = 21;
        // each is overwritten with 4, one more than its field holds.
        ByteBuffer.wrap(bytes).putInt(14, 4).putInt(21, 4);
        // reset points the same reader at new bytes, so no rebuild is needed.
        reader.reset(bytes);
        assertThrows(() -> reader.getByteArray("b"));
        assertThrows(() -> reader.getString("str"));
    }
}
