// Stand-in for the MoPub AdMob adapter (com.mopub.nativeads.GooglePlayServices*): ad services are not rebuilt here.
package com.mopub.nativeads;

/** Which views of an AdMob ad layout show which asset. Nothing is rendered here, so no id is kept. */
public class GooglePlayServicesViewBinder {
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

        public GooglePlayServicesViewBinder build() {
            return new GooglePlayServicesViewBinder();
        }
    }
}
