/*
 * A fixed, read-only list of three cloud filter choices, each pairing a label string with the sync
 * states it matches.
 */
package app.reader.common.library.actions;

import app.reader.common.popup.CloudFilterOption;

import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The cloud filter's entries: device only, synchronised, cloud only. */
public class CloudFilters {
    /**
     * The middle entry matches both SYNC and PENDING_SYNC, so items waiting to sync are listed as
     * synchronised.
     */
    public static final List<CloudFilterOption> options = Collections.unmodifiableList(Arrays.asList(
            new CloudFilterOption(R.string.cloud_local_label, SynchroState.LOCAL),
            new CloudFilterOption(R.string.cloud_sync_label, SynchroState.SYNC, SynchroState.PENDING_SYNC),
            new CloudFilterOption(R.string.cloud_remote_title, SynchroState.REMOTE)));
}
