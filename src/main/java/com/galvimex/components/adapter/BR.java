package com.galvimex.components.adapter;

/** The data-binding variable ids of the cell layouts (hand-written: this build has no data-binding processor). */
public class BR {
    public static final int _all = 0;
    public static final int item = 1;
}
