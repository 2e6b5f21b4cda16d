/*
 * Base for screens driven by a controller. onStart creates the controller once, keeps it as the
 * typed callback and starts it. View events then reach it through notifyCallback, which drops them
 * while there is no controller.
 */
package com.app.client.base.activity;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.app.client.domain.controller.Controller;

import java.util.function.Consumer;

/**
 * A screen filled by the controller that createController() makes at its first start, once the
 * screen's views exist; the controller is also the screen's callback.
 */
public abstract class BaseActivity<A extends Application, S, C> extends AppCompatActivity {
    public C callback;

    public abstract Controller createController();

    public A getApp() {
        return (A) getApplication();
    }

    @Override
    public void onStart() {
        // The null check means the controller is made only once for each screen instance. A later
        // onStart, such as when the screen returns to the foreground, reuses the same controller.
        if (callback == null) {
            Controller controller = createController();
            // The callback is stored before start() runs. Events that start() itself triggers,
            // such as a text listener firing on a programmatic setValue, therefore already reach
            // the controller.
            callback = (C) controller;
            controller.start();
        }
        super.onStart();
    }

    public void notifyCallback(Consumer<C> action) {
        if (callback != null) action.accept(callback);
    }
}
