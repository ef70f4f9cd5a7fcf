// Stand-in for Flurry analytics (not served): builds no session and sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static class Builder {
        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
