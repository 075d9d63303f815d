/*
 * A status flag and a list of constructionDetails; the list stays null until set.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class construction {

    private boolean status;
    private List<constructionDetails> data = null;

    public boolean getStatus() {
        return status;
    }

    public List<constructionDetails> getData() {
        return data;
    }

}
