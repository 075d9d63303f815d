package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

/**
 * Only imported by MessageScreen; it has no members.
 */
public class NotificationCount implements Serializable {
}
