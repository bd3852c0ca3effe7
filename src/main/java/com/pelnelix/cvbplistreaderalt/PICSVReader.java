package com.pelnelix.cvbplistreaderalt;

import java.io.Reader;

import au.com.bytecode.opencsv.CSVReader;

/**
 * Reads CSV rows: readNext() gives the next row's cells, or null at the end.
 */
public class PICSVReader extends CSVReader {

	public PICSVReader(Reader reader) {
		// Uses CSVReader's defaults: comma separator, double-quote quoting, no lines skipped.
		super(reader);
	}
}
