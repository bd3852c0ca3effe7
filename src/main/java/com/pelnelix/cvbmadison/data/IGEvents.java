/*
 * Parse subclass binding the "Events" class to IGEvent without adding anything.
 */
package com.pelnelix.cvbmadison.data;

import com.parse.ParseClassName;
import com.pelnelix.iguide.data.parse.IGEvent;

@ParseClassName("Events")
public class IGEvents extends IGEvent {
}
