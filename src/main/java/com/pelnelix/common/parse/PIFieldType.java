/*
 * Type codes written in a record's FieldType: 0 generic, 1 file, 2 geopoint.
 */
package com.pelnelix.common.parse;

public enum PIFieldType {
	GENERIC(0),
	FILE(1),
	GEOPOINT(2);
	
    private final int value;
    
    private PIFieldType(int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
}
