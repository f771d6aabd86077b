package app.reader.common.popup;

import com.hw.cookie.synchro.model.SynchroState;

/** A cloud filter entry: label and the cloud states it shows. */
public class CloudFilterOption {
    public final int titleId;
    public final SynchroState[] states;

    /**
     * The varargs array is kept as given, not copied; passing no states gives an empty array.
     */
    public CloudFilterOption(int titleId, SynchroState... states) {
        this.titleId = titleId;
        this.states = states;
    }
}
