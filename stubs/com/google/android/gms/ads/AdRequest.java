// Stand-in for Google's ads SDK, which no registry here serves: ad services are not rebuilt.
package com.google.android.gms.ads;

/** A request that carries nothing: the stand-in serves no ads. */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
