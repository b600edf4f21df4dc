package jcf.cmd.progress.writer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Map;

import jcf.cmd.progress.ProgressException;
import jcf.cmd.progress.data.FieldType;
import jcf.cmd.progress.data.PlaceHolder;
import jcf.cmd.progress.data.TypeSizeMapper;

/**
 * wrapper of mappedByteBuffer<br>
 * thread-safety is secured
 *
 */
public class ProgressWriter {

	// for encoding string
	private final static Charset CHARSET = Charset.forName("UTF-8");
	// memory-mapped space
	private ByteBuffer mappedBuffer;
	// size mapper
	private TypeSizeMapper tsm;
	// lock of ByteBuffer, including position/limit changing(byteArray and
	// string)
	private Object lock = new Object();

	// this indicates that data-header composed by int-type
	public static final int INT_TO_BYTE_LENGTH = Integer.BYTES;

	public ProgressWriter(Map<String, PlaceHolder> fileStructureMap, MappedFileWriter writer) {
		tsm = new TypeSizeMapper(fileStructureMap);
		int size = tsm.getTotalSize();

		try {
			mappedBuffer = writer.getMappedBuffer(size);
		} catch (IOException e) {
			throw new ProgressException("cannot map buffer to file", e);
		}

		// every declared field is written with an empty or zero value, so a reader never sees a
		// stale header from an earlier run in a reused file.
		for (Map.Entry<String, PlaceHolder> entry : fileStructureMap.entrySet()) {
			String label = entry.getKey();
			PlaceHolder ph = entry.getValue();
			switch (ph.getFieldType()) {
			case BYTEARRAY:
				setByteArray(label, new byte[0]);
				break;
			case INT:
				setInt(label, 0);
				break;
			case LONG:
				setLong(label, 0L);
				break;
			case SHORT:
				setShort(label, (short) 0);
				break;
			case STRING:
				setString(label, "");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * write long value to field
	 *
	 * @param name
	 *            label of field
	 * @param value
	 *            written value
	 */
	public void setLong(String name, long value) {
		// absolute puts leave position unchanged, so fixed-width setters need no lock.
		mappedBuffer.putLong(tsm.getIndexOfFieldStrict(name, FieldType.LONG), value);
	}
	/**
	 * write integer value to field
	 *
	 * @param name
	 *            label of field
	 * @param value
	 *            written value
	 */
	public void setInt(String name, int value) {
		mappedBuffer.putInt(tsm.getIndexOfFieldStrict(name, FieldType.INT), value);
	}
	/** write short value to field
	 *
	 * @param name label of field
	 * @param value written value
	 */
	public void setShort(String name, short value) {
		mappedBuffer.putShort(tsm.getIndexOfFieldStrict(name, FieldType.SHORT), value);
	}

	/**
	 *
	 * @param name
	 * @param valueLen
	 * @return <b>effective</b> length of value belongs to field
	 */
	private int getProperLength(String name, int valueLen) {
		// usable space is the field size minus the 4-byte length header; e.g. a 20-byte field
		// holds at most 16 content bytes, and a 30-byte value is cut to 16.
		int length = tsm.getTypeSizeIndex(name).getSize() - INT_TO_BYTE_LENGTH;
		// calculate remaining length
		if (length > valueLen) {
			// input value is shorter than max length
			length = valueLen;
		}
		return length;
	}

	/**
	 * write byteArray to field with truncation<br>
	 * TODO expansion system
	 *
	 * @param name
	 *            label of field
	 * @param value
	 *            written value
	 */
	public void setByteArray(String name, byte[] value) {
		int length = getProperLength(name, value.length);
		// position is shared state of the buffer, so moving it and the two relative puts must
		// happen as one unit.
		synchronized (lock) {
			mappedBuffer.position(tsm.getIndexOfFieldStrict(name, FieldType.BYTEARRAY));
			mappedBuffer.putInt(length);
			mappedBuffer.put(value, 0, length);
		}
	}
	/**
	 * write string to field with truncation<br>
	 * TODO expansion system
	 *
	 * @param name
	 *            label of field
	 * @param value
	 *            written value
	 */
	public void setString(String name, String value) {
		ByteBuffer encode = CHARSET.encode(CharBuffer.wrap(value));
		int length = getProperLength(name, encode.limit());

		// set limit of encoded byte
		encode.limit(length);
		synchronized (lock) {
			mappedBuffer.position(tsm.getIndexOfFieldStrict(name, FieldType.STRING));
			// the header records the truncated length, which the reader checks against the same
			// declared size.
			mappedBuffer.putInt(length);
			mappedBuffer.put(encode);
		}

	}

}
