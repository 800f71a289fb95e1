/*
 * Callback for the purchase dialog that receives either the chosen SkuDetails or a cancel.
 */
package com.torrolia.nfl.dialogs;

import com.torrolia.nfl.sku.SkuDetails;

public interface PurchaseListener {

	public void onPurchase(IabPurchaseChoicesDialogFragment dialog, SkuDetails sku);
	public void onCancelled(IabPurchaseChoicesDialogFragment dialog);
}
