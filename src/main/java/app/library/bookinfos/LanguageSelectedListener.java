/*
 * Maps spinner positions to language codes held in the spinner's tag list. A selection whose code
 * differs from the book's language sets LANGUAGE metadata on the activity's BookInfos and marks
 * the controller modified; picking the same code changes nothing. When nothing is selected, it
 * reselects the book's language.
 */
package app.library.bookinfos;

import android.view.View;
import android.widget.AdapterView;

import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.ixrovel.android.library.activities.DocumentInfosActivity;

import java.util.List;
import java.util.Objects;

/** Sets the book's language as chosen, saved when the page closes. */
public class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {
    public final BookInfosController controller;

    public LanguageSelectedListener(BookInfosController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        BookInfos book = ((DocumentInfosActivity<?, ?, ?>) controller.activity).bookInfos;
        String code = ((List<String>) parent.getTag()).get(position);
        if (!Objects.equals(code, book.getLanguage())) {
            book.setMetadata(TypeMetadata.LANGUAGE, code);
            controller.modified = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        BookInfos book = ((DocumentInfosActivity<?, ?, ?>) controller.activity).bookInfos;
        // indexOf gives -1 for a language not in the list, and max turns that into the first
        // entry.
        parent.setSelection(Math.max(0, ((List<String>) parent.getTag()).indexOf(book.getLanguage())));
    }
}
