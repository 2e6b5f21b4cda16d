/*
 * Immutable money value whose text is the amount followed by the currency; for example, 500 and
 * "EUR" give "500 EUR".
 */
package com.app.model;

/** An amount in whole units of its currency. */
public class Money {
    public final long amount;
    public final String currency;

    public Money(long amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return amount + " " + currency;
    }
}
