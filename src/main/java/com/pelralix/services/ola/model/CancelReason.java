/*
 * Serializable type with no fields, so instances carry no data.
 */
package com.pelralix.services.ola.model;

import java.io.Serializable;

public class CancelReason implements Serializable {
}
