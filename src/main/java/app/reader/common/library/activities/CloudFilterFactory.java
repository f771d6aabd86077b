/*
 * Builds checkable drop-down entries for the cloud filter, each covering one option's group of
 * synchronisation states. Both the check mark and a tap read the fragment's current state set,
 * where null stands for every state being shown. A tap adds or removes the option's states on a
 * copy and writes that copy back to the fragment.
 */
package app.reader.common.library.activities;

import app.reader.common.popup.CloudFilterOption;

import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.activities.FilteredActivity;
import com.ixrovel.android.library.fragment.FilterFragment;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import widget.quick.action.ActionItem;

/** Makes the cloud filter's entries; a tap shows or hides their states. */
public class CloudFilterFactory {
    public final FilteredActivity<?, ?> activity;

    public CloudFilterFactory(FilteredActivity<?, ?> activity) {
        this.activity = activity;
    }

    public ActionItem createItem(CloudFilterOption option) {
        ActionItem item = new ActionItem(activity.getString(option.titleId), null, true, null);
        // The entry is checked only when every state of the option is shown, so an option whose
        // states are partly hidden appears unchecked.
        item.checked = shownStates().containsAll(Arrays.asList(option.states));
        item.listener = clicked -> {
            FilterFragment<?, ?> fragment = activity.filterFragment;
            Set<SynchroState> states = shownStates();
            if (clicked.checked) {
                states.removeAll(Arrays.asList(option.states));
            } else {
                states.addAll(Arrays.asList(option.states));
            }
            clicked.checked = !clicked.checked;
            // A set covering every enum constant is stored as null, so "no filter" has one form;
            // for example, re-ticking the last hidden option writes null rather than a full set.
            fragment.synchroStates = states.containsAll(EnumSet.allOf(SynchroState.class)) ? null : states;
        };
        return item;
    }

    private Set<SynchroState> shownStates() {
        Set<SynchroState> states = activity.filterFragment != null ? activity.filterFragment.synchroStates : null;
        // Each call returns a fresh EnumSet, so callers can change it without touching the
        // fragment's field until they assign it.
        return states == null ? EnumSet.allOf(SynchroState.class) : EnumSet.copyOf(states);
    }
}
