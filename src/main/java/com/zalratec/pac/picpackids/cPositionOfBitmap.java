/*
 * A mutable holder that pairs a byte value with a mirrored flag.
 */
package com.zalratec.pac.picpackids;

class cPositionOfBitmap {
	public byte cWhoIsUp;
	public boolean cIsMirrored;
}
