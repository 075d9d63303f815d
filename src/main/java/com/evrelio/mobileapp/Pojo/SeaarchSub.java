package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

/**
 * Element of SearchMain "schemes"; the app reads none of its members.
 */
public class SeaarchSub implements Serializable {
}
