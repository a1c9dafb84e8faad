/*
 * Holds a single DataSharer, created when this class is first loaded.
 */
package com.solsatra.android.GAND.GloftAN2P.solsatra.datasharing;

class InstanceHolder {
	static final DataSharer instance = new DataSharer();

	private InstanceHolder() {}
}
