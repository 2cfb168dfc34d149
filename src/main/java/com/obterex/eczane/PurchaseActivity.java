/*
 * Purchase screen that fills its labels from the first product PurchaseTool has loaded: title,
 * description and one-time price. When PurchaseTool reports the item as owned, it shows an
 * already-bought message and disables the buy button. Otherwise a tap on the button starts
 * PurchaseTool's in-app purchase flow with this activity.
 */
package com.obterex.eczane;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ProductDetails;

public class PurchaseActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        TextView ProductTitle = (TextView)findViewById(R.id.ProductTitle);
        TextView ProductDescription = (TextView)findViewById(R.id.ProductDescription);
        TextView ProductPrice = (TextView)findViewById(R.id.ProductPrice);
        Button BuyItButton = (Button)findViewById(R.id.BuyItButton);
        TextView PurchaseResult = (TextView)findViewById(R.id.PurchaseResult);

        // Only the first product is shown; with no list loaded, the labels keep the text from the
        // layout.
        if(PurchaseTool.availableProducts != null) {
            ProductDetails details = PurchaseTool.availableProducts.get(0);
            ProductTitle.setText(details.getTitle());
            ProductDescription.setText(details.getDescription());
            ProductPrice.setText(details.getOneTimePurchaseOfferDetails().getFormattedPrice());
        }
        setTitle(getString(R.string.title_activity_purchase));

        // Ownership is read once, when the screen is created.
        if(PurchaseTool.isOwned()){
            PurchaseResult.setText(getString(R.string.already_bough));
            BuyItButton.setEnabled(false);
        }
        else{
            // Captured because, inside the anonymous listener, this refers to the listener rather
            // than the activity.
            PurchaseActivity thisActivity = this;
            BuyItButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PurchaseTool.startInapp(thisActivity);
                }
            });
        }

    }
}
