package com.jf.sidemenu.context;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp (same API as
 * Glide.with) in this package from it; Glide's defaults are kept.
 */
@GlideModule
public final class SlidingGlideModule extends AppGlideModule {

    /** No library declares a Glide module in its manifest, so the manifest is not read. */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
