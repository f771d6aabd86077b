package lib.ebook.model;

/** A bookstore the user bought books in (store table row). */
public class Store {
    /**
     * Null until saved; StoreService.save inserts when it is null.
     */
    public Integer id;
    public String uuid;
    public String name;
    public String url;
    public String logo;
    public String logoDarkBg;
    public String description;
    public boolean logoInBookshelf;
}
