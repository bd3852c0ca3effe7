/*
 * Lists the data formats a source can be in, plus NONE.
 */
package com.pelnelix.common.managers;

public enum PIDataSourceType {
	NONE,
	XML,
	CSV,
	JSON
}
