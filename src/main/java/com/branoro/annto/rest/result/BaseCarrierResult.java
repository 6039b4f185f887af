package com.branoro.annto.rest.result;

/**
 * Base of the carrier server's answers; each kind adds its own fields.
 */
public class BaseCarrierResult {
}
