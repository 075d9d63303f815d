package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

/**
 * Element of CatelogcatbrandData "size"; the app reads none of its members.
 */
public class SizeList implements Serializable {
}
