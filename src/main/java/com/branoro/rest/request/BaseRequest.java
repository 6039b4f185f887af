package com.branoro.rest.request;

/**
 * Base of the request bodies sent to the server.
 */
public class BaseRequest {
}
