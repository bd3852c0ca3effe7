/*
 * Callback pair: one receives a size and a time to go ahead with, the other defers.
 */
package com.pelnelix.common.managers;

public interface ProceedWithDownload {
	void onProceedWithDownload(float size, float time);
	void onDownloadLater();
}
