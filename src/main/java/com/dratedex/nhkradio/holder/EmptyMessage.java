package com.dratedex.nhkradio.holder;

/** Message that carries no data */
public final class EmptyMessage {}
