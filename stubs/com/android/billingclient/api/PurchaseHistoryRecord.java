// Stand-in for a Google Play Billing purchase history record; the project reads nothing from it.
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
}
