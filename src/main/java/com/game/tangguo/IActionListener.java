package com.game.tangguo;

import com.wiyun.engine.nodes.Node;

/**
 * Listener of a DialogLayer: onEvent gets its button codes ("ok", "close", ...), onDialogClose
 * the dialog that is closing, for its owner to remove.
 */
public interface IActionListener {
	void onEvent(String code);

	void onDialogClose(Node node);
}
