/*
 * Collects named field declarations in call order, then hands them to a new ProgressWriter on
 * build, together with the MappedFileWriter given at construction. Each add method records a
 * PlaceHolder sized for its type and returns this builder for chaining. A repeated name throws
 * ProgressException and leaves the earlier declarations in place.
 */
package jcf.cmd.progress.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import jcf.cmd.progress.ProgressException;
import jcf.cmd.progress.data.FieldType;
import jcf.cmd.progress.data.PlaceHolder;
import jcf.cmd.progress.writer.MappedFileWriter;
import jcf.cmd.progress.writer.ProgressWriter;

public class ProgressWriterBuilderImpl implements ProgressWriterBuilder {

    /**
     * Passed unchanged to every ProgressWriter that build creates.
     */
    private MappedFileWriter writer;
    /**
     * Insertion-ordered, so the map handed to ProgressWriter lists fields in the order they were
     * added.
     */
    private Map<String, PlaceHolder> fileStructureMap = new LinkedHashMap<String, PlaceHolder>();

    public ProgressWriterBuilderImpl(MappedFileWriter writer) {
        this.writer = writer;
    }

    /**
     * Checks for the name before storing it, so a duplicate never overwrites the first
     * declaration's type or size.
     */
    private void registerPlaceHolder(String name, FieldType type, int byteSize) {
        if (fileStructureMap.containsKey(name)) {
            throw new ProgressException("duplicate name found: " + name);
        }

        fileStructureMap.put(name, new PlaceHolder(type,
                byteSize));
    }

    public ProgressWriterBuilder addLong(String name) {
        registerPlaceHolder(name, FieldType.LONG, Long.BYTES);
        return this;
    }

    public ProgressWriterBuilder addInt(String name) {
        registerPlaceHolder(name, FieldType.INT, Integer.BYTES);
        return this;
    }

    public ProgressWriterBuilder addShort(String name) {
        registerPlaceHolder(name, FieldType.SHORT, Short.BYTES);
        return this;
    }

    /**
     * Reserves ProgressWriter.INT_TO_BYTE_LENGTH bytes beyond the payload; addByteArray("data",
     * 10) records 10 plus that constant.
     */
    public ProgressWriterBuilder addByteArray(String name, int byteArrayLength) {
        registerPlaceHolder(name, FieldType.BYTEARRAY,
                byteArrayLength
                        + ProgressWriter.INT_TO_BYTE_LENGTH
        );
        return this;
    }

    /**
     * Sized like addByteArray; only the recorded type is STRING instead of BYTEARRAY.
     */
    public ProgressWriterBuilder addString(String name, int byteSize) {
        registerPlaceHolder(name, FieldType.STRING, byteSize + ProgressWriter.INT_TO_BYTE_LENGTH);
        return this;
    }

    /**
     * Call after all fields are declared; the writer is built from the declarations made so far.
     */
    public ProgressWriter build() {
        return new ProgressWriter(fileStructureMap,
                writer);
    }
}
