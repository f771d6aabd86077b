package app.core.ui.opds.loading;

/** Details a failed load may carry; HtmlDocumentException doesn't keep it. */
public class ErrorInfo {
}
