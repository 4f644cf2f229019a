/*
 * Callbacks reporting how a share ended, with a type or state code.
 */
package com.elvavan.cnmeach.h;

/**
 * Results of a WeChat share: state 3 is shared.
 */
public interface ShareListener {
	void onShareState(int type);

	void onShareError(int type);

	void onShareCancel();
}
