/*
 * Wraps one AccountDao, given at construction, and adds no behaviour.
 */
package app.core.main.accounts;

public class AccountService {
    public final AccountDao dao;

    public AccountService(AccountDao dao) {
        this.dao = dao;
    }
}
