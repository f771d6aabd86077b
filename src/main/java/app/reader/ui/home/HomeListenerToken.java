package app.reader.ui.home;

/** Identifies the home screen's import listener. */
public class HomeListenerToken {
}
