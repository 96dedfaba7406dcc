// Stand-in for the product details model of the maker's billing module (com.fenveria.billing.core;
// not in the tree and not served). The code only hands it between BillingClient calls, and the
// billing stand-in (NoOpBillingClient, unpaid) never makes one.
package com.fenveria.billing.core.model;

/**
 * The store's details of one purchasable product.
 */
public class BillingSkuDetails {
}
