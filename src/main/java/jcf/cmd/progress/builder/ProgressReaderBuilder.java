/*
 * Declares a progress record's fields one by one, each with a byte size fixed by its type, then
 * builds a ProgressReader from the ordered declarations. Names must be unique. The map keeps call
 * order, and that order is what the reader receives.
 */
package jcf.cmd.progress.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import jcf.cmd.progress.ProgressException;
import jcf.cmd.progress.data.FieldType;
import jcf.cmd.progress.data.PlaceHolder;
import jcf.cmd.progress.reader.ProgressReader;

public class ProgressReaderBuilder {

    /**
     * Insertion-ordered, so the reader gets fields in the order the add methods were called.
     */
    private Map<String, PlaceHolder> fileStructureMap = new LinkedHashMap<String, PlaceHolder>();

    /**
     * Throws before storing, so on a repeated name the first declaration is kept and the later one
     * is dropped.
     */
    private void registerField(String name, FieldType fieldType, int byteLen) {
        if (fileStructureMap.containsKey(name)) {
            throw new ProgressException("duplicate name: " + name);
        }

        fileStructureMap.put(name, new PlaceHolder(fieldType, byteLen));
    }

    public ProgressReaderBuilder addLong(String name) {
        registerField(name, FieldType.LONG, Long.BYTES);
        return this;
    }

    public ProgressReaderBuilder addInt(String name) {
        registerField(name, FieldType.INT, Integer.BYTES);
        return this;
    }

    public ProgressReaderBuilder addShort(String name) {
        registerField(name, FieldType.SHORT, Short.BYTES);
        return this;
    }

    /**
     * Recorded size is byteSize plus ProgressReader.INT_TO_BYTE_LENGTH; addByteArray("data", 10)
     * stores 10 plus that constant.
     */
    public ProgressReaderBuilder addByteArray(String name, int byteSize) {
        registerField(name,
                FieldType.BYTEARRAY,
                byteSize
                        + ProgressReader.INT_TO_BYTE_LENGTH
        );

        return this;
    }

    /**
     * Same sizing as addByteArray; only the recorded FieldType differs.
     */
    public ProgressReaderBuilder addString(String name,
            int byteSize) {
        registerField(name, FieldType.STRING, byteSize
                + ProgressReader.INT_TO_BYTE_LENGTH);

        return this;
    }

    public ProgressReader build() {
        return new ProgressReader(fileStructureMap);
    }
}
