package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

/**
 * Element of CatelogcatbrandData "subcategory"; the app reads none of its members.
 */
public class Subcategory implements Serializable {
}
