/*
 * Serializable pair of public code and name strings, both null until assigned.
 */
package com.calvavel.module.module;

import java.io.Serializable;

public class SearchResultModel implements Serializable {
    public String code;
    public String name;
}
