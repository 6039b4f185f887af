/*
 * A concrete list type for OrderInfoResult elements.
 */
package com.branoro.annto.rest.java.util;

import com.branoro.annto.rest.result.OrderInfoResult;

import java.util.ArrayList;

public class List_OrderInfoResult extends ArrayList<OrderInfoResult> {
}
