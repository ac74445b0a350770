// Stand-in for the WiEngine engine class Layer, written for this project.
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.types.WYSize;

/**
 * A window-sized node placed by its lower-left corner. When touch-enabled it gets the touches the
 * Director offers (from the top-most node down); when key-enabled it gets keys (higher key
 * priority first). Each wy* method returns true to keep the event from the nodes below; by default
 * it returns false, so a layer sees a touch without taking it from the layers under it.
 */
public class Layer extends Node {
	boolean touchEnabled;
	boolean keyEnabled;
	int keyPriority;

	public Layer() {
		anchorX = 0;
		anchorY = 0;
		WYSize s = Director.getInstance().getWindowSize();
		setContentSize(s.width, s.height);
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setKeyEnabled(boolean enabled) {
		keyEnabled = enabled;
	}

	public int getKeyPriority() {
		return keyPriority;
	}

	public void setKeyPriority(int priority) {
		keyPriority = priority;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesCancelled(MotionEvent event) {
		return false;
	}

	public boolean wyKeyDown(KeyEvent event) {
		return false;
	}

	public boolean wyKeyUp(KeyEvent event) {
		return false;
	}
}
