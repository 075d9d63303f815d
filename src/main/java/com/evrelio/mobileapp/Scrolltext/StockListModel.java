package com.evrelio.mobileapp.Scrolltext;

/**
 * A model of the news ticker; the catalogue home only keeps an instance.
 */
public class StockListModel {
}
