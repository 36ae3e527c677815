package com.cylario.media;

/** The data-binding variable ids of the media layouts (hand-written: this build has no data-binding processor). */
public class BR {
    public static final int _all = 0;
    public static final int item = com.galvimex.components.adapter.BR.item;
}
