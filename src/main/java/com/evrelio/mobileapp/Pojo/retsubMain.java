/*
 * A reply of recipients: a status flag, false when absent, and the schemes array read as retsubSub
 * items, null when absent.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;
import java.util.List;

public class retsubMain implements Serializable {

    private boolean status;
    private List<retsubSub> schemes = null;

    public boolean getStatus() {
        return status;
    }

    public List<retsubSub> getSchemes() {
        return schemes;
    }

}
