package com.pelralix.services.ola.model;

import java.io.Serializable;

/**
 * A ride's tracking state, passed between screens as the Serializable extra "data".
 */
public class OlaBookingTracking implements Serializable {
}
