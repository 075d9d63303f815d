/*
 * Gson-mapped response with a Boolean status and a list of Recieved items.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReceiverMain {

@SerializedName("status")
@Expose
private Boolean status;
/**
 * Filled from the JSON key recived, which is spelled differently from the field name received.
 */
@SerializedName("recived")
@Expose
private List<Recieved> received = null;

public Boolean getStatus() {
return status;
}

public void setStatus(Boolean status) {
this.status = status;
}

public List<Recieved> getReceived() {
return received;
}

public void setReceived(List<Recieved> received) {
this.received = received;
}

}
