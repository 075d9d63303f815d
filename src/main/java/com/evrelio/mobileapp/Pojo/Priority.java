/*
 * A status flag and the list of PriorityDetails; selectedpriorityDialog reads it back from its
 * arguments under "priority" and casts it.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;
import java.util.List;

public class Priority implements Serializable {

    private boolean status;
    private List<PriorityDetails> data = null;

    public boolean getStatus() {
        return status;
    }

    public List<PriorityDetails> getData() {
        return data;
    }

}
