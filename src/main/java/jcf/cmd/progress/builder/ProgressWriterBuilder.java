/*
 * Fluent contract for declaring named fixed-size fields in order, then building a ProgressWriter
 * from them.
 */
package jcf.cmd.progress.builder;

import jcf.cmd.progress.writer.ProgressWriter;

public interface ProgressWriterBuilder {
    
    ProgressWriterBuilder addLong(String name);
    ProgressWriterBuilder addInt(String name);
    ProgressWriterBuilder addShort(String name);
    ProgressWriterBuilder addByteArray(String name, int byteArrayLength);
    ProgressWriterBuilder addString(String name, int byteSize);
    ProgressWriter build();
}
