package app.core.main.accounts;

/** The user's accounts. */
public class AccountService {
    public final AccountDao dao;

    public AccountService(AccountDao dao) {
        this.dao = dao;
    }
}
