package app.core.ui.opds.loading;

/**
 * Details a failed load may come with; the loader's HtmlDocumentException takes one and does not
 * keep it.
 */
public class ErrorInfo {
}
