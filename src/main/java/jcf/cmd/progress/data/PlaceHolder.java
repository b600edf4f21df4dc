/*
 * Pairs a field's type with the number of bytes reserved for it; builders create one per declared
 * name.
 */
package jcf.cmd.progress.data;

public class PlaceHolder {
	private FieldType fieldType;
	/**
	 * For BYTEARRAY and STRING fields, already includes the extra INT_TO_BYTE_LENGTH bytes added
	 * by the builders.
	 */
	private int byteSize;
	
	public PlaceHolder(FieldType fieldType, int byteSize) {
		this.fieldType = fieldType;
		this.byteSize = byteSize;
	}
	
        public FieldType getFieldType() {
            return fieldType;
        }
	public int getByteSize() {
		return byteSize;
	}
	
}
