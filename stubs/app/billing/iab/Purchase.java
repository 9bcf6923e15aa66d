/* Stand-in for the in-app billing helper's Purchase: a SKU and its purchase state (0 = purchased). */
package app.billing.iab;

public class Purchase {
    final String sku;
    final int purchaseState;

    /**
     * Built directly from a SKU and a state, not parsed from purchase JSON as the real class is.
     */
    public Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
