/*
 * Key names for the name, type and value entries of a field record.
 */
package com.pelnelix.common.parse;

public class PIConstants {
	public static final String PIFieldName = "FieldName";
	public static final String PIFieldType = "FieldType";
	public static final String PIFieldValue = "FieldValue";
}
