// Stand-in for the AdMob SDK's AdRequest (an ad service, not rebuilt): it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * Drops the agent, unlike AdMob.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
