/*
 * Turns an ordered name-to-PlaceHolder map into byte offsets, where each field starts where the
 * previous one ends, and records the total length. Lookups by name throw ProgressException for an
 * undeclared name. The strict form also throws on a type mismatch.
 */
package jcf.cmd.progress.data;

import java.util.HashMap;
import java.util.Map;

import jcf.cmd.progress.ProgressException;

public class TypeSizeMapper {
	private Map<String, TypeSizeIndex> typeSizeIndexMap = new HashMap<String, TypeSizeIndex>();
	private int size;

	public TypeSizeMapper(Map<String, PlaceHolder> fileStructureMap) {
		this.size = reIndexAndGetTotalByteSize(fileStructureMap);
	}

	/**
	 * Runs once from the constructor. With fields a LONG, b INT, c SHORT, the offsets come out as
	 * a=0, b=8, c=12, and the method returns 14. An empty map gives a total of 0.
	 */
	private int reIndexAndGetTotalByteSize(
			Map<String, PlaceHolder> fileStructureMap) {
		int index = 0;

		// Offsets follow the iteration order of the given map; the builders pass LinkedHashMaps,
		// so this is declaration order.
		for (Map.Entry<String, PlaceHolder> entry : fileStructureMap.entrySet()) {
			PlaceHolder ph = entry.getValue();

			typeSizeIndexMap.put(entry.getKey(), new TypeSizeIndex(ph
					.getFieldType(), ph.getByteSize(), index));
			index += ph.getByteSize();
		}

		return index;
	}
	
	/**
	 * Returns the offset only when the caller's type matches the declared one, so an int cannot be
	 * written into a STRING slot by name.
	 */
	public int getIndexOfFieldStrict(String name, FieldType fieldType) {
	    TypeSizeIndex tsi = getTypeSizeIndex(name);
	    
	    if (!tsi.getFieldType().equals(fieldType)) {
                    throw new ProgressException(
                            "invalid type while setting value of " + name
                                    + ": expected " + tsi.getFieldType()
                                    + ", actual " + fieldType);
            }

	    return tsi.getIndex();
	}
	
	/**
	 * Never returns null; an unknown name becomes a ProgressException naming the field.
	 */
	public TypeSizeIndex getTypeSizeIndex(String name) {
            TypeSizeIndex tsi = typeSizeIndexMap.get(name);

            if (tsi == null) {
                throw new ProgressException("field not declared: " + name);
            }

            return tsi;
	}

	public int getTotalSize() {
		return this.size;
	}
}
