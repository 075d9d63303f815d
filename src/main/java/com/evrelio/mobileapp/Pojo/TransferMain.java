/*
 * A status flag and the Transaction list, held under the name transactions; the list is null until
 * set.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class TransferMain {

    private boolean status;
    private List<Transaction> transactions = null;

    public boolean getStatus() {
        return status;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

}
