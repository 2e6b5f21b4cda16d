/*
 * Stand-in for the taxi company's server, which can't be had here: data in this process, answers
 * computed from the input, those that would cross the network on the main looper after a delay.
 */
package com.app.server;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.app.client.domain.model.Fee;
import com.app.client.passenger.core.PassengerServices;
import com.app.core.ui.view.list.item.ListItem;
import com.app.model.Money;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import lib.app.client.model.VehicleClass;

public class TaxiServerStandIn implements PassengerServices {
    public static final String CURRENCY = "CRC";
    public static final String CARD = "Visa 4242";

    public final List<Place> places = Arrays.asList(
            new Place("Aeropuerto Juan Santamaría", 9.9939, -84.2088),
            new Place("Parque Central de Alajuela", 10.0163, -84.2116),
            new Place("Hospital San Rafael", 10.0128, -84.2176),
            new Place("Estadio Morera Soto", 10.0208, -84.2087));
    public final List<Tariff> tariffs = Arrays.asList(
            new Tariff(VehicleClass.ECONOMY, "Economy", "4 seats", 700, 650),
            new Tariff(VehicleClass.BUSINESS, "Business", "4 seats, leather", 1200, 950),
            new Tariff(VehicleClass.MINIVAN, "Minivan", "7 seats", 1000, 800));
    public final List<Driver> drivers = Arrays.asList(
            new Driver("Carlos Mora", "Toyota Corolla BCD 123", 10.0150, -84.2100),
            new Driver("Laura Jiménez", "Hyundai Elantra MNP 456", 9.9700, -84.1900));
    public final Map<String, Long> coupons = Map.of("BIENVENIDO", 1000L, "ALAJUELA", 500L);
    public final Set<String> otherPassengersCodes = Set.of("MARIA25", "JOSE10");
    public Profile profile = new Profile();
    public Trip lastTrip;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public TaxiServerStandIn() {
        profile.email = "ana@example.com";
    }

    public static class Driver extends Place {
        public final String car;

        public Driver(String name, String car, double lat, double lon) {
            super(name, lat, lon);
            this.car = car;
        }
    }

    public static double km(Place a, Place b) {
        double h = Math.pow(Math.sin(Math.toRadians(b.lat - a.lat) / 2), 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(Math.toRadians(b.lon - a.lon) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    public static Money money(long amount) {
        return new Money(amount, CURRENCY);
    }

    @Override
    public Place place(String name) {
        for (Place place : places) if (place.name.equals(name)) return place;
        return null;
    }

    @Override
    public List<Place> places() {
        return places;
    }

    @Override
    public List<Tariff> tariffs() {
        return tariffs;
    }

    @Override
    public List<String> paymentMethods() {
        return Arrays.asList("Cash", CARD);
    }

    @Override
    public Money coupon(String code) {
        Long discount = coupons.get(code.toUpperCase(Locale.ROOT));
        return discount == null ? null : money(discount);
    }

    public long fare(Booking booking) {
        return booking.tariff.base + Math.round(booking.tariff.perKm * km(booking.pickup, booking.dropoff));
    }

    public long discount(Booking booking) {
        return booking.coupon == null ? 0 : Math.min(booking.coupon.amount, fare(booking));
    }

    @Override
    public Money quote(Booking booking) {
        return money(fare(booking) - discount(booking));
    }

    @Override
    public void placeOrder(Booking booking, Runnable placed, Runnable accepted) {
        later(booking, 500, placed);
        later(booking, 3000, () -> {
            lastTrip = drive(booking);
            accepted.run();
        });
    }

    @Override
    public void cancelOrder(Booking booking) {
        handler.removeCallbacksAndMessages(booking);
    }

    /** The nearest driver drives at 30 km/h; extra: the way to the pickup past 1 km, at half rate; fee: 8%. */
    public Trip drive(Booking booking) {
        Driver driver = drivers.get(0);
        for (Driver other : drivers) if (km(other, booking.pickup) < km(driver, booking.pickup)) driver = other;
        Trip trip = new Trip();
        trip.booking = booking;
        trip.driver = driver.name;
        trip.car = driver.car;
        trip.card = CARD;
        trip.km = km(booking.pickup, booking.dropoff);
        trip.minutes = (int) Math.ceil(trip.km * 2);
        long fare = fare(booking);
        long extra = Math.round(Math.max(0, km(driver, booking.pickup) - 1) * booking.tariff.perKm / 2);
        long serviceFee = Math.round(fare * 0.08);
        trip.cost = money(fare);
        trip.extra = money(extra);
        trip.discount = money(discount(booking));
        trip.tips = money(0);
        trip.fees = Collections.singletonList(new ListItem<>(new Fee("Service fee"), money(serviceFee)));
        trip.total = money(fare + extra + serviceFee - trip.discount.amount);
        if (CARD.equals(booking.payment)) charge(trip);
        return trip;
    }

    public void charge(Trip trip) {
        trip.paid = PaymentStandIn.charge(trip.card, trip.total);
        trip.refused = !trip.paid;
    }

    @Override
    public Trip lastTrip() {
        return lastTrip;
    }

    @Override
    public void payWithCard(Trip trip, Runnable answered) {
        later(trip, 1000, () -> {
            charge(trip);
            answered.run();
        });
    }

    @Override
    public void rate(Trip trip, float rating) {
        trip.rating = rating;
    }

    @Override
    public Profile profile() {
        return profile;
    }

    @Override
    public void saveProfile(String email, String referralCode, Consumer<String> done) {
        later(profile, 500, () -> {
            String code = referralCode == null || referralCode.isEmpty() ? null : referralCode;
            if (email == null || email.trim().isEmpty()) {
                done.accept("An email is required");
            } else if (code != null && !code.equals(profile.referralCode) && !otherPassengersCodes.contains(code)) {
                done.accept("Unknown referral code");
            } else {
                profile.email = email.trim();
                profile.referralCode = code;
                done.accept(null);
            }
        });
    }

    @Override
    public void deleteProfile() {
        profile = null;
    }

    public void later(Object token, long delayMillis, Runnable answer) {
        handler.postAtTime(answer, token, SystemClock.uptimeMillis() + delayMillis);
    }
}
