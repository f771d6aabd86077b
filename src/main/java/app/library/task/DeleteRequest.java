/*
 * Records the user's delete choices and splits the documents by sync state into a cloud selection
 * and a device selection.
 */
package app.library.task;

import com.hw.cookie.synchro.model.SynchroState;
import com.ixrovel.android.library.ui.DeleteCloudOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lib.common.document.Document;

/** What the user asked to delete and how (files, cloud copies). */
public class DeleteRequest<T extends Document> {
    public final Options options;
    public final Selection<T> cloudSelection = new Selection<>();
    public final Selection<T> deviceSelection = new Selection<>();

    public static class Options {
        public final boolean deleteFiles;
        public final DeleteCloudOptions cloudOption;

        public Options(boolean deleteFiles, DeleteCloudOptions cloudOption) {
            this.deleteFiles = deleteFiles;
            this.cloudOption = cloudOption;
        }
    }

    public static class Selection<T> {
        public final List<T> items = new ArrayList<>();

        /**
         * True when the list holds at least one item.
         */
        public boolean isSelected() {
            return !items.isEmpty();
        }
    }

    public DeleteRequest(Collection<T> documents, boolean deleteFiles, boolean fromCloud) {
        // A checked cloud box picks DELETE, otherwise ARCHIVE; isPermanent reads this.
        this.options = new Options(deleteFiles, fromCloud ? DeleteCloudOptions.DELETE : DeleteCloudOptions.ARCHIVE);
        for (T document : documents) {
            // LOCAL documents go only to the device list, REMOTE only to the cloud list, and any
            // other state to both; e.g. one LOCAL, one REMOTE and one other give two items in each
            // list.
            SynchroState state = document.getSynchroState();
            if (state != SynchroState.LOCAL) {
                cloudSelection.items.add(document);
            }
            if (state != SynchroState.REMOTE) {
                deviceSelection.items.add(document);
            }
        }
    }

    public boolean isPermanent() {
        return options.cloudOption == DeleteCloudOptions.DELETE;
    }
}
