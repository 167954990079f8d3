package com.theartofdev.edmodo.cropper;

/**
 * Stand-in for the image cropper library's CropImageView (not served by Maven Central): only the
 * guideline modes that CropImageOptions carries.
 */
public class CropImageView {
    /**
     * The enclosing class is no View here, unlike the library's CropImageView widget.
     */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
