package com.valsaren.android.base.hud.contents_v2;

/**
 * A view, adapter or dialog that shows one content of the ContentManager.
 */
public interface ContentHolder {
    ContentManager.Content getContent();
}
