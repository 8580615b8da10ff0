/*
 * Stand-in for jPCT's Texture (com.threed.jpct; no registry serves jPCT, so only the members the
 * project calls are here). Nothing is uploaded or drawn, so the image is not read.
 */
package com.threed.jpct;

import java.io.InputStream;

public class Texture {
	public Texture(InputStream image, boolean useAlpha) {
	}
}
