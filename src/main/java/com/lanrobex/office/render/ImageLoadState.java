package com.lanrobex.office.render;

/** Filled by ImageLoader.loadAsync: whether the image was already cached or queued. */
public class ImageLoadState {

	public boolean alreadyRequested;
}
