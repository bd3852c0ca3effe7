/*
 * Callback interface that receives a list of loaded events.
 */
package com.pelnelix.iguide.callbacks.parse;

import com.pelnelix.iguide.data.parse.IGEvent;

import java.util.ArrayList;

public interface OnEventsLoaded {
    public void evensLoaded(ArrayList<IGEvent> events);
}
