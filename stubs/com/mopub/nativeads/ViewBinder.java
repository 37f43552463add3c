// Stand-in for the MoPub SDK (com.mopub): ad services are not rebuilt here.
package com.mopub.nativeads;

/** Which views of an ad layout show which asset. Nothing is rendered here, so no id is kept. */
public class ViewBinder {
    public static class Builder {
        public Builder(int layoutId) {
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder textId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
