/*
 * Callback that passes a single SequenceEnum value to its implementer.
 */
package com.calvavel.module.listener;

import com.calvavel.module.module.SequenceEnum;

public interface HomeDialogSequenceListener {
    void dialogSeq(SequenceEnum sequenceEnum);
}
