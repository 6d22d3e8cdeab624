/*
 * Callback that hands a received token string to its implementer.
 */
package com.norleza.interfaces;

public interface IGCMToken {
	
	void recivedToken(String token);

}
