package com.taltazo.permission.event;

/**
 * Posted on RxBus when the system interrupts the permission accessibility service.
 */
public class AccessibilityInterruptEvent {
}
