/*
 * Holds a PIDataObject subclass together with three names given by the caller, all kept in public
 * fields that can be changed.
 */
package com.pelnelix.common.parse;

public class PITypeContainer {
	public PITypeContainer(Class<? extends PIDataObject> _classname, String _cloudname, String _filename, String _friendlyname) {
		className = _classname;
		friendlyName = _friendlyname;
		cloudName = _cloudname;
		fileName = _filename;
	}
	
	public Class<? extends PIDataObject> className;
	public String friendlyName;
	public String cloudName;
	public String fileName;
}
