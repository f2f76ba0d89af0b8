/*
 * Declares an enum with no constants, so it offers no values.
 */
package com.calrovio.express.model;

public enum  MessageType {
    ;
}
