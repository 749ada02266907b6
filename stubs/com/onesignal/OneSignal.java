package com.onesignal;

import android.content.Context;

/** Stand-in for OneSignal 3.x, whose support libraries are not served here: it registers nothing. */
public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
        }
    }
}
