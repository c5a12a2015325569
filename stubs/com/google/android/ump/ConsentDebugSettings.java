// Stand-in for the User Messaging Platform (com.google.android.ump.ConsentDebugSettings), which no registry
// serves: debug settings of a consent request; none are kept.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {

    private ConsentDebugSettings() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
