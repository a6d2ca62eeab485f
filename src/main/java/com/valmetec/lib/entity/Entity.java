package com.valmetec.lib.entity;

import java.io.Serializable;

/**
 * Base of the model objects, so they can travel in Intent extras.
 */
public class Entity implements Serializable {
}
