package com.evrelio.mobileapp.Ecatelog.Adapter;

/**
 * Suggestions for the priority search; the priority screen only declares a field of it.
 */
public class AutoSuggestAdapter {
}
