package app.core.model.opds;

/** What named OPDS things share: their title. */
public class OpdsElement {
    /**
     * Not set here; it stays null until assigned.
     */
    public String title;
}
