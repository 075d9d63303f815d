// Stand-in for the MediaPicker library (vn.tungdx.mediapicker), which no registry here serves: the
// picker options the app builds. The stand-in picker hands on to the system's image picker, which does
// no cropping, so only the multiple-selection choice is acted on; the crop settings are kept as given.
package vn.tungdx.mediapicker;

public class MediaOptions {

    private final boolean cropped;
    private final boolean fixAspectRatio;
    private final boolean multiplePhotos;

    private MediaOptions(Builder builder) {
        cropped = builder.cropped;
        fixAspectRatio = builder.fixAspectRatio;
        multiplePhotos = builder.multiplePhotos;
    }

    public boolean canSelectMultiPhoto() {
        return multiplePhotos;
    }

    public static class Builder {

        private boolean cropped;
        private boolean fixAspectRatio;
        private boolean multiplePhotos;

        public Builder setIsCropped(boolean cropped) {
            this.cropped = cropped;
            return this;
        }

        public Builder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public Builder canSelectMultiPhoto(boolean multiplePhotos) {
            this.multiplePhotos = multiplePhotos;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(this);
        }
    }
}
