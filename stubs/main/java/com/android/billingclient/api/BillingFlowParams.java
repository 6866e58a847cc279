/* Stand-in for Google Play Billing's BillingFlowParams: what a purchase flow is for (see BillingClient). */
package com.android.billingclient.api;

import java.util.List;

/**
 * In this stub build checks nothing and returns the builder's own object, while the library's
 * build rejects a missing product list.
 */
public class BillingFlowParams {
    boolean isOfferPersonalized;
    List<ProductDetailsParams> productDetailsParamsList;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setIsOfferPersonalized(boolean isOfferPersonalized) {
            params.isOfferPersonalized = isOfferPersonalized;
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            params.productDetailsParamsList = productDetailsParamsList;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }

    public static class ProductDetailsParams {
        ProductDetails productDetails;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final ProductDetailsParams params = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) {
                params.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return params;
            }
        }
    }
}
