/*
 * Stand-in for the card payment service, which can't be had here: it moves no money and refuses
 * every charge, unless a test's own code sets approving.
 */
package com.app.server;

import com.app.model.Money;

public class PaymentStandIn {
    public static boolean approving;

    public static boolean charge(String card, Money amount) {
        return approving;
    }
}
