/*
 * One-method contract that BaseActivity calls once per screen to hand control to a controller.
 */
package com.app.client.domain.controller;

/** Fills a screen once its views exist, and answers its events. */
public interface Controller {
    void start();
}
