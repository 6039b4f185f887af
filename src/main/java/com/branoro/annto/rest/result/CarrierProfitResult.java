/*
 * Uses all of DriverProfitResult's fields under a carrier-specific name.
 */
package com.branoro.annto.rest.result;

@SuppressWarnings("serial")
public class CarrierProfitResult extends DriverProfitResult {

}
