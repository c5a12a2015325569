// Stand-in for the com.azhar.iap_billing library (enums.ProductType), which no registry serves: the kind of
// a store product. The app sells one one-time product.
package com.azhar.iap_billing.enums;

public enum ProductType {
    INAPP
}
