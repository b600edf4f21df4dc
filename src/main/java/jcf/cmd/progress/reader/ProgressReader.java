package jcf.cmd.progress.reader;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Map;

import jcf.cmd.progress.ProgressException;
import jcf.cmd.progress.data.FieldType;
import jcf.cmd.progress.data.PlaceHolder;
import jcf.cmd.progress.data.TypeSizeMapper;

/**
 * wrapper of byteArray which read from file
 *
 */
public class ProgressReader {

	// for decoding string
	private final static Charset CHARSET = Charset.forName("UTF-8");
	// byte-buffer contains all datas
	private ByteBuffer byteBuffer;
	// size mapper
	private TypeSizeMapper tsm;
	// total size
	private int size;

	// this indicates that data-header composed by int-type
	public static final int INT_TO_BYTE_LENGTH = Integer.BYTES;

	/**
	 * the total size is fixed at construction and applies to every later reset.
	 */
	public ProgressReader(Map<String, PlaceHolder> fileStructureMap) {
		tsm = new TypeSizeMapper(fileStructureMap);
		size = tsm.getTotalSize();
	}

	/**
	 * reset byte-buffer<br>
	 * byteArray percisely indicate array of whole file.
	 *
	 * @param byteArray
	 */
	public void reset(byte[] byteArray) {
		// wraps only the first size bytes, so reads past the declared layout fail even if the
		// array is longer; an array shorter than size makes wrap throw.
		byteBuffer = ByteBuffer.wrap(byteArray, 0, size);
	}

	/**
	 * get long value belongs to field
	 *
	 * @param name
	 *            label of field
	 * @return value of field
	 */
	public long getLong(String name) {
		return byteBuffer.getLong(tsm.getIndexOfFieldStrict(name, FieldType.LONG));
	}
	/**
	 * get integer value belongs to field
	 *
	 * @param name
	 *            label of field
	 * @return value of field
	 */
	public int getInt(String name) {
		return byteBuffer.getInt(tsm.getIndexOfFieldStrict(name, FieldType.INT));
	}
	/**
	 * get short value belongs to field
	 *
	 * @param name
	 *            label of field
	 * @return value of field
	 */
	public short getShort(String name) {
		return byteBuffer.getShort(tsm.getIndexOfFieldStrict(name, FieldType.SHORT));
	}
	/**
	 * get byteArray value belongs to field
	 *
	 * @param name
	 *            label of field
	 * @return value of field
	 */
	public byte[] getByteArray(String name) {
		int index = tsm.getIndexOfFieldStrict(name, FieldType.BYTEARRAY);
		// calculate remaining length
		int declaredSize = tsm.getTypeSizeIndex(name).getSize() - INT_TO_BYTE_LENGTH;

		byteBuffer.position(index);
		// the field starts with an int header holding the actual content length, followed by up to
		// declaredSize content bytes.
		int contentByteLen = byteBuffer.getInt();

		// a header larger than the declared space means the data is corrupt or from another
		// layout, so reading would cross into the next field.
		if (contentByteLen > declaredSize) {
			throw new ProgressException(
					"the byteArray has longer bytelength than declared. declared: " + declaredSize + ", data header: " + contentByteLen);
		}

		// slice starts at the current position, just past the header, so its index 0 is the first
		// content byte.
		ByteBuffer slice = byteBuffer.slice();
		slice.limit(contentByteLen);
		byte[] byteArray = new byte[contentByteLen];
		slice.get(byteArray);

		return byteArray;
	}
	/**
	 * get string value belongs to field
	 *
	 * @param name
	 *            label of field
	 * @return value of field
	 */
	public String getString(String name) {
		int index = tsm.getIndexOfFieldStrict(name, FieldType.STRING);
		// calculate remaining length
		int declaredSize = tsm.getTypeSizeIndex(name).getSize() - INT_TO_BYTE_LENGTH;

		byteBuffer.position(index);
		// same layout as a byte array: an int length header, then UTF-8 bytes limited to the
		// declared size.
		int contentByteLen = byteBuffer.getInt();

		if (contentByteLen > declaredSize) {
			throw new ProgressException(
					"the string has longer bytelength than declared. declared: " + declaredSize + ", data header: " + contentByteLen);
		}

		ByteBuffer slice = byteBuffer.slice();
		slice.limit(contentByteLen);

		// a zero header yields an empty string.
		return CHARSET.decode(slice).toString();
	}

}
