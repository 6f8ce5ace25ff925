/*
 * Bare BaseEvent subtype that inherits all its state and methods.
 */
package com.pelsatro.lib.data.model.events;

public class EventOnShow extends BaseEvent {
}
