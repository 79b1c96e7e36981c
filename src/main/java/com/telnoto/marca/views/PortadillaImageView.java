package com.telnoto.marca.views;

/**
 * Cover image view whose crop (PortadillaItemImageView.CROP_TOP / CROP_CENTER) can be changed in
 * code.
 */
public interface PortadillaImageView {

    void setOtherScaleType(int scaleType);
}
