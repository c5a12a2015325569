// Stand-in for the com.azhar.iap_billing library (enums.ErrorType): why a billing request failed. The
// stand-in service fails every request as BILLING_UNAVAILABLE.
package com.azhar.iap_billing.enums;

public enum ErrorType {
    BILLING_UNAVAILABLE
}
