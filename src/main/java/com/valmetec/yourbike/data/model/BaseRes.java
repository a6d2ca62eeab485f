/*
 * Carries the return code and message that every subclass inherits, and implements Serializable so
 * instances can go through Java serialization.
 */
package com.valmetec.yourbike.data.model;

import java.io.Serializable;

public class BaseRes implements Serializable {
    public int retcode;
    public String msg;
}
