package app.reader.ui.home;

/** Identifies who listens to the home screen's imports. */
public class HomeListenerToken {
}
