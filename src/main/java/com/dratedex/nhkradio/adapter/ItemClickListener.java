package com.dratedex.nhkradio.adapter;

/* Listener that can be set on a FooterListAdapter */
public interface ItemClickListener {
}
