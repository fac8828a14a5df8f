/*
 * Serializable record: public text plus a clearTag flag defaulting to false.
 */
package com.calvavel.module.module;

import java.io.Serializable;

public class LifeHistoryModel implements Serializable {
    public String text;
    public boolean clearTag;
}
