/*
 * Shows one booking address in a row whose address line comes from the layout, and hides the whole
 * row when there is no address.
 */
package com.lanviren.taxi.passenger.widget.route;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cr.com.beego.alajuela.pasajero.R;

import lib.app.client.presentation.address.AddressView;

/** An address row of the confirm-booking screen, holding its address line. */
public class ConfirmBookingAndroidAddressView extends LinearLayout implements AddressView {
    public ConfirmBookingAndroidAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The row must contain a TextView with id confirm_booking_address_line, because it is looked
     * up on every call.
     */
    @Override
    public void setAddress(String address) {
        ((TextView) findViewById(R.id.confirm_booking_address_line)).setText(address);
        // Null clears the line and makes the row GONE so it takes no space; any non-null text,
        // even an empty one, shows the row.
        setVisibility(address == null ? GONE : VISIBLE);
    }
}
