/*
 * Value type naming a fee; fee rows pair it with a Money amount.
 */
package com.app.client.domain.model;

/** A fee that a trip is charged. */
public class Fee {
    public final String name;

    public Fee(String name) {
        this.name = name;
    }
}
