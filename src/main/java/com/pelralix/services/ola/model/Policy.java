package com.pelralix.services.ola.model;

import java.io.Serializable;

/**
 * Cancellation policy of one category. No field of it is read.
 */
public class Policy implements Serializable {
}
