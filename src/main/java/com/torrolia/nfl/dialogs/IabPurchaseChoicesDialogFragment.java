/*
 * Builds a single-choice dialog of purchase options, each shown as price and product id, and
 * reports the pick to a PurchaseListener. The list comes from AppConfig, chosen by
 * showSubscriptions. A row click stores its index in selectedIndex, which the Buy button then
 * reads to hand that SkuDetails to the listener. Cancel reports onCancelled instead.
 */
package com.torrolia.nfl.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.torrolia.nfl.R;
import com.torrolia.nfl.main.AppConfig;
import com.torrolia.nfl.sku.SkuDetails;

import java.util.List;

public class IabPurchaseChoicesDialogFragment extends BaseDialogFragment<PurchaseListener>{
	
	public static final String TAG = IabPurchaseChoicesDialogFragment.class.getSimpleName();
	
	private boolean showSubscriptions = false;
	
	int selectedIndex, titleResId;
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     }

    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final FragmentActivity activity = getActivity();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleResId);
        
        final List<SkuDetails> list;
        
        // The list is captured as final so that the Buy handler resolves the index against the
        // same list.
        if ( showSubscriptions )
        	list = AppConfig.getInAppBillingMatchupChoices(); 
        else 
        	list = AppConfig.getMatchupChoices();
        
		int len = list.size();
		
		CharSequence[] items = new CharSequence[len];
		
		for ( int i = 0; i < len; i++ ) {
			SkuDetails details = list.get(i);

			// Example: "$0.99 (Sample App)" becomes "$0.99 " with the trailing space kept; the
			// price then takes the first line and the product id the second.
			String price = removeBrandSuffix(details.getPrice());
			items[i] = price + "\n" + details.getProductId();
		}
		
        // Passing -1 as the checked item starts the list with no row selected.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedIndex = which;
			}
		});
        
        builder.setPositiveButton(R.string.buy_now, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no row clicked, selectedIndex keeps its default of 0, so the first item is
				// passed.
				getListener().onPurchase(IabPurchaseChoicesDialogFragment.this, list.get(selectedIndex));
			}
		});
        
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				getListener().onCancelled(IabPurchaseChoicesDialogFragment.this);
			}
		});

        return builder.create();
	}
	
	/**
	 * Removes every occurrence of the bracketed text and returns the price unchanged when it is
	 * absent; a null price throws NullPointerException.
	 */
	public String removeBrandSuffix(String price) {
		String brand = "(Sample App)";
		return price.replace(brand, "");
	}

}
