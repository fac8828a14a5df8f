/*
 * Serializable record: public text plus a clearTag flag defaulting to false.
 */
package com.calvavel.module.module;

import java.io.Serializable;

public class SearchHistoryModel implements Serializable {
    public String text;
    public boolean clearTag;
}
