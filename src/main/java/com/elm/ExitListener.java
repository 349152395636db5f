package com.elm;

/**
 * Called only when the user presses the positive button of the exit popup; the host then finishes
 * itself.
 */
public interface ExitListener {
	void onExit();
}
