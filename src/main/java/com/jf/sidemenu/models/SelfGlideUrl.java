/*
 * Wraps a URL for Glide loading and keeps Glide's default cache key unchanged.
 */
package com.jf.sidemenu.models;

import com.bumptech.glide.load.model.GlideUrl;

public class SelfGlideUrl extends GlideUrl {

    public SelfGlideUrl(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        return super.getCacheKey();
    }
}
