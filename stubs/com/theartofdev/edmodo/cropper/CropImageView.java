// Small stand-in replacement for the image-cropper library, written for this project; lives in stubs/.
// Only the crop shape enum is kept: the app never shows a crop view.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /** Shape of the cropped picture; pixels outside an OVAL become transparent. */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }
}
