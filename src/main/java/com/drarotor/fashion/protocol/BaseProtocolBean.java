/*
 * Empty base type for protocol beans, with no fields or methods.
 */
package com.drarotor.fashion.protocol;

public class BaseProtocolBean {
}
