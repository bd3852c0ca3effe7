/*
 * Abstract task; subclasses put the work to run in run().
 */
package com.pelnelix.common.parse;

public abstract class PICompletionHandler {
	public abstract void run();
}
