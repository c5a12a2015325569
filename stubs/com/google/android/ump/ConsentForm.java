// Stand-in for the User Messaging Platform (com.google.android.ump.ConsentForm): the stand-in service
// never requires a form; only the dismissal callback type is used.
package com.google.android.ump;

import androidx.annotation.Nullable;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError error);
    }
}
