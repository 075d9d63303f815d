package com.evrelio.mobileapp.Pojo;

/**
 * A banner at the foot of the catalogue home: the same fields as Topbanner.
 */
public class Bottombanner extends Topbanner {
}
