package com.pelnelix.cvbplistreaderalt;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A HashMap that can travel in a Bundle or an object stream.
 */
public class SerializableHashMap<K, V> extends HashMap<K, V> implements Serializable {

	/**
	 * Fixed, so a stored map still reads back after the class changes.
	 */
	private static final long serialVersionUID = 1L;
}
