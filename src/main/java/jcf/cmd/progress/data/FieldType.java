/*
 * Kinds of field a progress layout can hold, each sized by the builders.
 */
package jcf.cmd.progress.data;

public enum FieldType {
	LONG,
	INT,
	SHORT,
	BYTEARRAY /* arbitrary byte-array */,
	STRING;
}
