// Stand-in for PictureSelector (com.luck.picture.lib), not served here: one picked image, as a
// file path this app can read.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String compressPath;

    public LocalMedia(String compressPath) {
        this.compressPath = compressPath;
    }

    /**
     * The picked image's file path (images are not recompressed here).
     */
    public String getCompressPath() {
        return compressPath;
    }
}
