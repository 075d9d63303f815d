package com.evrelio.mobileapp.Dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Declared by RewardsScreen as a field type only; nothing shows it.
 */
public class dealersDialog extends DialogFragment {

    public interface dealerSubmitListener {
    }
}
