/*
 * Abstract Serializable base type that pins its own serialVersionUID for Java serialization.
 */
package com.app.module.form;

import java.io.Serializable;

public abstract class Form implements Serializable {

    public static final long serialVersionUID = -8382548723582459523L;

}
