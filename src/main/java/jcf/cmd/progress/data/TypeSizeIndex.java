/*
 * A declared field's type, reserved size and byte offset; TypeSizeMapper creates one per field.
 */
package jcf.cmd.progress.data;

public class TypeSizeIndex {
	private FieldType fieldType;
	private int size;
	/**
	 * Zero-based offset, equal to the summed sizes of all fields before it.
	 */
	private int index;
	
	public TypeSizeIndex(FieldType fieldType, int size, int index) {
		this.fieldType = fieldType;
		this.size = size;
		this.index = index;
	}
	
        public FieldType getFieldType() {
            return fieldType;
        }
	public int getSize() {
		return size;
	}
	public int getIndex() {
		return index;
	}
	
	
	
}
