/*
 * Contract between the passenger screens and the server, plus the plain data types they exchange.
 * The confirm screen builds up a Booking and passes it to quote and placeOrder. Later the finished
 * trip comes back as a Trip from lastTrip, which the summary screen pays for and rates. Results
 * arrive either as return values or through the callbacks given, and several of them use null to
 * mean none.
 */
package com.app.client.passenger.core;

import com.app.client.domain.model.Fee;
import com.app.core.ui.view.list.item.ListItem;
import com.app.model.Money;

import java.util.List;
import java.util.function.Consumer;

import lib.app.client.model.VehicleClass;

/** What the passenger's screens ask of the taxi company's server; callbacks come on the main thread. */
public interface PassengerServices {
    /** The known place of that name, or null. */
    Place place(String name);

    List<Place> places();

    /**
     * The booking screen takes element 0 of this list and of paymentMethods as its defaults, so
     * neither list may be empty.
     */
    List<Tariff> tariffs();

    List<String> paymentMethods();

    /** The discount of a coupon code, or null for an unknown code. */
    Money coupon(String code);

    /**
     * Called only once a dropoff is set; the result is shown as its Money text.
     */
    Money quote(Booking booking);

    /** Calls placed, then accepted once a driver has driven it to its end. */
    void placeOrder(Booking booking, Runnable placed, Runnable accepted);

    void cancelOrder(Booking booking);

    /** The trip that ended last, or null. */
    Trip lastTrip();

    /**
     * answered runs once the charge is decided. The summary screen then reads the trip's paid and
     * refused flags to draw the outcome.
     */
    void payWithCard(Trip trip, Runnable answered);

    void rate(Trip trip, float rating);

    /** The signed-in passenger's profile. */
    Profile profile();

    /** Calls back with null once stored, or with why it is refused. */
    void saveProfile(String email, String referralCode, Consumer<String> done);

    void deleteProfile();

    class Place {
        public final String name;
        public final double lat;
        public final double lon;

        public Place(String name, double lat, double lon) {
            this.name = name;
            this.lat = lat;
            this.lon = lon;
        }

        /**
         * The name is also what the choice dialogs list.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /** A vehicle class on offer and its fare: a base and a rate a kilometre. */
    class Tariff {
        public final VehicleClass vehicleClass;
        public final String name;
        public final String subName;
        public final long base;
        public final long perKm;

        public Tariff(VehicleClass vehicleClass, String name, String subName, long base, long perKm) {
            this.vehicleClass = vehicleClass;
            this.name = name;
            this.subName = subName;
            this.base = base;
            this.perKm = perKm;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** A booking; no dropoff means none chosen yet, no time means now. */
    class Booking {
        public Place pickup;
        public Place dropoff;
        public Tariff tariff;
        public String payment;
        /**
         * The discount of the applied coupon, or null when there is none.
         */
        public Money coupon;
        /**
         * Set by the booking screen as 24-hour "HH:mm" text, for example "09:05".
         */
        public String time;
        public String notes;
    }

    class Trip {
        public Booking booking;
        public String driver;
        public String car;
        public String card;
        public double km;
        public int minutes;
        public Money cost;
        public Money extra;
        public Money discount;
        public Money tips;
        /**
         * The amount shown as the total to pay, and the value the payment texts are formatted
         * with.
         */
        public Money total;
        public List<ListItem<Fee, Money>> fees;
        public boolean paid;
        /** A card charge was refused. */
        public boolean refused;
        public float rating;
    }

    class Profile {
        /**
         * Null means no email yet; the profile form then opens in close mode.
         */
        public String email;
        /** The referral code applied, or null. */
        public String referralCode;
    }
}
