package app.core.model.opds;

/** What the OPDS things shown by name share: their title. */
public class OpdsElement {
    public String title;
}
