/*
 * Callback delivering a GPS status as a plain int code.
 */
package com.norleza.interfaces;

public interface IGpsStatus {
	void recivedGPSStatus(int status);

}
