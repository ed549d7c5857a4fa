/*
 * Text watcher that recomputes the SPDPTP activity's summary after every edit. The before and on
 * change hooks are left empty.
 */
package app.bids;

import android.text.Editable;
import android.text.TextWatcher;

import com.quatavio.ui.SPDPTPActivity;

public final class SpdptpTextWatcher implements TextWatcher {
    public final SPDPTPActivity activity;

    @Override
    public final void afterTextChanged(Editable editable) {
        this.activity.updateSummary();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public SpdptpTextWatcher(SPDPTPActivity sPDPTPActivity) {
        this.activity = sPDPTPActivity;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
