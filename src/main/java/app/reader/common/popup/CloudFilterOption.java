package app.reader.common.popup;

import com.hw.cookie.synchro.model.SynchroState;

/** An entry of the cloud filter: its label and the cloud states it shows. */
public class CloudFilterOption {
    public final int titleId;
    public final SynchroState[] states;

    public CloudFilterOption(int titleId, SynchroState... states) {
        this.titleId = titleId;
        this.states = states;
    }
}
