/*
 * Callback that receives a prop name and whether it finished successfully.
 */
package com.torsavio;

public interface MDataHandler {
	void onPropFinished(String prop, boolean isSucc);
}
