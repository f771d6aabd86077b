package lib.db;

import java.util.List;

/**
 * A SQL database. Statements take their values as parameters ?1, ?2, ... given in order.
 */
public interface Database {

    <T> List<T> query(String sql, RowMapper<T> rowMapper, Object[] args);

    /** The first row mapped, or null when there is none. */
    <T> T queryForObject(String sql, RowMapper<T> rowMapper, Object[] args);

    /** Runs an insert and returns the new row's id. */
    long insert(String table, String sql, Object[] args);

    /** Runs an insert and puts the new row's id in the key holder. */
    void insert(String table, String sql, KeyHolder keyHolder, Object[] args);

    /** Runs an update or delete and returns the number of rows changed. */
    int update(String table, String sql, Object[] args);
}
